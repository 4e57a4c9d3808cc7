// Test stand-in for the app's backend: its in-memory store, filled from the seed data file.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Records are JSONObjects in lists by kind ("users", "goods", "categories", ...), as in the seed
 * file (a JSON object of arrays by kind). Record fields carry the names the app's beans read.
 * Users: id, mobile, pwd (the MD5 hex the app sends), nickName, balances...; the session token
 * is kept on the user (token, tokenExpires). SMS codes are kept per mobile + type.
 * Other kinds read here: "bankCards" and "vouchers" (records with a userId).
 */
public class Store {

    static final long SMS_TTL = 5 * 60 * 1000L;
    static final long TOKEN_TTL = 7 * 24 * 3600 * 1000L;

    private final Map<String, JSONArray> kinds = new HashMap<>();
    private final Map<String, Sms> smsCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(100000);
    private final SecureRandom random = new SecureRandom();

    private static class Sms {
        final String code;
        final long expires;

        Sms(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    public Store(String seedResource) {
        load(seedResource);
    }

    /** Adds the records of a seed file (a JSON object of arrays by kind) to the store. */
    public synchronized void load(String seedResource) {
        InputStream in = Store.class.getClassLoader().getResourceAsStream(seedResource);
        if (in == null) {
            throw new IllegalStateException("seed not on the classpath: " + seedResource);
        }
        try (InputStream seedIn = in) {
            JSONObject seed = JSON.parseObject(new String(Req.readAll(seedIn), StandardCharsets.UTF_8), Feature.OrderedField);
            for (String kind : seed.keySet()) {
                if (!kind.startsWith("_")) {
                    list(kind).addAll(seed.getJSONArray(kind));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** All records of a kind (created empty on first use). */
    public synchronized JSONArray list(String kind) {
        return kinds.computeIfAbsent(kind, k -> new JSONArray());
    }

    /** Records of a kind whose field equals value (compared as text). */
    public synchronized List<JSONObject> where(String kind, String field, Object value) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : list(kind)) {
            JSONObject r = (JSONObject) o;
            if (String.valueOf(value).equals(r.getString(field))) {
                found.add(r);
            }
        }
        return found;
    }

    public synchronized JSONObject find(String kind, String field, Object value) {
        List<JSONObject> found = where(kind, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a record, giving it a new id when it has none. */
    public synchronized JSONObject add(String kind, JSONObject record) {
        if (!record.containsKey("id")) {
            record.put("id", newId());
        }
        list(kind).add(record);
        return record;
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** Starts a new session for the user (the previous token stops working) and returns its token. */
    public synchronized String newToken(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.put("token", token);
        user.put("tokenExpires", System.currentTimeMillis() + TOKEN_TTL);
        return token;
    }

    public synchronized JSONObject userByToken(String token) {
        JSONObject u = token == null || token.isEmpty() ? null : find("users", "token", token);
        return u == null || u.getLongValue("tokenExpires") < System.currentTimeMillis() ? null : u;
    }

    /** The user as the app sees it (LoginBean fields): no secrets, flags and counts computed. */
    public synchronized JSONObject userView(JSONObject user) {
        JSONObject v = new JSONObject(true);
        v.putAll(user);
        v.remove("pwd");
        v.remove("token");
        v.remove("tokenExpires");
        String id = user.getString("id");
        boolean verified = !isBlank(user.getString("realName")) && !isBlank(user.getString("idCard"));
        v.put("isCertificated", verified ? "Y" : "N");
        v.put("isBindCard", where("bankCards", "userId", id).isEmpty() ? "N" : "Y");
        v.put("voucherCount", where("vouchers", "userId", id).size());
        return v;
    }

    /** Issues a new random 6-digit code for mobile + type (valid SMS_TTL) and "sends" it. */
    public synchronized String issueSms(String mobile, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile + "|" + type, new Sms(code, System.currentTimeMillis() + SMS_TTL));
        lastSms.put(mobile, code);
        return code;
    }

    /** True when code is the live code issued for mobile + type; a matched code is used up. */
    public synchronized boolean checkSms(String mobile, String type, String code) {
        Sms sms = smsCodes.get(mobile + "|" + type);
        boolean ok = sms != null && sms.code.equals(code) && System.currentTimeMillis() < sms.expires;
        if (ok) {
            smsCodes.remove(mobile + "|" + type);
        }
        return ok;
    }

    public synchronized String lastSmsCode(String mobile) {
        return lastSms.get(mobile);
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
