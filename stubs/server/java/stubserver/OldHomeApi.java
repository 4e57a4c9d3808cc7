// Test stand-in for the app's backend: what the old five-tab main screen's pages load beside the
// routes of the other Api classes (sessions by date, the list of auction houses).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * auction/list             auctionHouseId, page         -> the house's sessions, as AuctionApi (2018)
 * auction/list             startTime (yyyy-MM-dd), page -> HomeAuctionParentBean: sessions of that day (all when
 *                                                         blank), soonest first, and dateFacetList, the days with sessions
 * auctionhouse/list        page                         -> pagination of AuctioneerListBean, houses by name (2019)
 * category/save/findchildandGoods code                  -> as AuctionApi (2017), plus "data" for CategoryParentBean
 *                                                         (2016): each child category with its own children
 * luxury/index/goodsnew    page                         -> pagination of LuxuryNewGoodsBean, the latest luxury goods first (2021)
 * luxury/index/story       page                         -> pagination of LuxuryStoryBean, "luxuryStories" by sort (2022)
 */
final class OldHomeApi {

    private OldHomeApi() {
    }

    static void register(StubServer server) {
        server.route("auction/list", OldHomeApi::sessions);
        server.route("auctionhouse/list", OldHomeApi::houses);
        server.route("category/save/findchildandGoods", OldHomeApi::childCategories);
        server.route("luxury/index/goodsnew", OldHomeApi::newLuxuryGoods);
        server.route("luxury/index/story", OldHomeApi::stories);
        server.store.load("stubserver/seed-oldhome.json");
    }

    static Object sessions(Req req) {
        String house = req.str("auctionHouseId");
        if (house != null && !house.trim().isEmpty()) {
            return AuctionApi.houseSessions(req);
        }
        String day = req.str("startTime") == null ? "" : req.str("startTime").trim();
        List<JSONObject> all = new ArrayList<>();
        for (Object o : req.store.list("auctions")) {
            all.add((JSONObject) o);
        }
        all.sort(Comparator.comparing(a -> a.getString("startTime")));
        Set<String> days = new LinkedHashSet<>();
        List<JSONObject> sessions = new ArrayList<>();
        for (JSONObject a : all) {
            days.add(a.getString("startTime").substring(0, 10));
            if (a.getString("startTime").startsWith(day)) {
                sessions.add(a);
            }
        }
        List<JSONObject> facets = new ArrayList<>();
        for (String d : days) {
            JSONObject f = new JSONObject(true);
            f.put("calendarDate", d);
            f.put("calendarDateMobile", d.substring(5));
            facets.add(f);
        }
        JSONObject page = AuctionApi.pagination(req, HomeApi.viewer(req), "auctions", sessions);
        JSONObject v = new JSONObject(true);
        v.put("pageNo", page.get("pageNum"));
        v.put("totalCount", page.get("totalCount"));
        v.put("auctions", page.get("pageResult"));
        v.put("dateFacetList", facets);
        return v;
    }

    static Object houses(Req req) {
        List<JSONObject> all = new ArrayList<>();
        for (Object o : req.store.list("auctionHouses")) {
            all.add((JSONObject) o);
        }
        String word = req.str("keyword");
        if (!Store.isBlank(word)) {
            all.removeIf(h -> !h.getString("name").toLowerCase().contains(word.trim().toLowerCase()));
        }
        all.sort(Comparator.comparing(h -> h.getString("name")));
        List<Object> views = new ArrayList<>();
        for (JSONObject h : HomeApi.page(req, all)) {
            req.params.put("auctionHouseId", h.getString("id"));
            views.add(AuctionApi.house(req));
        }
        return AuctionApi.pageOf(req, views, all.size());
    }

    static Object childCategories(Req req) {
        JSONObject result = (JSONObject) AuctionApi.childrenAndLots(req);
        List<JSONObject> data = new ArrayList<>();
        for (JSONObject c : req.store.where("categories", "parentCode", req.need("code"))) {
            JSONObject v = AuctionApi.category(req, c);
            List<JSONObject> children = new ArrayList<>();
            for (JSONObject g : req.store.where("categories", "parentCode", c.getString("code"))) {
                JSONObject child = AuctionApi.category(req, g);
                child.put("id", g.getString("code"));
                child.put("pic", child.remove("thumbnailUrl"));
                children.add(child);
            }
            v.put("children", children);
            data.add(v);
        }
        result.put("data", data);
        return result;
    }

    static Object newLuxuryGoods(Req req) {
        List<JSONObject> all = new ArrayList<>();
        for (Object o : req.store.list("luxuryGoods")) {
            all.add((JSONObject) o);
        }
        all.sort(Comparator.comparing((JSONObject g) -> Long.parseLong(g.getString("id"))).reversed());
        List<Object> views = new ArrayList<>();
        for (JSONObject g : HomeApi.page(req, all)) {
            views.add(HomeApi.item(req, HomeApi.viewer(req), "luxuryGoods", g));
        }
        return AuctionApi.pageOf(req, views, all.size());
    }

    static Object stories(Req req) {
        List<JSONObject> all = new ArrayList<>();
        for (Object o : req.store.list("luxuryStories")) {
            all.add((JSONObject) o);
        }
        all.sort(Comparator.comparingInt(s -> s.getIntValue("sort")));
        List<Object> views = new ArrayList<>();
        for (JSONObject s : HomeApi.page(req, all)) {
            JSONObject v = new JSONObject(true);
            v.putAll(s);
            v.put("picUrl", HomeApi.imageUrl(req, (String) v.remove("image")));
            views.add(v);
        }
        return AuctionApi.pageOf(req, views, all.size());
    }
}
