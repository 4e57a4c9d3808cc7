// Test stand-in for the app's backend: one request as a handler sees it (params, headers, user).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Params merge the query string and the body: form (x-www-form-urlencoded), JSON, or multipart
 * (text parts as String, file parts as byte[]). Headers: accessToken, clientTime, deviceId,
 * sourceMode, rid, version.
 */
public class Req {

    public final String path;
    public final Headers headers;
    public final Map<String, Object> params = new HashMap<>();
    public final Store store;

    Req(String path, HttpExchange ex, Store store) throws IOException {
        this.path = path;
        this.headers = ex.getRequestHeaders();
        this.store = store;
        parseForm(ex.getRequestURI().getRawQuery());
        String type = String.valueOf(headers.getFirst("Content-Type"));
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) {
            return;
        }
        if (type.contains("application/json")) {
            params.putAll(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
        } else if (type.contains("multipart/form-data")) {
            parseMultipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The param as text, or null. */
    public String str(String name) {
        Object v = params.get(name);
        return v == null ? null : String.valueOf(v);
    }

    /** The param trimmed; a business error when it is missing or blank. */
    public String need(String name) {
        String v = str(name);
        if (v == null || v.trim().isEmpty()) {
            throw new BizError("100000", "缺少参数" + name);
        }
        return v.trim();
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    /** The user of the accessToken header; code 40003 when the token is missing or expired. */
    public JSONObject user() {
        JSONObject u = store.userByToken(header("accessToken"));
        if (u == null) {
            throw BizError.relogin();
        }
        return u;
    }

    private void parseForm(String text) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        // ISO-8859-1 maps bytes 1:1 to chars, so file bytes survive the string split.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4).replaceFirst("\r\n$", "");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            String name = head.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            params.put(name, head.contains("filename=") ? bytes : new String(bytes, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
