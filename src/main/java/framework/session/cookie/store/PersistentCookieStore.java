/*
 * Keeps cookies in memory, grouped by host and keyed by name, domain and path, and copies a host's
 * group to SharedPreferences after each change. The constructor rebuilds the map from the saved
 * string sets, and add() merges a response's cookies into the host's group. get() scans every
 * host, drops expired cookies and returns those that match the URL. No method here takes a lock,
 * so concurrent use needs outside locking such as CookieJarImpl's.
 */
package framework.session.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 按主机保存 cookie，并写入 SharedPreferences（每个主机一项，值为 Set-Cookie 格式的字符串集合），
 * 应用重启后仍然有效
 */
public class PersistentCookieStore {

    private static final String COOKIE_PREFS = "CookiePrefsFile";

    private final SharedPreferences prefs;

    /**
     * 主机 -> (名称、域、路径 -> cookie)
     */
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String host = entry.getKey();
            // The saved entry holds only the host, so an https URL is rebuilt for Cookie.parse.
            // Any string that parse rejects returns null and is skipped.
            HttpUrl url = new HttpUrl.Builder().scheme("https").host(host).build();
            Map<String, Cookie> hostCookies = new HashMap<>();
            for (Object value : (Set<?>) entry.getValue()) {
                Cookie cookie = Cookie.parse(url, value.toString());
                if (cookie != null) {
                    hostCookies.put(key(cookie), cookie);
                }
            }
            cookies.put(host, hostCookies);
        }
    }

    public void add(HttpUrl url, List<Cookie> newCookies) {
        Map<String, Cookie> hostCookies = cookies.get(url.host());
        if (hostCookies == null) {
            hostCookies = new HashMap<>();
            cookies.put(url.host(), hostCookies);
        }
        for (Cookie cookie : newCookies) {
            // A cookie already past its expiry, such as one a server sends to delete a cookie,
            // removes the stored cookie with the same key instead of being added.
            if (isExpired(cookie)) {
                hostCookies.remove(key(cookie));
            } else {
                hostCookies.put(key(cookie), cookie);
            }
        }
        save(url.host(), hostCookies);
    }

    /**
     * 适用于该地址且未过期的 cookie
     */
    public List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        // Every host's group is checked, not only url.host(), because cookie.matches() decides
        // domain and path. A domain cookie stored under one subdomain's host can therefore match a
        // request to another subdomain.
        for (Map.Entry<String, Map<String, Cookie>> entry : cookies.entrySet()) {
            boolean removed = false;
            for (Iterator<Cookie> it = entry.getValue().values().iterator(); it.hasNext(); ) {
                Cookie cookie = it.next();
                if (isExpired(cookie)) {
                    it.remove();
                    removed = true;
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            // Preferences are rewritten only for the hosts that lost an expired cookie.
            if (removed) {
                save(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    private void save(String host, Map<String, Cookie> hostCookies) {
        Set<String> values = new HashSet<>();
        for (Cookie cookie : hostCookies.values()) {
            values.add(cookie.toString());
        }
        prefs.edit().putStringSet(host, values).apply();
    }

    private static String key(Cookie cookie) {
        // A new cookie with the same name, domain and path replaces the old one. For example, name
        // sid, domain d and path / give the key sid@d/.
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }

    private static boolean isExpired(Cookie cookie) {
        // expiresAt() is in epoch milliseconds, and a cookie whose expiry equals the current time
        // still counts as live.
        return cookie.expiresAt() < System.currentTimeMillis();
    }
}
