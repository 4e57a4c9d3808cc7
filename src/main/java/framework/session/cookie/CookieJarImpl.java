/*
 * Connects OkHttp's cookie hooks to a PersistentCookieStore. Cookies from each response are stored
 * under the URL's host, and each request gets the store's matching, unexpired cookies. Both
 * methods lock this jar, so calls made through it never touch the store's plain HashMaps at the
 * same time.
 */
package framework.session.cookie;

import framework.session.cookie.store.PersistentCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp 的 CookieJar，cookie 保存在 PersistentCookieStore 中
 */
public class CookieJarImpl implements CookieJar {

    private final PersistentCookieStore cookieStore;

    public CookieJarImpl(PersistentCookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.add(url, cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.get(url);
    }
}
