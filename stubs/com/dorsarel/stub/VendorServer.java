// Stand-in for the vendor's own cloud, the server behind the app's AppApi
// (com.dorsarel.lib.ty.smart.api.dorsarel.DorsarelApiImpl): plain HTTP on this machine with the JDK's
// com.sun.net.httpserver, answering only the requests that class makes. App versions, manuals per model code
// and the pid list come from a data file (system property "stub.vendor", default stubs/vendor-cloud.json; the
// manuals are files beside it). What calls create is kept in memory: authorization codes per user and
// platform, the codes handed out for account linking and the tokens given for them, the log lines received.
// Alone: mvn -q compile exec:exec@vendor [-Dapp.base.url=http://127.0.0.1:8080]
package com.dorsarel.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class VendorServer {
    private static VendorServer running;

    private final File dataFile;
    private final SecureRandom random = new SecureRandom();
    private JsonObject data;
    private final List<JsonObject> versions = new ArrayList<>();
    /** "platform/uid" to the authorization code the voice screens show. */
    private final Map<String, String> voiceCodes = new HashMap<>();
    /** Account-linking code to the "platform/uid" it was handed out for; a code goes once it is exchanged. */
    private final Map<String, String> linkCodes = new HashMap<>();
    /** "platform/code" of every code handed out: the states a linking return leg may carry. */
    private final Set<String> issued = new HashSet<>();
    /** Linking code to the token given for it. */
    private final Map<String, String> tokens = new HashMap<>();
    private final List<String> log = new ArrayList<>();

    /**
     * Starts the stand-in on the host and port of baseUrl unless something listens there already.
     * Returns the one running in this process, or null when another process answers there.
     */
    public static synchronized VendorServer ensureRunning(String baseUrl) throws IOException {
        if (running == null) {
            URI uri = URI.create(baseUrl);
            InetSocketAddress address = new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 80 : uri.getPort());
            try (Socket probe = new Socket()) {
                probe.connect(address, 500);
                return null;
            } catch (IOException nothingListens) {
                running = new VendorServer(new File(System.getProperty("stub.vendor", "stubs/vendor-cloud.json")), address);
            }
        }
        return running;
    }

    public static synchronized VendorServer get() {
        return running;
    }

    public static void main(String[] args) throws IOException {
        String baseUrl = System.getProperty("app.base.url", "http://127.0.0.1:8080");
        System.out.println((ensureRunning(baseUrl) != null ? "Vendor cloud stand-in at " : "Something already listens at ") + baseUrl);
    }

    private VendorServer(File dataFile, InetSocketAddress address) throws IOException {
        this.dataFile = dataFile;
        reset();
        HttpServer server = HttpServer.create(address, 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "vendor-cloud");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Back to the data file, with nothing issued or received. */
    public synchronized void reset() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        versions.clear();
        for (JsonElement v : data.getAsJsonArray("versions")) {
            versions.add(v.getAsJsonObject());
        }
        voiceCodes.clear();
        linkCodes.clear();
        issued.clear();
        tokens.clear();
        log.clear();
    }

    /** The host's part: the vendor releases a new app version on a channel. */
    public synchronized void release(String channel, int vCode, String vName, String desc, String downloadUrl) {
        JsonObject v = new JsonObject();
        v.addProperty("channel", channel);
        v.addProperty("vCode", vCode);
        v.addProperty("vName", vName);
        v.addProperty("desc", desc);
        v.addProperty("downloadUrl", downloadUrl);
        v.addProperty("addTime", System.currentTimeMillis());
        versions.add(v);
    }

    public synchronized String voiceCode(int platform, String uid) {
        return voiceCodes.get(platform + "/" + uid);
    }

    public synchronized boolean issued(int platform, String code) {
        return issued.contains(platform + "/" + code);
    }

    public synchronized String tokenFor(String code) {
        return tokens.get(code);
    }

    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            q.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        String path = ex.getRequestURI().getPath();
        File manual = path.startsWith("/files/") ? manualFile(path.substring("/files/".length())) : null;
        JsonObject answer = manual == null ? answer(path, q, ex.getRequestHeaders().getFirst("Host")) : null;
        byte[] body = manual != null ? Files.readAllBytes(manual.toPath()) : answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", manual != null ? "application/pdf" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer != null && answer.get("code").getAsInt() == 404 ? 404 : 200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Only the files the data names as manuals are served. */
    private synchronized File manualFile(String name) {
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("manuals").entrySet()) {
            if (e.getValue().getAsString().equals(name)) {
                return new File(dataFile.getAbsoluteFile().getParentFile(), name);
            }
        }
        return null;
    }

    private synchronized JsonObject answer(String path, Map<String, String> q, String host) {
        String owner = q.get("platform") + "/" + q.get("uid");
        switch (path) {
            case "/api/app/version": {
                JsonObject newest = null;
                for (JsonObject v : versions) {
                    if (v.get("channel").getAsString().equals(q.get("channel"))
                            && (newest == null || v.get("vCode").getAsInt() > newest.get("vCode").getAsInt())) {
                        newest = v;
                    }
                }
                return ok(newest);
            }
            case "/api/app/manual": {
                JsonElement file = data.getAsJsonObject("manuals").get(String.valueOf(q.get("model")));
                if (file == null) {
                    return ok(null);
                }
                JsonObject manual = new JsonObject();
                manual.addProperty("type", "pdf");
                manual.addProperty("url", "http://" + host + "/files/" + file.getAsString());
                return ok(manual);
            }
            case "/api/app/pids": {
                JsonObject pids = data.getAsJsonObject("pids").deepCopy();
                boolean update = pids.get("version").getAsInt() > Integer.parseInt(q.getOrDefault("version", "0"));
                if (!update) {
                    pids.remove("pids");
                }
                pids.addProperty("update", update);
                return ok(pids);
            }
            case "/api/voice/code":
            case "/api/oauth/code": {
                if (q.get("uid") == null || q.get("platform") == null) {
                    return fail(1001, "Not signed in");
                }
                String code;
                if (path.equals("/api/voice/code")) {
                    code = String.format("%06d", random.nextInt(1000000));
                    voiceCodes.put(owner, code);
                } else {
                    code = Long.toHexString(random.nextLong() | Long.MIN_VALUE);
                    linkCodes.put(code, owner);
                }
                issued.add(q.get("platform") + "/" + code);
                return ok(code);
            }
            case "/api/oauth/state":
                return ok(issued.contains(q.get("platform") + "/" + q.get("state")));
            case "/api/oauth/token": {
                String code = q.get("code");
                if (!owner.equals(linkCodes.get(code))) {
                    return fail(1002, "Invalid authorization code");
                }
                linkCodes.remove(code);
                String token = Long.toHexString(random.nextLong() | Long.MIN_VALUE) + Long.toHexString(random.nextLong());
                tokens.put(code, token);
                return ok(token);
            }
            case "/api/app/log": {
                String line = q.get("app") + " " + q.get("version") + ": " + q.get("log");
                log.add(line);
                System.out.println("Vendor cloud log: " + line);
                return ok(true);
            }
            default:
                return fail(404, "No such request: " + path);
        }
    }

    private static JsonObject ok(Object value) {
        JsonObject answer = fail(0, "ok");
        answer.add("data", new Gson().toJsonTree(value));
        return answer;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }
}
