// Test stand-in for the app's backend: shipping addresses, ID cards for customs, messages and the
// QR posters.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * address/list/byuser          token                    -> the user's addresses as a page, default first (2032)
 * address/save, address/update JSON Address             -> the saved Address; "Y" makes it the only default (2033)
 * address/delete               id                       -> removes the user's address (2034)
 * address/getaddressidcard    token                    -> AddressIdCardBean: the default address, a card in its recipient's name (2050)
 * useridcard/list              token                    -> the user's ID cards as a page (2036)
 * useridcard/saveorupdate      realName, idCardNum, frontImage, backImage files [, id, *ImageUrl] (2048)
 * useridcard/delete            id                       -> removes the user's ID card (2046)
 * message/list                 pageNum, pageSize        -> the user's messages, newest first (2052)
 * message/delete               id;  message/updatestatus id, messageState (2046)
 * auctiongoods/queryGoodsDetails goodsId [, userId]      -> the lot as GoodsMsg, with its session, pictures, bids (2009; also owned by the auction lots area)
 * qcode/[KIND/]image            goodsId / auctionId / shopId, shareId -> a PNG: the QR code of the shared page
 * Kinds: "addresses" (Address fields + userId), "idCards" (IdCardBean fields + userId), "messages".
 */
final class MiscApi {

    static final int MAX_ADDRESSES = 10;
    static final int MAX_ID_CARDS = 5;

    private MiscApi() {
    }

    static void register(StubServer server) {
        server.route("address/list/byuser", req -> page(req, addresses(req)));
        server.route("address/save", req -> saveAddress(req, null));
        server.route("address/update", req -> saveAddress(req, mine(req, "addresses", req.need("id"), "收货地址不存在")));
        server.route("address/delete", req -> remove(req, "addresses", "收货地址不存在"));
        server.route("address/getaddressidcard", MiscApi::addressIdCard);
        server.route("useridcard/list", req -> page(req, idCards(req)));
        server.route("useridcard/saveorupdate", MiscApi::saveIdCard);
        server.route("useridcard/delete", req -> remove(req, "idCards", "身份证不存在"));
        server.route("message/list", MiscApi::messages);
        server.route("message/delete", req -> remove(req, "messages", "消息不存在"));
        server.route("message/updatestatus", MiscApi::messageState);
        for (String kind : new String[]{"", "goods/", "chuangke/", "mall/goods/", "mall/shop/"}) {
            server.route("qcode/" + kind + "image", MiscApi::poster);
        }
    }

    /** The user's record of a kind with this id; a business error when it is someone else's or gone. */
    static JSONObject mine(Req req, String kind, String id, String missing) {
        JSONObject r = req.store.find(kind, "id", id);
        if (r == null || !req.user().getString("id").equals(r.getString("userId"))) {
            throw new BizError("800005", missing);
        }
        return r;
    }

    static Object remove(Req req, String kind, String missing) {
        req.store.list(kind).remove(mine(req, kind, req.need("id"), missing));
        return null;
    }

    static Object messageState(Req req) {
        mine(req, "messages", req.need("id"), "消息不存在").put("messageState", req.need("messageState"));
        return null;
    }

    static List<JSONObject> addresses(Req req) {
        List<JSONObject> list = req.store.where("addresses", "userId", req.user().getString("id"));
        list.sort(Comparator.comparing((JSONObject a) -> !"Y".equals(a.getString("isDefault"))));
        return list;
    }

    /** Adds (old == null) or updates an address from the JSON body; the first address is the default. */
    static Object saveAddress(Req req, JSONObject old) {
        JSONObject user = req.user();
        for (String field : new String[]{"recipientName", "phone", "province", "city", "area", "detailAddress"}) {
            req.need(field);
        }
        synchronized (req.store) {
            List<JSONObject> list = req.store.where("addresses", "userId", user.getString("id"));
            if (old == null && list.size() >= MAX_ADDRESSES) {
                throw new BizError("800006", "最多添加10个收货地址");
            }
            JSONObject a = old == null ? new JSONObject(true) : old;
            for (String field : new String[]{"recipientName", "phone", "province", "city", "area", "detailAddress", "zipCode"}) {
                a.put(field, req.str(field));
            }
            a.put("userId", user.getString("id"));
            boolean isDefault = "Y".equals(req.str("isDefault")) || list.isEmpty() || list.size() == 1 && old != null;
            a.put("isDefault", isDefault ? "Y" : "N");
            if (isDefault) {
                list.forEach(other -> other.put("isDefault", other == a ? "Y" : "N"));
            }
            return old == null ? req.store.add("addresses", a) : a;
        }
    }

    /** The default (else first) address and the user's ID card whose name is its recipient's; empty fields when none. */
    static Object addressIdCard(Req req) {
        List<JSONObject> list = addresses(req);
        JSONObject v = new JSONObject(true);
        if (!list.isEmpty()) {
            JSONObject a = list.get(0);
            v.put("addressId", a.getString("id"));
            for (String field : new String[]{"province", "city", "area", "detailAddress", "phone", "recipientName"}) {
                v.put(field, a.getString(field));
            }
            for (JSONObject c : req.store.where("idCards", "userId", a.getString("userId"))) {
                if (c.getString("realName").equals(a.getString("recipientName"))) {
                    v.put("userCardId", c.getString("id"));
                    v.put("realName", c.getString("realName"));
                    v.put("idCardNum", HomeApi.mask(c.getString("idCardNum"), 4, 4));
                }
            }
        }
        return v;
    }

    static List<JSONObject> idCards(Req req) {
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject c : req.store.where("idCards", "userId", req.user().getString("id"))) {
            JSONObject v = new JSONObject(true);
            v.putAll(c);
            v.put("realName", HomeApi.mask(c.getString("realName"), 0, 1));
            v.put("realNameClear", c.getString("realName"));
            v.put("idCardNum", HomeApi.mask(c.getString("idCardNum"), 4, 4));
            v.put("idCardNumClear", c.getString("idCardNum"));
            views.add(v);
        }
        return views;
    }

    /** A new card needs both photos (stored as uploads, served back as images); at most 5 cards. */
    static Object saveIdCard(Req req) {
        JSONObject user = req.user();
        String realName = req.need("realName");
        String number = req.need("idCardNum").toUpperCase();
        if (!number.matches("\\d{17}[\\dX]|\\d{15}")) {
            throw new BizError("800007", "身份证号码格式不正确");
        }
        synchronized (req.store) {
            JSONObject card = Store.isBlank(req.str("id")) ? null : mine(req, "idCards", req.str("id"), "身份证不存在");
            if (card == null && req.store.where("idCards", "userId", user.getString("id")).size() >= MAX_ID_CARDS) {
                throw new BizError("800006", "最多只能添加5个身份证信息");
            }
            String front = photo(req, "frontImage", card == null ? null : card.getString("frontPhotoUrl"));
            String back = photo(req, "backImage", card == null ? null : card.getString("backPhotoUrl"));
            if (front == null || back == null) {
                throw new BizError("800008", "请上传身份证正反面照片");
            }
            JSONObject c = card == null ? new JSONObject(true) : card;
            c.put("userId", user.getString("id"));
            c.put("realName", realName);
            c.put("idCardNum", number);
            c.put("frontPhotoUrl", front);
            c.put("backPhotoUrl", back);
            return card == null ? req.store.add("idCards", c) : c;
        }
    }

    /** The URL of an uploaded photo part (kept as "images", served by upload/ID), else the one the card had. */
    static String photo(Req req, String part, String had) {
        Object file = req.params.get(part);
        if (!(file instanceof byte[]) || ((byte[]) file).length == 0) {
            return had;
        }
        JSONObject image = req.store.add("images", new JSONObject(true).fluentPut("data", file));
        return HomeApi.baseUrl(req) + "upload/" + image.getString("id");
    }

    static Object messages(Req req) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : req.store.where("messages", "userId", req.user().getString("id"))) {
            JSONObject v = new JSONObject(true);
            v.putAll(m);
            v.put("sendTimeStr", m.getString("sendTime"));
            list.add(v);
        }
        list.sort(Comparator.comparing((JSONObject m) -> m.getString("sendTime")).reversed());
        return page(req, list);
    }

    /** A HttpPaginationBean of the requested page. */
    static JSONObject page(Req req, List<JSONObject> all) {
        int size = HomeApi.num(req.str("pageSize"), 20);
        JSONObject p = new JSONObject(true);
        p.put("pageResult", HomeApi.page(req, all));
        p.put("totalCount", all.size());
        p.put("pageNum", HomeApi.num(req.str("pageNum"), 1));
        p.put("pages", (all.size() + size - 1) / size);
        return p;
    }

    /** The poster's picture: the QR code of the shared page's link (the path's kind, the id, the sharer). */
    static Object poster(Req req) throws WriterException, IOException {
        String id = req.str("goodsId") != null ? req.str("goodsId") : req.str("auctionId") != null ? req.str("auctionId") : req.str("shopId");
        String link = HomeApi.baseUrl(req) + req.path.replaceFirst("^qcode/", "share/").replaceFirst("/?image$", "")
                + "?pkid=" + id + "&shareId=" + req.str("shareId");
        BitMatrix m = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new StubServer.Raw("image/png", out.toByteArray());
    }
}
