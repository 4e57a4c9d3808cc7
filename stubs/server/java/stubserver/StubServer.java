// Test stand-in for the app's backend: a small HTTPS server that the tests and the start runner
// start in-process and point URLConstant's hosts at. It is not part of the app.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One server serves every host of URLConstant (api, search, ...) by path: the test sets the
 * host fields to {@link #host()}. Paths are looked up in a route table; a handler gets a
 * {@link Req} and returns the envelope's result or throws a {@link BizError}.
 */
public class StubServer {

    /** One endpoint: computes the result from the request and the store. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A result sent as it is (e.g. an image), without the JSON envelope. */
    public static class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    public final Store store = new Store("stubserver/seed.json");
    private final Map<String, Handler> routes = new HashMap<>();
    private final int requestedPort;
    private HttpsServer server;
    private ExecutorService pool;

    public StubServer() {
        this(0);
    }

    public StubServer(int port) {
        requestedPort = port;
        AccountApi.register(this);
        HomeApi.register(this);
        DeviceScreensApi.register(this);
        MineApi.register(this);
        AuctionApi.register(this);
        WalletApi.register(this);
        MallApi.register(this);
        LuxuryApi.register(this);
        MiscApi.register(this);
        OrdersApi.register(this);
        OldHomeApi.register(this);
        SearchApi.register(this);
    }

    /**
     * Adds or replaces the handler of a path such as "login/login" (no leading slash); "img/*"
     * serves every path of that directory.
     */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public void start() throws Exception {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", this::serve);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.start();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "localhost:PORT/", the form of URLConstant.apiHost / searchHost. */
    public String host() {
        return "localhost:" + port() + "/";
    }

    /** The last SMS code "sent" to this mobile, as the phone would receive it; null if none. */
    public String lastSmsCode(String mobile) {
        return store.lastSmsCode(mobile);
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Handler handler = routes.containsKey(path) ? routes.get(path) : routes.get(path.replaceFirst("[^/]*$", "*"));
        if (handler == null) {
            send(ex, 404, "text/plain", "no such path: " + path);
            return;
        }
        JSONObject body = new JSONObject(true);
        try {
            Object result = handler.handle(new Req(path, ex, store));
            if (result instanceof Raw) {
                send(ex, 200, ((Raw) result).type, ((Raw) result).bytes);
                return;
            }
            body.put("code", "10000");
            body.put("msg", "操作成功");
            body.put("scode", "");
            body.put("result", result);
        } catch (BizError e) {
            body.put("code", e.code);
            body.put("msg", e.getMessage());
            body.put("scode", e.scode);
            body.put("result", e.result);
        } catch (FileNotFoundException e) {
            send(ex, 404, "text/plain", "no such file: " + path);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
            return;
        }
        send(ex, 200, "application/json;charset=UTF-8",
                JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect));
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Manual run: [port]; uses target/stub-server.p12 unless javax.net.ssl.trustStore is set. */
    public static void main(String[] args) throws Exception {
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", "target/stub-server.p12");
        }
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        s.start();
        System.out.println("stub server: https://" + s.host() + "  port " + s.port());
    }
}
