// Test stand-in for the app's backend: the old home search screens (hot search words).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * luxury/category/list/recommend   type (0 auction goods, 1 luxury) -> SearchInfoBean {children: hot words} (2058)
 */
final class SearchApi {

    private SearchApi() {
    }

    static void register(StubServer server) {
        server.store.load("stubserver/seed-search.json");
        server.route("luxury/category/list/recommend", SearchApi::hotWords);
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
}
