package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

/**
 * Stand-in for the app's server, which cannot be had here: a small in-memory HTTP server seeded
 * from seed.json beside it. It serves every path the app calls with the JSON shapes its Api beans
 * read ({"code":0,"msg":..,"data":..}; pages as {"records","total","current","size"}), checks
 * passwords and bearer tokens, filters and pages lists, stores samples and results, numbers
 * samples, counts, verifies, deletes, and stores uploaded files and serves them back (at
 * file/info/{name} or any file/.../{name}).
 *
 * Start: java server.StandInServer [port] (default 8089), on 127.0.0.1.
 */
public final class StandInServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final java.util.Set<String> DATE_FIELDS = java.util.Set.of("sampleDate", "uploadTime", "checkTime");

    private final HttpServer http;
    private final JsonObject seed;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<JsonObject> kjSamples = new ArrayList<>();
    private final List<JsonObject> appSamples = new ArrayList<>();
    private final List<JsonObject> results = new ArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Random random = new Random();

    private StandInServer(int port, JsonObject seed) throws IOException {
        this.seed = seed;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on this port (0: a free one) with the data of seed.json. */
    public static StandInServer start(int port) throws IOException {
        Path file = Path.of(System.getProperty("seed", "stubs/server/seed.json"));
        return new StandInServer(port, JsonParser.parseString(Files.readString(file)).getAsJsonObject());
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stand-in server on " + server.host());
        for (JsonElement user : server.seed.getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject();
            System.out.println("  sign in: " + s(u, "mobile") + " / " + s(u, "password") + " (" + s(u, "username") + ")");
        }
    }

    public String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The product samples saved so far. */
    public List<JsonObject> kjSamples() {
        return kjSamples;
    }

    /** The quick-test samples saved so far. */
    public List<JsonObject> appSamples() {
        return appSamples;
    }

    /** The last verification code sent to this phone. */
    public String codeFor(String mobile) {
        return codes.get(mobile);
    }

    // ---------------------------------------------------------------- dispatch

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String raw = exchange.getRequestURI().getRawPath().substring(1);
        String path = URLDecoder.decode(raw, StandardCharsets.UTF_8);
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        try {
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.startsWith("file/") && files.containsKey(name)) {
                send(exchange, 200, files.get(name), "application/octet-stream");
                return;
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonObject body = type != null && type.startsWith("multipart/") ? new JsonObject() : json(bytes);
            JsonElement result;
            switch (path) {
                case "auth/token/login":
                    result = login(body);
                    break;
                case "message/sendCode":
                    result = sendCode(body);
                    break;
                case "admin/register":
                    result = register(body);
                    break;
                default:
                    JsonObject session = session(exchange);
                    if (session == null) {
                        reply(exchange, 200, "未登录或登录已过期", JsonNull.INSTANCE, 401);
                        return;
                    }
                    result = route(path, query, body, bytes, type, session, exchange);
                    break;
            }
            reply(exchange, 200, "操作成功", result);
        } catch (Failure f) {
            reply(exchange, 200, f.getMessage(), JsonNull.INSTANCE, 1);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, "服务器错误：" + e, JsonNull.INSTANCE, 1);
        }
    }

    private JsonElement route(String path, Map<String, String> query, JsonObject body, byte[] bytes,
                              String type, JsonObject session, HttpExchange exchange) throws IOException {
        JsonObject user = user(s(session, "mobile"));
        if (path.startsWith("enter/entinfo/getMarketInfoByUnisicn/")) {
            String uniscid = path.substring(path.lastIndexOf('/') + 1);
            return array(seed.getAsJsonArray("markets"), m -> uniscid.equals(s(m, "buyerUniscid")));
        }
        if (path.startsWith("extend/kjsample/get/")) {
            JsonObject sample = find(kjSamples, "id", path.substring(path.lastIndexOf('/') + 1));
            JsonObject row = new JsonObject();
            row.add("sampleVo", sample.get("sampleVo"));
            row.add("kzVo", sample.get("kzVo"));
            return row;
        }
        if (path.startsWith("extend/kjsampleApp/byId/")) {
            String sampleId = path.substring(path.lastIndexOf('/') + 1);
            return array(results, r -> sampleId.equals(s(r, "sampleId")));
        }
        switch (path) {
            case "auth/token/logout":
                sessions.values().remove(session);
                return JsonNull.INSTANCE;
            case "auth/token/switch":
                return switchEnterprise(user, body);
            case "admin/user/info":
                return userInfo(user, s(session, "cipherId"));
            case "admin/upgrade/latest":
                JsonObject upgrade = seed.getAsJsonObject("upgrade").deepCopy();
                upgrade.addProperty("downloadUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + s(upgrade, "downloadUrl"));
                return upgrade;
            case "admin/sys-file/upload":
                return upload(bytes, type, exchange);
            case "enter/entinfo/verify":
                return verify(s(body, "socialCreditCode"));
            case "enter/entinfo/getEntInfoByEntNameOrRegno":
                return searchEnterprises(s(body, "search"));
            case "enter/exterEntNum/findEntSpotCheckPage":
                return spotCheckPage(body);
            case "enter/entemployee/getEmployeeListByEntId":
                return array(seed.getAsJsonArray("employees"), e -> s(e, "entId").equals(query.get("entId")));
            case "erp/warehousingorder/getLedger":
                return ledger(body);
            case "extend/kjsample/getKjId":
            case "extend/kjsampleApp/getKjId":
                return GSON.toJsonTree(number(query.getOrDefault("kjType", "K")));
            case "extend/kjsample/save":
                return saveKjSample(body, user);
            case "extend/kjsample/page":
                return kjSamplePage(body);
            case "extend/kjsampleApp/getSampleType":
                return seed.get("sampleTypes");
            case "extend/kjsampleApp/getTestMethod":
                return seed.get("testMethods");
            case "extend/kjsampleApp/getTestProject":
                return seed.get("testProjects");
            case "extend/kjsampleApp/saveSample":
                return saveSample(body, user);
            case "extend/kjsampleApp/page":
                return samplePage(body);
            case "extend/kjsampleApp/getNum":
                return counts(s(body, "entName"));
            case "extend/kjsampleApp/updateSample":
                return verifyResult(body);
            case "extend/kjsampleApp/deleteRecordById":
                JsonObject sample = find(appSamples, "id", s(body, "id"));
                appSamples.remove(sample);
                results.removeIf(r -> s(r, "sampleId").equals(s(sample, "sampleId")));
                return JsonNull.INSTANCE;
            default:
                throw new Failure("未知接口：" + path);
        }
    }

    // ---------------------------------------------------------------- accounts

    private JsonElement login(JsonObject body) {
        JsonObject user = user(s(body, "mobile"));
        if (user == null || !s(user, "password").equals(s(body, "password"))) {
            throw new Failure("手机号或密码错误");
        }
        String cipherId = null;
        for (JsonElement m : user.getAsJsonArray("enterprises")) {
            if (cipherId == null || "1".equals(s(m.getAsJsonObject(), "defaultFlag"))) {
                cipherId = s(m.getAsJsonObject(), "cipherId");
            }
        }
        return token(user, cipherId);
    }

    private JsonObject token(JsonObject user, String cipherId) {
        String token = UUID.randomUUID().toString();
        JsonObject session = new JsonObject();
        session.addProperty("mobile", s(user, "mobile"));
        session.addProperty("cipherId", cipherId);
        sessions.put(token, session);
        JsonObject bean = new JsonObject();
        bean.addProperty("access_token", token);
        bean.addProperty("token_type", "Bearer");
        bean.addProperty("refresh_token", UUID.randomUUID().toString());
        return bean;
    }

    private JsonObject session(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? sessions.get(auth.substring(7)) : null;
    }

    private JsonElement sendCode(JsonObject body) {
        String mobile = s(body, "mobile");
        if (mobile.length() != 11) {
            throw new Failure("手机号格式不正确");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        codes.put(mobile, code);
        System.out.println("verification code for " + mobile + ": " + code);
        return JsonNull.INSTANCE;
    }

    private JsonElement register(JsonObject body) {
        String mobile = s(body, "mobile");
        if (!s(body, "code").equals(codes.get(mobile))) {
            throw new Failure("验证码错误");
        }
        if (user(mobile) != null) {
            throw new Failure("该手机号已注册");
        }
        codes.remove(mobile);
        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        user.addProperty("password", s(body, "password"));
        user.addProperty("username", mobile);
        user.addProperty("userIdentity", "1");
        user.add("enterprises", new JsonArray());
        seed.getAsJsonArray("users").add(user);
        return JsonNull.INSTANCE;
    }

    private JsonElement switchEnterprise(JsonObject user, JsonObject body) {
        String cipherId = s(body, "entId");
        if (!s(body, "mobile").equals("switchToken@" + s(user, "username"))) {
            throw new Failure("用户不匹配");
        }
        JsonObject target = null;
        for (JsonElement m : user.getAsJsonArray("enterprises")) {
            if (s(m.getAsJsonObject(), "cipherId").equals(cipherId)) {
                target = m.getAsJsonObject();
            }
        }
        if (target == null) {
            throw new Failure("不属于该企业");
        }
        for (JsonElement m : user.getAsJsonArray("enterprises")) {
            m.getAsJsonObject().addProperty("defaultFlag", m == target ? "1" : "0");
        }
        return token(user, cipherId);
    }

    private JsonElement userInfo(JsonObject user, String cipherId) {
        JsonObject sysUser = new JsonObject();
        sysUser.addProperty("username", s(user, "username"));
        sysUser.addProperty("userIdentity", s(user, "userIdentity"));
        JsonArray list = new JsonArray();
        for (JsonElement m : user.getAsJsonArray("enterprises")) {
            JsonObject membership = m.getAsJsonObject();
            JsonObject ent = enterprise(e -> s(e, "cipherId").equals(s(membership, "cipherId")));
            JsonObject vo = new JsonObject();
            for (String key : new String[]{"cipherId", "entId", "entName", "uniscid", "entType", "director", "businessAddr", "contactTel"}) {
                vo.addProperty(key, s(ent, key));
            }
            for (String key : new String[]{"jobType", "jobTypeName", "employeeIdentity"}) {
                vo.addProperty(key, s(membership, key));
            }
            vo.addProperty("name", s(user, "username"));
            vo.addProperty("defaultFlag", s(membership, "cipherId").equals(cipherId) ? "1" : "0");
            list.add(vo);
        }
        JsonObject bean = new JsonObject();
        bean.add("sysUser", sysUser);
        bean.add("entInfoVoList", list);
        return bean;
    }

    private JsonObject user(String mobile) {
        for (JsonElement u : seed.getAsJsonArray("users")) {
            if (s(u.getAsJsonObject(), "mobile").equals(mobile)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- enterprises and products

    private JsonObject enterprise(Predicate<JsonObject> test) {
        for (JsonElement e : seed.getAsJsonArray("enterprises")) {
            if (test.test(e.getAsJsonObject())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonElement verify(String code) {
        JsonObject ent = enterprise(e -> s(e, "uniscid").equalsIgnoreCase(code));
        JsonObject row = new JsonObject();
        row.addProperty("exist", ent != null);
        row.add("enterprise", ent == null ? JsonNull.INSTANCE : ent);
        row.addProperty("remark", ent == null ? "未查询到企业" : "");
        return row;
    }

    private JsonElement searchEnterprises(String search) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("enterprises")) {
            JsonObject ent = e.getAsJsonObject();
            if (s(ent, "entName").contains(search) || s(ent, "uniscid").contains(search)) {
                list.add(ent);
            }
        }
        return list;
    }

    private JsonElement spotCheckPage(JsonObject body) {
        String search = s(body.getAsJsonObject("param"), "search");
        boolean located = body.has("longitude") && body.has("latitude");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("enterprises")) {
            JsonObject ent = e.getAsJsonObject();
            if (!s(ent, "entName").contains(search) && !s(ent, "uniscid").contains(search)) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "entName", "uniscid", "director", "creditGrade", "contact", "contactTel", "businessAddr"}) {
                row.addProperty(key, s(ent, key));
            }
            if (located) {
                double km = distance(body.get("latitude").getAsDouble(), body.get("longitude").getAsDouble(),
                        Double.parseDouble(s(ent, "latitude")), Double.parseDouble(s(ent, "longitude")));
                row.addProperty("distance", String.format(Locale.ROOT, "%.2f", km));
            }
            rows.add(row);
        }
        if (located) {
            rows.sort(Comparator.comparingDouble(r -> Double.parseDouble(s(r, "distance"))));
        }
        return page(rows, body);
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonElement ledger(JsonObject body) {
        JsonObject param = body.getAsJsonObject("param");
        List<JsonObject> rows = list(seed.getAsJsonArray("products"), p ->
                s(p, "buyerEntName").contains(s(param, "buyerEntName"))
                        && s(p, "buyerUniscid").contains(s(param, "buyerUniscid"))
                        && s(p, "goodsName").contains(s(param, "goodsName")));
        return page(rows, body);
    }

    // ---------------------------------------------------------------- samples

    private String number(String kjType) {
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
        return kjType + "360" + stamp + String.format(Locale.ROOT, "%03d", ids.incrementAndGet() % 1000);
    }

    private JsonElement saveKjSample(JsonObject body, JsonObject user) {
        JsonObject sampleVo = body.getAsJsonObject("sampleVo");
        String id = String.valueOf(ids.incrementAndGet());
        sampleVo.addProperty("id", id);
        sampleVo.addProperty("createBy", s(user, "username"));
        sampleVo.addProperty("createTime", now());
        sampleVo.addProperty("testConclusion", "0");
        JsonObject record = new JsonObject();
        record.addProperty("id", id);
        record.add("sampleVo", sampleVo);
        record.add("kzVo", body.has("kzVo") ? body.get("kzVo") : new JsonObject());
        record.add("fullSamplePic", body.get("fullSamplePic"));
        kjSamples.add(0, record);
        return new JsonObject();
    }

    private JsonElement kjSamplePage(JsonObject body) {
        JsonObject param = body.getAsJsonObject("param");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : kjSamples) {
            JsonObject vo = record.getAsJsonObject("sampleVo");
            if (s(vo, "sampleName").contains(s(param, "sampleName")) && s(vo, "sampleId").contains(s(param, "sampleId"))) {
                rows.add(vo);
            }
        }
        return page(rows, body);
    }

    /** insertType "1": a sample; "2": a result for a saved sample; "3": a sample with its result. */
    private JsonElement saveSample(JsonObject body, JsonObject user) {
        String insertType = s(body, "insertType");
        JsonObject sample;
        if ("2".equals(insertType)) {
            sample = find(appSamples, "sampleId", s(body.getAsJsonObject("resultVo"), "sampleId"));
        } else {
            sample = body.getAsJsonObject("sampleVo").deepCopy();
            sample.addProperty("id", String.valueOf(ids.incrementAndGet()));
            sample.addProperty("createBy", s(user, "username"));
            sample.addProperty("createTime", now());
            sample.addProperty("updateTime", now());
            sample.addProperty("modeType", s(body, "modeType"));
            sample.addProperty("testConclusion", "0");
            sample.addProperty("checkStatus", "");
            appSamples.add(0, sample);
        }
        if (!"1".equals(insertType)) {
            JsonObject result = body.getAsJsonObject("resultVo").deepCopy();
            result.addProperty("id", String.valueOf(ids.incrementAndGet()));
            result.addProperty("sampleId", s(sample, "sampleId"));
            result.addProperty("checkStatus", "0");
            result.addProperty("testTime", now());
            result.addProperty("createTime", now());
            result.addProperty("updateTime", now());
            results.add(result);
            for (String key : new String[]{"testMethod", "projectName", "testResult", "testResultPic", "testConclusion", "testMember", "testTime", "checkStatus", "updateTime"}) {
                sample.add(key, result.has(key) ? result.get(key) : JsonNull.INSTANCE);
            }
        }
        return new JsonObject();
    }

    private JsonElement samplePage(JsonObject body) {
        JsonObject param = body.getAsJsonObject("param");
        String search = s(param, "entName");
        String conclusion = s(param, "testConclusion");
        String checks = s(param, "checks");
        List<JsonObject> rows = list(appSamples, r -> matches(r, search)
                && (conclusion.isEmpty() || conclusion.equals(s(r, "testConclusion")))
                && (checks.isEmpty() || (!"0".equals(s(r, "testConclusion")) && checks.equals(s(r, "checkStatus")))));
        for (JsonObject row : rows) {
            row.addProperty("expire", overdue(row) ? "是" : "否");
        }
        return page(rows, body);
    }

    /** An untested sample taken more than a day ago is overdue. */
    private static boolean overdue(JsonObject row) {
        try {
            Date taken = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(s(row, "sampleDate"));
            return "0".equals(s(row, "testConclusion")) && System.currentTimeMillis() - taken.getTime() > 24L * 3600 * 1000;
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    /** A search is an enterprise name, a credit code (kept as entLinceNo) or a sample number. */
    private static boolean matches(JsonObject row, String search) {
        return search.isEmpty() || s(row, "entName").contains(search) || s(row, "sampleEntName").contains(search)
                || search.equalsIgnoreCase(s(row, "entLinceNo")) || search.equals(s(row, "sampleId"));
    }

    private JsonElement counts(String search) {
        int[] n = new int[3];
        for (JsonObject r : appSamples) {
            if (matches(r, search)) {
                String c = s(r, "testConclusion");
                n["2".equals(c) ? 0 : "1".equals(c) ? 1 : 2]++;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("negative", String.valueOf(n[0]));
        row.addProperty("positive", String.valueOf(n[1]));
        row.addProperty("notChecked", String.valueOf(n[2]));
        return row;
    }

    /** checkStatus "1" passed, "2" not passed; a failure needs its reason. */
    private JsonElement verifyResult(JsonObject body) {
        String status = s(body, "checkStatus");
        if (!"1".equals(status) && !"2".equals(status)) {
            throw new Failure("请选择审核结果");
        }
        if ("2".equals(status) && s(body, "checkRemarks").isEmpty()) {
            throw new Failure("请填写不通过原因");
        }
        JsonObject result = find(results, "id", s(body, "id"));
        for (String key : new String[]{"checkStatus", "checkRemarks", "checkMember", "checkTime"}) {
            result.addProperty(key, s(body, key));
        }
        result.addProperty("updateTime", now());
        JsonObject sample = find(appSamples, "sampleId", s(result, "sampleId"));
        sample.addProperty("checkStatus", status);
        sample.addProperty("updateTime", now());
        return new JsonObject();
    }

    // ---------------------------------------------------------------- files

    private JsonElement upload(byte[] bytes, String type, HttpExchange exchange) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("filename=\"");
            if (split < 0 || name < 0 || name > split) {
                continue;
            }
            String fileName = part.substring(name + 10, part.indexOf('"', name + 10));
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            int dot = fileName.lastIndexOf('.');
            String stored = UUID.randomUUID().toString().replace("-", "") + (dot < 0 ? "" : fileName.substring(dot));
            files.put(stored, content);
            JsonObject bean = new JsonObject();
            bean.addProperty("fileName", fileName);
            bean.addProperty("relativePath", stored);
            bean.addProperty("fullPath", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/file/info/" + stored);
            return bean;
        }
        throw new Failure("没有上传文件");
    }

    // ---------------------------------------------------------------- helpers

    private static JsonElement page(List<JsonObject> rows, JsonObject body) {
        int current = body.has("current") ? body.get("current").getAsInt() : 1;
        int size = body.has("size") ? body.get("size").getAsInt() : 10;
        JsonArray records = new JsonArray();
        rows.stream().skip((long) (current - 1) * size).limit(size).forEach(records::add);
        JsonObject page = new JsonObject();
        page.add("records", records);
        page.addProperty("total", rows.size());
        page.addProperty("current", current);
        page.addProperty("size", size);
        return page;
    }

    private static List<JsonObject> list(Iterable<? extends JsonElement> source, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : source) {
            if (test.test(e.getAsJsonObject())) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    private static JsonArray array(Iterable<? extends JsonElement> source, Predicate<JsonObject> test) {
        JsonArray array = new JsonArray();
        list(source, test).forEach(array::add);
        return array;
    }

    private static JsonObject find(List<JsonObject> rows, String key, String value) {
        return rows.stream().filter(r -> s(r, key).equals(value)).findFirst()
                .orElseThrow(() -> new Failure("记录不存在"));
    }

    /** A string member, "" when missing or null. */
    static String s(JsonObject object, String key) {
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = object.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static JsonObject json(byte[] bytes) {
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        JsonObject body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        dates(body);
        return body;
    }

    /** Date fields are kept as dates: "2026-11-3" is stored as "2026-11-03 00:00:00". */
    private static void dates(JsonObject object) {
        for (Map.Entry<String, JsonElement> member : object.entrySet()) {
            if (member.getValue().isJsonObject()) {
                dates(member.getValue().getAsJsonObject());
            } else if (DATE_FIELDS.contains(member.getKey()) && member.getValue().isJsonPrimitive()) {
                String value = member.getValue().getAsString();
                for (String pattern : new String[]{"yyyy-M-d H:m:s", "yyyy-M-d"}) {
                    try {
                        member.setValue(new com.google.gson.JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                                .format(new SimpleDateFormat(pattern, Locale.ROOT).parse(value))));
                        break;
                    } catch (java.text.ParseException e) {
                        // not of this pattern
                    }
                }
            }
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    private static void reply(HttpExchange exchange, int status, String msg, JsonElement data) throws IOException {
        reply(exchange, status, msg, data, status == 200 ? 0 : 1);
    }

    private static void reply(HttpExchange exchange, int status, String msg, JsonElement data, int code) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", data);
        send(exchange, status, GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A refused request: answered with code 1 and this message. */
    private static final class Failure extends RuntimeException {

        Failure(String message) {
            super(message);
        }
    }
}
