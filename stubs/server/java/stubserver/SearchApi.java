// Test stand-in for the app's backend: the old home's search and list screens (hot words, brands A-Z,
// category and brand lists, auction house search, individuation).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * luxury/category/list/recommend   type (0 auction goods, 1 luxury) -> SearchInfoBean {children: hot words} (2058)
 * luxury/brand/querygoodsbrand                                      -> AlphaBean: the luxury goods' brands by first
 *                                  letter A-Z ("#" others), titleList [{title}], brandList [{brand: [{name}]}] (2066)
 * category/list/individualization                                  -> IndividuationBean cards: the first-level
 *                                  categories of every section {code, type, name, pic} (2076)
 * auctiongoods/list               kindCode, sort (start_price|start_time /01 down, /02 up), priceUnit, priceStart/End, startTime, page
 *                                                                   -> page of the lots under the category (2023)
 * auctiongoods/list/getfilterlist                                   -> AuctionFilterBean as getfeturefifteen (2024)
 * luxury/goods/list                kindType (category) | goodsBrand, sort (price|start_date /01 /02), sex, priceStart/End, page
 *                                                                   -> page of luxury goods (2023)
 * auctionhouse/list               keyword, page                     -> page of the auction houses named with the
 *                                                                      keyword, as auctionhouse/detail (2019)
 * luxury/category/list/bybrand    goodsBrand                        -> AuctionFilterBean categoryList: the
 *                                                                      categories of the brand's goods {code, name} (2024)
 * category/list/second/parent     code                              -> TitleTextViewBean list: the category's
 *                                                                      children {code, name, goodsNum} (2070)
 * category/save/individualization  data "code:type,code:type,"      -> stores the user's chosen categories and
 *                                                                      sets isUserIndividualization "Y" (2077)
 */
final class SearchApi {

    private SearchApi() {
    }

    static void register(StubServer server) {
        server.store.load("stubserver/seed-search.json");
        server.route("luxury/category/list/recommend", SearchApi::hotWords);
        server.route("luxury/brand/querygoodsbrand", SearchApi::brandsAtoZ);
        server.route("auctiongoods/list", req -> {
            // this list names its sorts start_price/.. and start_time/..
            req.params.put("sort", String.valueOf(req.str("sort")).replace("start_price/", "price/").replace("start_time/", "startDate/"));
            return AuctionApi.pagination(req, HomeApi.viewer(req), "goods",
                    AuctionApi.filtered(req, Store.isBlank(req.str("kindCode")) ? AuctionApi.all(req, "goods") : AuctionApi.under(req, req.str("kindCode"))));
        });
        server.route("auctiongoods/list/getfilterlist", AuctionApi::filters);
        server.route("luxury/goods/list", req -> {
            req.params.put("code", req.str("kindType"));
            req.params.put("sort", String.valueOf(req.str("sort")).replace("start_date/", "startDate/"));
            return LuxuryApi.search(req);
        });
        server.route("luxury/category/list/bybrand", SearchApi::brandCategories);
        server.route("category/list/second/parent", SearchApi::childCategories);
        server.route("category/list/individualization", SearchApi::individuationCards);
        server.route("category/save/individualization", SearchApi::saveIndividuation);
    }

    /** The hot words of the type, most searched first. */
    static Object hotWords(Req req) {
        List<JSONObject> words = new ArrayList<>(req.store.where("hotWords", "type", String.valueOf(req.str("type"))));
        words.sort(Comparator.comparingInt((JSONObject w) -> w.getIntValue("hits")).reversed());
        List<String> children = new ArrayList<>();
        for (JSONObject w : words) {
            children.add(w.getString("word"));
        }
        return new JSONObject(true).fluentPut("children", children);
    }

    /** The brands of the luxury goods grouped by their first letter, letters in order and "#" last. */
    static Object brandsAtoZ(Req req) {
        Map<String, TreeSet<String>> groups = new TreeMap<>((a, b) -> a.equals(b) ? 0 : "#".equals(a) ? 1 : "#".equals(b) ? -1 : a.compareTo(b));
        for (Object o : req.store.list("luxuryGoods")) {
            String brand = ((JSONObject) o).getString("goodsBrand");
            if (!Store.isBlank(brand)) {
                char first = Character.toUpperCase(brand.trim().charAt(0));
                groups.computeIfAbsent(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#", k -> new TreeSet<>(String.CASE_INSENSITIVE_ORDER)).add(brand.trim());
            }
        }
        List<JSONObject> titles = new ArrayList<>();
        List<JSONObject> brandList = new ArrayList<>();
        for (Map.Entry<String, TreeSet<String>> group : groups.entrySet()) {
            titles.add(new JSONObject(true).fluentPut("title", group.getKey()));
            List<JSONObject> brands = new ArrayList<>();
            for (String name : group.getValue()) {
                brands.add(new JSONObject(true).fluentPut("name", name));
            }
            brandList.add(new JSONObject(true).fluentPut("brand", brands));
        }
        return new JSONObject(true).fluentPut("titleList", titles).fluentPut("brandList", brandList);
    }

    static Object individuationCards(Req req) {
        List<JSONObject> cards = new ArrayList<>();
        for (Object o : req.store.list("categories")) {
            JSONObject c = (JSONObject) o;
            if (Store.isBlank(c.getString("parentCode"))) {
                cards.add(new JSONObject(true).fluentPut("code", c.getString("code")).fluentPut("type", c.getString("type"))
                        .fluentPut("name", c.getString("name")).fluentPut("pic", HomeApi.imageUrl(req, c.getString("image"))));
            }
        }
        return cards;
    }

    /** The session user's liked categories, as {code, type} records on the user. */
    static Object saveIndividuation(Req req) {
        List<JSONObject> chosen = new ArrayList<>();
        for (String pair : String.valueOf(req.str("data")).split(",")) {
            if (pair.contains(":")) {
                chosen.add(new JSONObject(true).fluentPut("code", pair.split(":")[0]).fluentPut("type", pair.split(":")[1]));
            }
        }
        req.user().put("individualization", chosen);
        req.user().put("isUserIndividualization", "Y");
        return null;
    }

    static Object childCategories(Req req) {
        List<JSONObject> children = new ArrayList<>();
        for (JSONObject c : req.store.where("categories", "parentCode", req.need("code"))) {
            children.add(new JSONObject(true).fluentPut("code", c.getString("code")).fluentPut("name", c.getString("name"))
                    .fluentPut("goodsNum", AuctionApi.under(req, c.getString("code")).size()));
        }
        return children;
    }

    static Object brandCategories(Req req) {
        List<JSONObject> categories = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        for (JSONObject g : req.store.where("luxuryGoods", "goodsBrand", req.need("goodsBrand"))) {
            JSONObject c = req.store.find("categories", "code", g.getString("categoryCode"));
            if (c != null && !codes.contains(c.getString("code"))) {
                codes.add(c.getString("code"));
                categories.add(new JSONObject(true).fluentPut("code", c.getString("code")).fluentPut("name", c.getString("name")));
            }
        }
        return new JSONObject(true).fluentPut("categoryList", categories);
    }
}
