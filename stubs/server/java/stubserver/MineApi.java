// Test stand-in for the app's backend: the "mine" jobs (profile, password, phone, linked accounts,
// vouchers, invites, coin orders) and the few routes of other areas they need.
package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * user/update                 JSON body: id, nickName                     -> the user (2046)
 * user/update/headimg         multipart file                              -> the user with the stored image's URL (2047)
 * upload/NAME                                                             -> an image stored by user/update/headimg
 * Every route needs a live token (else 40003).
 */
final class MineApi {

    private MineApi() {
    }

    static void register(StubServer server) {
        server.store.load("stubserver/seed-mine.json");
        server.route("user/update", MineApi::update);
        server.route("user/update/headimg", MineApi::headImage);
        server.route("upload/*", req -> upload(req));
    }

    static Object update(Req req) {
        JSONObject user = req.user();
        user.put("nickName", req.need("nickName"));
        return req.store.userView(user);
    }

    static Object headImage(Req req) {
        JSONObject user = req.user();
        Object file = req.params.get("file");
        if (!(file instanceof byte[]) || ((byte[]) file).length == 0) {
            throw new BizError("100010", "请选择头像图片");
        }
        JSONObject image = new JSONObject(true);
        image.put("data", file);
        req.store.add("images", image);
        user.put("headImage", HomeApi.baseUrl(req) + "upload/" + image.getString("id"));
        return req.store.userView(user);
    }

    static Object upload(Req req) {
        JSONObject image = req.store.find("images", "id", req.path.substring("upload/".length()));
        if (image == null) {
            throw new BizError("100011", "图片不存在");
        }
        return new StubServer.Raw("image/jpeg", (byte[]) image.get("data"));
    }
}
