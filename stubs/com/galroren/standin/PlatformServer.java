/*
 * Stand-in for the platform server (the game's server, which can't be had here). An HTTP server in
 * the same JVM on the loopback that speaks the SDK's protocol: a form POST of requestType and
 * requestData, requestData being the AesUtil cipher of a JSON object of the parameters; the reply is
 * {"responseData": <AesUtil cipher of {state, errcMsg, error_code, ...}>}. Each endpoint answers
 * from the request and from what the server keeps. Runs and tests set what a real server would
 * decide (an update to offer) through the public fields; the server serves the release APK and the
 * patch zip it offers, with their MD5.
 */
package com.galroren.standin;

import com.galroren.gamesdk.storage.AesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PlatformServer {
    /** The port of the shipped setting (ServerUrl in galroren_config.info). */
    public static final int PORT = 18080;

    /** One endpoint: the request's parameters in, the inner reply out. */
    public interface Endpoint {
        Map<String, Object> answer(Map<String, String> params);
    }

    /** One plain GET page: the request path in, the body out (null: not found). */
    public interface Page {
        String body(String path) throws Exception;
    }

    private static PlatformServer instance;

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, Page> pages = new ConcurrentHashMap<>();
    /** Paths the server refuses for now, with the errcMsg it gives (a run or test sets them). */
    public final Map<String, String> refusing = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    /** The accounts the server keeps. */
    public final Users users = new Users();
    /** Paths asked for, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The parameters of the latest request to each path. */
    public final Map<String, Map<String, String>> lastParams = new ConcurrentHashMap<>();

    /** A full version to offer (null: none); its APK is served at site/release/<version>.apk. */
    public volatile Release forcedUpdate;
    /** A patch to offer (null: none); its files are served zipped at site/patch/<superver>/<sdkver>.zip. */
    public volatile Patch hotUpdate;

    /** A full version of the game: its version, readme and APK. */
    public static final class Release {
        final String version;
        final String readme;
        final byte[] apk;

        public Release(String version, String readme, byte[] apk) {
            this.version = version;
            this.readme = readme;
            this.apk = apk;
        }
    }

    /** A patch of the SDK: the versions it brings, whether it is mandatory, and its files by name. */
    public static final class Patch {
        final String superver;
        final String sdkver;
        final boolean mandatory;
        final byte[] zip;

        public Patch(String superver, String sdkver, boolean mandatory, Map<String, byte[]> files) throws Exception {
            this.superver = superver;
            this.sdkver = sdkver;
            this.mandatory = mandatory;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                for (Map.Entry<String, byte[]> file : files.entrySet()) {
                    zip.putNextEntry(new ZipEntry(file.getKey()));
                    zip.write(file.getValue());
                    zip.closeEntry();
                }
            }
            this.zip = out.toByteArray();
        }
    }

    /**
     * Starts the server, or returns the running one. One server a JVM listens on the port: one
     * started by another class loader (another Robolectric sandbox) is stopped first.
     */
    public static synchronized PlatformServer start() throws Exception {
        if (instance == null) {
            Object previous = System.getProperties().get(PlatformServer.class.getName());
            if (previous instanceof Runnable) {
                ((Runnable) previous).run();
            }
            instance = new PlatformServer();
            Runnable stop = () -> instance.http.stop(0);
            System.getProperties().put(PlatformServer.class.getName(), stop);
        }
        return instance;
    }

    private PlatformServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        route("Api/checkUpdata", p -> {
            Release u = forcedUpdate;
            boolean offer = u != null && !u.version.equals(p.get("version"));
            Map<String, Object> r = ok();
            r.put("updataStatus", offer ? "1" : "0");
            if (offer) {
                r.put("releaseVersionReadme", u.readme);
                r.put("releaseUrl", baseUrl() + "site/release/" + u.version + ".apk");
                r.put("releaseMd5", md5(u.apk));
            }
            return r;
        });
        route("Api/hotUpdata", p -> {
            Patch h = hotUpdate;
            boolean offer = h != null && !h.sdkver.equals(p.get("usdkver"));
            Map<String, Object> r = ok();
            r.put("updataState", offer ? "1" : "0");
            if (offer) {
                r.put("superver", h.superver);
                r.put("sdkver", h.sdkver);
                r.put("downloadUrl", baseUrl() + "site/patch/" + h.superver + "/" + h.sdkver + ".zip");
                r.put("md5", md5(h.zip));
                r.put("mandatoryUpdate", h.mandatory ? 1 : 0);
            }
            return r;
        });
        route("Api/activeInfo", p -> ok());
        new UserCenterEndpoints(this);
        new AccountEndpoints(this);
        new AccountCenterEndpoints(this);
        new WelfareEndpoints(this);
        new GiftEndpoints(this);
        new MessageEndpoints(this);
        new PayEndpoints(this);
        new WebEndpoints(this);
        http.start();
    }

    /** Registers (or replaces) the endpoint at a path below the server's root. */
    public void route(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Registers a plain GET page for every path that starts with prefix. */
    public void page(String prefix, Page page) {
        pages.put(prefix, page);
    }

    /** The base URL the SDK's setting points at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + PORT + "/";
    }

    public static Map<String, Object> ok() {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("state", "0");
        r.put("errcMsg", "");
        return r;
    }

    public static Map<String, Object> refuse(String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("state", "1");
        r.put("errcMsg", message);
        r.put("error_code", "1");
        return r;
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] file = file(path);
            if (file != null) {
                System.out.println("[platform-server] GET " + path + " (" + file.length + " bytes)");
                requests.add(path);
                reply(ex, 200, file, "application/octet-stream");
                return;
            }
            for (Map.Entry<String, Page> page : pages.entrySet()) {
                if (path.startsWith(page.getKey())) {
                    String body = page.getValue().body(path);
                    System.out.println("[platform-server] GET " + path + (body == null ? " (not found)" : ""));
                    requests.add(path);
                    reply(ex, body == null ? 404 : 200, body == null ? "" : body, path.endsWith(".json") ? "application/json" : "text/html");
                    return;
                }
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                System.out.println("[platform-server] no endpoint " + path);
                reply(ex, 404, "");
                return;
            }
            Map<String, String> form = parseForm(read(ex.getRequestBody()));
            Map<String, String> params = form.containsKey("requestData")
                    ? gson.<Map<String, String>>fromJson(AesUtil.decrypt(form.get("requestData")),
                            new TypeToken<Map<String, String>>() {}.getType())
                    : form;
            requests.add(path);
            lastParams.put(path, params);
            System.out.println("[platform-server] " + path + " " + params);
            String refused = refusing.get(path);
            String inner = gson.toJson(refused != null ? refuse(refused) : endpoint.answer(params));
            Map<String, String> outer = new LinkedHashMap<>();
            outer.put("responseData", AesUtil.encrypt(inner));
            reply(ex, 200, gson.toJson(outer));
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "");
        }
    }

    /** The release APK or the patch zip on offer at that path, or null. */
    private byte[] file(String path) {
        Release u = forcedUpdate;
        Patch h = hotUpdate;
        if (u != null && path.equals("site/release/" + u.version + ".apk")) {
            return u.apk;
        }
        if (h != null && path.equals("site/patch/" + h.superver + "/" + h.sdkver + ".zip")) {
            return h.zip;
        }
        return null;
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String body) throws Exception {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange ex, int status, String body) {
        reply(ex, status, body, "application/json");
    }

    private static void reply(HttpExchange ex, int status, String body, String type) {
        reply(ex, status, body.getBytes(StandardCharsets.UTF_8), type + "; charset=utf-8");
    }

    private static void reply(HttpExchange ex, int status, byte[] bytes, String type) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }
}
