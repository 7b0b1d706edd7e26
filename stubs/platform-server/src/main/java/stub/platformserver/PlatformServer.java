/*
 * Stand-in for the care platform's server (HTTP + WebSocket), which can't be had here. It answers the
 * endpoints that the app (yanglaoscreen MyApiService) and commonlib call, from the plain data file
 * beside it (data.json: orgs, users, departments, beds and mattresses, open alarms and calls,
 * devices, versions), keeps every change in memory, serves the files under files/ (org logos, the
 * upgrade package) and pushes alarm frames to the sockets on /tvsocket/{orgId}/{deptIds}.
 * Settings: server.properties next to the data file (host, http.port, ws.port). Loopback only.
 * Run: java stub.platformserver.PlatformServer [path/to/data.json]; tests: start(file) / stop().
 */
package stub.platformserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    private final Path files;
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final JsonArray closed = new JsonArray();
    private final AtomicLong seq = new AtomicLong(500000);
    private HttpServer http;
    private TvSocketServer ws;

    private PlatformServer(JsonObject data, Path files) {
        this.data = data;
        this.files = files;
    }

    public static void main(String[] args) throws Exception {
        PlatformServer server = start(new File(args.length > 0 ? args[0] : "stubs/platform-server/data.json"));
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }

    /** Reads dataFile and the server.properties beside it, binds HTTP and WebSocket, and returns once both listen. */
    public static PlatformServer start(File dataFile) throws IOException, InterruptedException {
        File dir = dataFile.getAbsoluteFile().getParentFile();
        Properties p = new Properties();
        try (Reader r = new FileReader(new File(dir, "server.properties"), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        JsonObject data;
        try (Reader r = new FileReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        PlatformServer s = new PlatformServer(data, dir.toPath().resolve("files").normalize());
        String host = p.getProperty("host", "127.0.0.1");
        s.http = HttpServer.create(new InetSocketAddress(host, Integer.parseInt(p.getProperty("http.port", "8803"))), 0);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(Executors.newCachedThreadPool());
        s.ws = new TvSocketServer(new InetSocketAddress(host, Integer.parseInt(p.getProperty("ws.port", "8902"))));
        s.ws.start();
        if (!s.ws.started.await(10, TimeUnit.SECONDS) || s.ws.failure != null) {
            s.stopWs();
            throw new IOException("WebSocket server failed to start", s.ws.failure);
        }
        s.http.start();
        System.out.println("platform server: http://" + host + ":" + s.http.getAddress().getPort()
                + " ws://" + host + ":" + s.ws.getPort() + "/tvsocket/ data=" + dataFile);
        return s;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
        stopWs();
    }

    private void stopWs() {
        try {
            ws.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getRawPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        Object out;
        try {
            synchronized (this) {
                out = route(method, path, query(ex.getRequestURI().getRawQuery()), ex.getRequestHeaders(), body);
            }
        } catch (RuntimeException e) {
            out = res(400, "请求错误: " + e.getMessage(), null);
        }
        int code = out == null ? 404 : 200;
        byte[] bytes;
        if (out instanceof Path) {
            bytes = Files.readAllBytes((Path) out);
            String name = out.toString();
            ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                    : name.endsWith(".zip") ? "application/zip" : "application/octet-stream");
        } else if (out instanceof byte[]) {
            bytes = (byte[]) out;
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        } else {
            bytes = (out == null ? "{\"status\":404,\"desc\":\"Not Found\"}" : GSON.toJson((JsonElement) out))
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        }
        System.out.println(method + " " + ex.getRequestURI() + " -> " + code + " (" + bytes.length + " B)");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Object route(String m, String p, Map<String, String> q, Headers h, byte[] body) {
        boolean get = m.equals("GET"), post = m.equals("POST"), put = m.equals("PUT");
        // app (MyApiService)
        if (get && p.equals("/passport/app-rbac/logins/loginInTry")) return loginInTry(q);
        if (get && p.startsWith("/pims/app-org/orginfo/orgimage/")) return orgImage(last(p));
        if (get && p.equals("/pims/app-tvbox/getmattress")) return mattress(q);
        if (get && p.equals("/pims/app-pi/remind/rt")) return remind(q);
        if (m.equals("DELETE") && p.equals("/pims/app-pi/device/alarm/close")) return closeAlarms(json(body));
        if (get && p.startsWith("/pims/app-pi/version/check/")) return version(last(p));
        if (put && p.startsWith("/pims/app-pi/device/updateVersion/")) return updateVersion(last(p), json(body));
        // commonlib
        if (get && p.startsWith("/passport/app-rbac/orgs/")) return orgByCode(last(p));
        if (post && p.equals("/tdms/app-td/device/")) return register(json(body));
        if (post && p.equals("/passport/app-rbac/logins")) return deviceLogin(h, json(body));
        if (put && p.equals("/tdms/app-td/device/promote")) return promote(json(body));
        if (post && p.startsWith("/tdms/web-td/file")) return upload(h.getFirst("Content-Type"), body);
        if (get && p.startsWith("/tdms/web-td/file/")) {
            return uploads.get(p.equals("/tdms/web-td/file/") ? q.get("fileName") : last(p));
        }
        // admin (tests and people)
        if (post && p.equals("/admin/alarm")) return adminAlarm(json(body));
        if (post && p.equals("/admin/cancel")) return adminCancel(json(body));
        if (post && p.equals("/admin/mattress")) return adminMattress(json(body));
        if (post && p.equals("/admin/version")) return adminVersion(json(body));
        if (get && p.equals("/admin/state")) return state();
        // files: org images, upgrade packages
        if (get) {
            Path f = files.resolve(URLDecoder.decode(p, StandardCharsets.UTF_8).substring(1)).normalize();
            if (f.startsWith(files) && Files.isRegularFile(f)) return f;
        }
        return null;
    }

    // ---------------------------------------------------------------- app endpoints

    private JsonObject loginInTry(Map<String, String> q) {
        JsonObject u = find("users", "loginName", q.get("loginName"));
        if (u == null || !str(u, "password").equals(q.get("loginPassword"))) return res(4001, "用户名或密码错误", null);
        JsonObject login = copy(u, "userStatus", "isFrozen", "orgId", "userId", "userName", "empName");
        login.addProperty("dataDeptIds", GSON.toJson(u.get("dataDeptIds")));
        login.add("dataDeptInfoList", deptInfo(u));
        JsonArray list = new JsonArray();
        list.add(login);
        return res(200, "登录成功", list);
    }

    private JsonObject orgImage(String orgId) {
        JsonObject org = find("orgs", "orgId", orgId);
        return org == null ? res(4004, "机构不存在", null) : res(200, "成功", copy(org, "orgId", "orgName", "orgImage"));
    }

    private JsonObject mattress(Map<String, String> q) {
        JsonObject dept = find("depts", "deptId", q.get("deptId"));
        if (dept == null || !str(dept, "orgId").equals(q.get("orgId"))) return res(4004, "科室不存在", null);
        int size = Math.max(1, Integer.parseInt(q.getOrDefault("size", "30")));
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        JsonArray beds = new JsonArray(), list = new JsonArray();
        for (JsonElement b : data.getAsJsonArray("beds")) {
            if (str(b.getAsJsonObject(), "deptId").equals(q.get("deptId"))) beds.add(b);
        }
        for (int i = (page - 1) * size; i < Math.min(beds.size(), page * size); i++) {
            JsonObject b = beds.get(i).getAsJsonObject();
            JsonObject info = copy(b, "bedId", "bedName", "oldmanName", "deptId");
            JsonElement mat = b.get("mattress");
            info.addProperty("bindMattress", mat != null && mat.isJsonObject());
            if (mat != null && mat.isJsonObject()) mat.getAsJsonObject().entrySet().forEach(e -> info.add(e.getKey(), e.getValue()));
            list.add(info);
        }
        JsonObject page0 = new JsonObject();
        page0.add("list", list);
        page0.addProperty("pageNum", page);
        page0.addProperty("pageSize", size);
        page0.addProperty("size", list.size());
        page0.addProperty("total", beds.size());
        page0.addProperty("pages", (beds.size() + size - 1) / size);
        return res(200, "成功", page0);
    }

    private JsonObject remind(Map<String, String> q) {
        Set<String> depts = ids(q.get("deptId"));
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("alarms")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "orgId").equals(q.get("orgId")) && depts.contains(str(a, "deptId"))) {
                list.add(copy(a, "type", "id", "name", "content", "startTime", "deptId", "bedId"));
            }
        }
        return res(200, "成功", list);
    }

    private JsonObject closeAlarms(JsonObject body) {
        Set<String> wanted = ids(str(body, "alarmIds"));
        String orgId = str(body, "orgId");
        if (wanted.isEmpty()) return res(4000, "报警ID不能为空", null);
        StringBuilder done = new StringBuilder();
        for (Iterator<JsonElement> it = data.getAsJsonArray("alarms").iterator(); it.hasNext(); ) {
            JsonObject a = it.next().getAsJsonObject();
            if (str(a, "type").equals("alarmRemind") && str(a, "orgId").equals(orgId) && wanted.contains(str(a, "id"))) {
                it.remove();
                JsonObject c = copy(a, "id", "type", "orgId", "deptId");
                c.addProperty("alarmTerminal", str(body, "alarmTerminal"));
                c.addProperty("closedTime", now());
                closed.add(c);
                done.append(done.length() == 0 ? "" : ",").append(str(a, "id"));
            }
        }
        if (done.length() > 0) {
            JsonObject content = new JsonObject();
            content.addProperty("isClosed", 2);
            content.addProperty("alarmIds", done.toString());
            content.addProperty("orgId", orgId);
            content.addProperty("alarmTerminal", str(body, "alarmTerminal"));
            ws.push(orgId, null, frame("alarmClose", content));
        }
        JsonObject d = new JsonObject();
        d.addProperty("alarmIds", done.toString());
        return res(200, "关闭成功", d);
    }

    private JsonObject version(String type) {
        JsonElement v = data.getAsJsonObject("versions").get(type);
        if (v != null) return res(200, "成功", v);
        JsonObject none = new JsonObject();
        none.addProperty("versionNum", 0);
        return res(200, "暂无新版本", none);
    }

    private JsonObject updateVersion(String deviceId, JsonObject body) {
        JsonObject d = find("devices", "deviceId", deviceId);
        if (d == null) return res(4004, "设备不存在", null);
        d.addProperty("deviceVersion", str(body, "deviceVersion"));
        return res(200, "成功", null);
    }

    // ---------------------------------------------------------------- commonlib endpoints

    private JsonObject orgByCode(String orgCode) {
        JsonObject org = find("orgs", "orgCode", orgCode);
        return org == null ? res(4004, "机构编码不存在", null) : res(200, "成功", copy(org, "orgId", "orgName", "orgCode"));
    }

    private JsonObject register(JsonObject b) {
        JsonObject org = find("orgs", "orgId", str(b, "orgId"));
        if (org == null) return res(4004, "机构不存在", null);
        JsonObject d = null;
        for (JsonElement e : data.getAsJsonArray("devices")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "orgId").equals(str(b, "orgId")) && str(o, "deviceNum").equals(str(b, "deviceNum"))) d = o;
        }
        if (d == null) {
            d = new JsonObject();
            int n = data.getAsJsonArray("devices").size() + 100001;
            while (find("devices", "deviceId", "TD" + n) != null) n++;
            d.addProperty("deviceId", "TD" + n);
            data.getAsJsonArray("devices").add(d);
        }
        for (String k : new String[]{"deviceModel", "deviceNum", "deviceType", "orgId", "ip", "params", "versions"}) {
            d.addProperty(k, str(b, k));
        }
        d.addProperty("accessToken", UUID.randomUUID().toString().replace("-", ""));
        JsonObject out = copy(d, "deviceId", "accessToken");
        out.addProperty("nextPageKey", str(org, "nextPageKey"));
        data.getAsJsonObject("services").entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
        return res(200, "注册成功", out);
    }

    private JsonObject deviceLogin(Headers h, JsonObject b) {
        JsonObject d = find("devices", "deviceId", h.getFirst("deviceId"));
        if (d == null || !str(d, "accessToken").equals(h.getFirst("accessToken"))) return res(4011, "设备未注册或令牌无效", null);
        JsonObject u = find("users", "loginName", str(b, "loginName"));
        if (u == null || !str(u, "password").equals(str(b, "loginPassword"))) return res(4001, "用户名或密码错误", null);
        if (!str(u, "orgId").equals(h.getFirst("orgId"))) return res(4003, "用户不属于该机构", null);
        if (u.get("userStatus").getAsInt() != 1) return res(4003, "用户已禁用", null);
        if (u.get("isFrozen").getAsInt() != 0) return res(4003, "用户已冻结", null);
        d.addProperty("loginName", str(u, "loginName"));
        JsonObject info = copy(u, "empId", "empName", "empTitle", "workingPicture", "sex");
        info.add("dataDeptIds", deptInfo(u));
        JsonObject out = new JsonObject();
        out.addProperty("loginToken", UUID.randomUUID().toString().replace("-", ""));
        out.add("userInfo", info);
        return res(200, "登录成功", out);
    }

    private JsonObject promote(JsonObject b) {
        JsonObject d = find("devices", "deviceId", str(b, "deviceId"));
        if (d == null) return res(4004, "设备不存在", null);
        d.addProperty("versions", str(b, "versions"));
        return res(200, "成功", null);
    }

    private JsonObject upload(String contentType, byte[] body) {
        JsonArray saved = new JsonArray();
        multipart(contentType, body, saved);
        return saved.size() == 0 ? res(4000, "没有文件", null) : res(200, "上传成功", saved);
    }

    /** Stores every part with a file name, as it came (a part that is itself a multipart body is not opened). */
    private void multipart(String contentType, byte[] body, JsonArray saved) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!bm.find() || !contentType.toLowerCase().startsWith("multipart/")) return;
        String[] parts = new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + bm.group(1)));
        for (int i = 1; i < parts.length; i++) {
            String part = parts[i];
            int split = part.indexOf("\r\n\r\n");
            if (part.startsWith("--") || split < 0) continue;
            String head = part.substring(0, split), content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (fn.find()) {
                String name = new String(fn.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                uploads.put(name, bytes);
                JsonObject f = new JsonObject();
                f.addProperty("fileName", name);
                f.addProperty("fileUrl", "/tdms/web-td/file/" + name);
                f.addProperty("size", bytes.length);
                saved.add(f);
            }
        }
    }

    // ---------------------------------------------------------------- admin

    private JsonObject adminAlarm(JsonObject b) {
        String type = str(b, "type");
        if (!type.equals("alarmRemind") && !type.equals("call")) return res(4000, "type 须为 alarmRemind 或 call", null);
        if (str(b, "orgId").isEmpty() || str(b, "deptId").isEmpty()) return res(4000, "orgId、deptId 不能为空", null);
        JsonObject a = b.deepCopy();
        if (str(a, "id").isEmpty()) a.addProperty("id", String.valueOf(seq.incrementAndGet()));
        if (str(a, "startTime").isEmpty()) a.addProperty("startTime", now());
        data.getAsJsonArray("alarms").add(a);
        JsonObject out = new JsonObject();
        out.add("alarm", a);
        out.addProperty("pushed", ws.push(str(a, "orgId"), str(a, "deptId"), alarmFrame(a, 1)));
        return res(200, "成功", out);
    }

    private JsonObject adminCancel(JsonObject b) {
        for (Iterator<JsonElement> it = data.getAsJsonArray("alarms").iterator(); it.hasNext(); ) {
            JsonObject a = it.next().getAsJsonObject();
            if (str(a, "id").equals(str(b, "id"))) {
                it.remove();
                JsonObject out = new JsonObject();
                out.addProperty("pushed", ws.push(str(a, "orgId"), str(a, "deptId"), alarmFrame(a, 2)));
                return res(200, "成功", out);
            }
        }
        return res(4004, "报警或呼叫不存在", null);
    }

    private JsonObject adminMattress(JsonObject b) {
        JsonObject bed = find("beds", "bedId", str(b, "bedId"));
        if (bed == null) return res(4004, "床位不存在", null);
        if (!bed.has("mattress") || !bed.get("mattress").isJsonObject()) bed.add("mattress", new JsonObject());
        JsonObject mat = bed.getAsJsonObject("mattress");
        b.entrySet().stream().filter(e -> !e.getKey().equals("bedId")).forEach(e -> mat.add(e.getKey(), e.getValue()));
        return res(200, "成功", bed);
    }

    /** Merges the body's fields (versionNum, versionName, updateType ...) into the version that check/1 answers. */
    private JsonObject adminVersion(JsonObject b) {
        JsonObject v = data.getAsJsonObject("versions").getAsJsonObject("1");
        b.entrySet().forEach(e -> v.add(e.getKey(), e.getValue()));
        return res(200, "成功", v);
    }

    private JsonObject state() {
        JsonObject s = new JsonObject();
        s.add("devices", data.get("devices"));
        s.add("alarms", data.get("alarms"));
        s.add("closed", closed);
        JsonArray files = new JsonArray(), sockets = new JsonArray();
        uploads.forEach((k, v) -> files.add(k + " (" + v.length + " B)"));
        for (String[] c : ws.clients()) sockets.add(c[0] + "/" + c[1]);
        s.add("uploads", files);
        s.add("sockets", sockets);
        return res(200, "成功", s);
    }

    /** The frame MainActivity reads: isClosed 1 raises, 2 cancels; alarms carry alarm*, calls id/name/content/startTime. */
    private static String alarmFrame(JsonObject a, int isClosed) {
        boolean alarm = str(a, "type").equals("alarmRemind");
        JsonObject c = copy(a, "orgId", "deptId", "bedId", "oldmanId", "alarmType", "messageType");
        c.addProperty("isClosed", isClosed);
        c.addProperty("type", a.has("sourceType") ? a.get("sourceType").getAsInt() : 0);
        c.addProperty(alarm ? "alarmId" : "id", str(a, "id"));
        c.addProperty(alarm ? "alarmName" : "name", str(a, "name"));
        c.addProperty(alarm ? "alarmContent" : "content", str(a, "content"));
        c.addProperty(alarm ? "alarmStartTime" : "startTime", str(a, "startTime"));
        return frame(str(a, "type"), c);
    }

    // ---------------------------------------------------------------- helpers

    private static String frame(String msgType, JsonObject content) {
        JsonObject f = new JsonObject();
        f.addProperty("msgType", msgType);
        f.add("msgContent", content);
        return GSON.toJson(f);
    }

    private static JsonObject res(int status, String desc, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("desc", desc);
        r.add("data", data);
        return r;
    }

    private JsonArray deptInfo(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("dataDeptIds")) {
            JsonObject dept = find("depts", "deptId", id.getAsString());
            if (dept != null) list.add(copy(dept, "deptId", "deptName"));
        }
        return list;
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(table)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k));
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String last(String path) {
        return URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), StandardCharsets.UTF_8);
    }

    private static Set<String> ids(String joined) {
        Set<String> set = new HashSet<>(Arrays.asList((joined == null ? "" : joined).split(",")));
        set.remove("");
        return set;
    }

    private static JsonObject json(byte[] body) {
        JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
