// Stand-in for the app's API server (a server that cannot be had): state in memory, seed from /apiserver/seed.txt.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers the app's {@code <Class>/<method>} calls (routed on the last two path segments) from what it was told
 * while running and from the seed file. Uploaded files are served at {@code /files/<id>.jpg}.
 */
public class ApiServer {

    /** Crypt keys and MD5 salts of the app-built token: BaseActivity's pair and MyActivity's pair. */
    private static final String[] KEYS = {"YOUR_KEY", "YOUR_CRYPT_KEY"};
    private static final String[] SALTS = {"haoyunhl", "YOUR_TOKEN_SALT"};
    private static final String[] USER_FIELDS = {"id", "appid", "userid", "wxid", "username", "mobile",
            "authentic_file", "authentic", "group_id", "fromusername", "nickname", "sex", "language", "city", "province",
            "country", "headimgurl", "position", "subscribe_time", "unionid", "status", "is_admin", "schedule_type_id",
            "c_time", "last_login_ip", "last_login_time", "unit_name", "unit_address", "unit_fax", "bussiness_type", "lv",
            "score", "review", "source", "u_review", "business_type_name", "review_status_name", "is_review_can_submit",
            "sex_name", "image_url"};
    private static final String[] REVIEW_NAMES = {"未认证", "审核中", "已认证", "未通过"};
    private static final Pattern ID_NO = Pattern.compile("\\d{14}[0-9Xx]|\\d{17}[0-9Xx]");

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static class Req {
        final Map<String, String> p = new HashMap<>();
        String base;
        byte[] file;

        String get(String key) {
            return p.getOrDefault(key, "");
        }
    }

    private static class User {
        final Map<String, String> f = new LinkedHashMap<>();
        String password;
        Map<String, String> auth;
    }

    private static class Ship {
        final Map<String, String> f = new LinkedHashMap<>();
        String invite;
        String wifiPassword = "";
        Map<String, String> auth;
    }

    /** One AIS report of the seed. */
    private static class Fix {
        String name, mmsi, navStatus;
        long time;
        double lat, lng, course, speed;
    }

    /** One camera of the seed, installed on the ship of that name. */
    private static class Camera {
        String id, ship, sn, channel, name;
    }

    private final HttpServer server;
    private final Random random = new Random();
    private final Map<String, String> sexes = new LinkedHashMap<>();
    private final Map<String, String> businessTypes = new LinkedHashMap<>();
    private final Map<String, String> shipTypes = new LinkedHashMap<>();
    private final List<Fix> fixes = new ArrayList<>();
    private final List<Camera> cameras = new ArrayList<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> loginTokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Ship> ships = new LinkedHashMap<>();
    private final Map<String, String[]> runners = new LinkedHashMap<>(); // runner id -> {ship id, user id}
    private final Set<String> monitorRights = new HashSet<>();            // "<user id>/<ship id>"
    private final List<String[]> located = new ArrayList<>();             // {user id, ship id}, oldest first
    private final Map<String, byte[]> files = new HashMap<>();
    private int userSeq = 1, shipSeq = 1, runnerSeq = 1, fileSeq = 1;

    private ApiServer(int port) throws IOException {
        loadSeed();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + s.port() + "/index.php/");
    }

    // ---------------------------------------------------------------- seed

    private void loadSeed() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("/apiserver/seed.txt");
        if (in == null) throw new IOException("classpath resource /apiserver/seed.txt missing");
        long now = System.currentTimeMillis();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\\|", -1);
                switch (f[0]) {
                    case "sex": sexes.put(f[1], f[2]); break;
                    case "business": businessTypes.put(f[1], f[2]); break;
                    case "shiptype": shipTypes.put(f[1], f[2]); break;
                    case "ship": {
                        Ship s = newShip("", f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], "", "1");
                        s.f.put("review", "2");
                        s.invite = f[9];
                        break;
                    }
                    case "ais": {
                        Fix x = new Fix();
                        x.name = f[1];
                        x.mmsi = f[2];
                        x.time = f[3].contains("-") ? parseTime(f[3]) : now - Long.parseLong(f[3]) * 60000L;
                        x.lat = Double.parseDouble(f[4]);
                        x.lng = Double.parseDouble(f[5]);
                        x.course = Double.parseDouble(f[6]);
                        x.speed = Double.parseDouble(f[7]);
                        x.navStatus = f[8];
                        fixes.add(x);
                        break;
                    }
                    case "camera": {
                        Camera c = new Camera();
                        c.id = String.valueOf(cameras.size() + 1);
                        c.ship = f[1];
                        c.sn = f[2];
                        c.channel = f[3];
                        c.name = f[4];
                        cameras.add(c);
                        break;
                    }
                    default: throw new IOException("bad seed line: " + line);
                }
            }
        }
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            Req r = new Req();
            r.base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/files/")) {
                byte[] data = files.get(path.substring(7).replaceFirst("\\.jpg$", ""));
                send(ex, data == null ? 404 : 200, "image/jpeg", data == null ? new byte[0] : data);
                return;
            }
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher m = type == null ? null : Pattern.compile("multipart/form-data;.*boundary=\"?([^\";]+)").matcher(type);
            if (m != null && m.find()) parseMultipart(body, m.group(1), r);
            else parseForm(new String(body, ISO_8859_1), r.p);
            String[] seg = path.split("/");
            String route = seg.length < 2 ? "" : seg[seg.length - 2] + "/" + seg[seg.length - 1];
            Object reply;
            try {
                reply = route.equals("Media/upload") ? upload(r) : dispatch(route, r);
            } catch (Fail f) {
                String msg = f.getMessage();
                reply = route.equals("Media/upload") ? map("status", false, "msg", msg)
                        : map("result", map("status", false, "msg", msg, "code", f.code), "msg", msg, "error", msg);
            }
            send(ex, 200, "application/json; charset=utf-8", json(reply).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static void parseForm(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) return;
        for (String kv : text.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    /** Text parts become fields; the first part with a file name is the file. */
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = headerAttr(head, "name"), fileName = headerAttr(head, "filename");
            if (fileName != null) {
                if (r.file == null) r.file = data.getBytes(ISO_8859_1);
            } else if (name != null) {
                r.p.put(name, new String(data.getBytes(ISO_8859_1), UTF_8));
            }
        }
    }

    private static String headerAttr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    // ---------------------------------------------------------------- JSON

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> strings(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> result = map("status", true, "msg", "");
        result.putAll(map(kv));
        return map("result", result);
    }

    private static String json(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString();
    }

    private static void write(StringBuilder b, Object o) {
        if (o == null) {
            b.append("null");
        } else if (o instanceof Map) {
            b.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (b.charAt(b.length() - 1) != '{') b.append(',');
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
            }
            b.append('}');
        } else if (o instanceof Collection) {
            b.append('[');
            for (Object e : (Collection<?>) o) {
                if (b.charAt(b.length() - 1) != '[') b.append(',');
                write(b, e);
            }
            b.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            b.append(o);
        } else {
            b.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }

    // ---------------------------------------------------------------- helpers

    private static void check(boolean ok, int code, String msg) {
        if (!ok) throw new Fail(code, msg);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static long parseTime(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text.trim()).getTime();
        } catch (ParseException e) {
            throw new Fail(4001, "时间格式错误");
        }
    }

    private static int intOr(String text, int fallback) {
        try {
            return Math.max(1, Integer.parseInt(text.trim()));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int max = intOr(r.get("max"), 10), from = (intOr(r.get("page"), 1) - 1) * max;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + max));
    }

    private String fileUrl(Req r, String id) {
        return files.containsKey(id) ? r.base + "/files/" + id + ".jpg" : "";
    }

    private String fileId(String id) {
        return "null".equals(id) ? "" : id;
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) if (u.f.get("mobile").equals(mobile)) return u;
        return null;
    }

    /** The user of a login token or of an app-built token, else failure 4010. */
    private User user(Req r) {
        String token = r.get("access_token"), id = loginTokens.get(token);
        int half = (token.length() - 32) / 2;
        for (int k = 0; id == null && half > 0 && token.length() == 2 * half + 32 && k < KEYS.length; k++) {
            try {
                String pid = decrypt(token.substring(0, half), KEYS[k]), ms = decrypt(token.substring(half, 2 * half), KEYS[k]);
                if (pid.endsWith("456") && pid.contains("*")) pid = pid.substring(0, pid.length() - 3).replaceAll("\\*+$", "");
                if (md5(pid + ms + SALTS[k]).equalsIgnoreCase(token.substring(2 * half))) id = pid;
            } catch (Exception e) {
                // not a token of this key
            }
        }
        check(id != null && users.containsKey(id), 4010, "无效的token");
        return users.get(id);
    }

    private static String decrypt(String hex, String key) throws Exception {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(UTF_8), 8), "DES"));
        return new String(c.doFinal(data), UTF_8);
    }

    private static String md5(String text) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))) b.append(String.format("%02x", x));
        return b.toString();
    }

    private String randomHex() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 32; i++) b.append(Integer.toHexString(random.nextInt(16)));
        return b.toString();
    }

    private Map<String, Object> userJson(User u, Req r) {
        Map<String, Object> m = new LinkedHashMap<>();
        String review = u.f.get("review");
        for (String k : USER_FIELDS) m.put(k, u.f.getOrDefault(k, ""));
        m.put("business_type_name", businessTypes.getOrDefault(u.f.get("bussiness_type"), ""));
        m.put("review_status_name", REVIEW_NAMES[Integer.parseInt(review)]);
        m.put("is_review_can_submit", String.valueOf("0".equals(review) || "3".equals(review)));
        m.put("sex_name", sexes.getOrDefault(u.f.get("sex"), ""));
        m.put("image_url", fileUrl(r, u.f.get("headimgurl")));
        return m;
    }

    private Ship ship(Req r) {
        Ship s = ships.get(r.get("ship_id"));
        check(s != null, 4040, "船舶不存在");
        return s;
    }

    private static void owner(User u, Ship s) {
        check(u.f.get("id").equals(s.f.get("uid")), 4030, "不是您的船舶，无权操作");
    }

    private boolean isRunner(User u, Ship s) {
        for (String[] x : runners.values()) if (x[1].equals(s.f.get("id")) && x[2].equals(u.f.get("id"))) return true;
        return false;
    }

    private boolean canView(User u, Ship s) {
        return u.f.get("id").equals(s.f.get("uid")) || isRunner(u, s) || monitorRights.contains(u.f.get("id") + "/" + s.f.get("id"));
    }

    private List<Camera> camerasOf(String shipName) {
        List<Camera> list = new ArrayList<>();
        for (Camera c : cameras) if (c.ship.equals(shipName)) list.add(c);
        return list;
    }

    private Fix latestFix(String shipName) {
        Fix latest = null;
        for (Fix x : fixes) if (x.name.equals(shipName) && (latest == null || x.time > latest.time)) latest = x;
        return latest;
    }

    private String mmsiOf(Ship s) {
        Fix x = latestFix(s.f.get("name"));
        return !s.f.get("mmsi").isEmpty() || x == null ? s.f.get("mmsi") : x.mmsi;
    }

    private Ship newShip(String uid, String name, String mmsi, String typeId, String deadweight, String length,
                         String width, String cover, String crane, String imageId, String source) {
        Ship s = new Ship();
        String id = String.valueOf(shipSeq++);
        s.f.putAll(strings("id", id, "name", name, "mmsi", mmsi, "type_id", typeId, "deadweight", deadweight,
                "length", length, "width", width, "draught", "0", "has_cover", cover, "has_crane", crane,
                "image_id", imageId, "uid", uid, "review", "0", "source", source, "c_time", now()));
        s.invite = String.valueOf(10000000 + random.nextInt(90000000));
        ships.put(id, s);
        return s;
    }

    private void checkShipForm(Req r) {
        String name = r.get("name").trim();
        check(!name.isEmpty() && name.length() <= 30, 4001, "船名须为1-30个字");
        check(shipTypes.containsKey(r.get("type_id")), 4001, "船舶类型错误");
        check(r.get("deadweight").matches("0*[1-9]\\d{0,6}"), 4001, "载重吨须为1-9999999的整数");
    }

    private Map<String, Object> shipJson(Ship s, User viewer, Req r) {
        Map<String, Object> m = new LinkedHashMap<>(s.f);
        String review = s.f.get("review"), uid = s.f.get("uid");
        User owner = users.get(uid);
        boolean own = viewer != null && viewer.f.get("id").equals(uid);
        m.put("mmsi", mmsiOf(s));
        m.put("type_name", shipTypes.getOrDefault(s.f.get("type_id"), ""));
        m.put("has_monitor", camerasOf(s.f.get("name")).isEmpty() ? "0" : "1");
        m.put("image_url", fileUrl(r, s.f.get("image_id")));
        m.put("image_path", "");
        m.put("s_review", review);
        m.put("review_status_name", REVIEW_NAMES[Integer.parseInt(review)]);
        m.put("is_review_pass", "2".equals(review) ? "1" : "0");
        m.put("is_delete", "0");
        m.put("contact_person", owner == null ? "" : owner.f.get("username"));
        m.put("contact_phone", owner == null ? "" : owner.f.get("mobile"));
        m.put("has_deal", "0");
        m.put("can_op", own);
        m.put("is_review_can_submit", own && ("0".equals(review) || "3".equals(review)));
        return m;
    }

    private List<Object> shipsNamed(String part, User viewer, Req r, boolean brief) {
        List<Object> list = new ArrayList<>();
        for (Ship s : ships.values()) {
            if (!s.f.get("name").toLowerCase().contains(part.toLowerCase())) continue;
            list.add(brief ? map("id", s.f.get("id"), "name", s.f.get("name")) : shipJson(s, viewer, r));
        }
        return list;
    }

    // ---------------------------------------------------------------- endpoints

    private Object upload(Req r) {
        user(r);
        check(r.file != null && r.file.length > 0, 4001, "没有上传文件");
        String id = String.valueOf(fileSeq++);
        files.put(id, r.file);
        return map("status", true, "id", id, "image_url", fileUrl(r, id));
    }

    private Object dispatch(String route, Req r) {
        switch (route) {
            case "Auth/register": {
                String mobile = r.get("mobile").trim();
                check(!mobile.isEmpty(), 4001, "手机号不能为空");
                check(byMobile(mobile) == null, 4001, "该手机号已注册");
                check(r.get("password").length() >= 6, 4001, "密码不能少于6位");
                check(businessTypes.containsKey(r.get("business_type")), 4001, "身份类型错误");
                User u = new User();
                for (String k : USER_FIELDS) u.f.put(k, "");
                String id = String.valueOf(userSeq++);
                u.f.putAll(strings("id", id, "userid", id, "username", mobile, "mobile", mobile, "sex", "1", "status", "1",
                        "is_admin", "0", "c_time", now(), "bussiness_type", r.get("business_type"), "lv", "1",
                        "score", "0", "review", "0", "source", "2", "u_review", "0"));
                u.password = r.get("password");
                users.put(id, u);
                return ok("data", map("id", id));
            }
            case "Auth/login": {
                User u = byMobile(r.get("username").trim());
                check(u != null && u.password.equals(r.get("password")), 4001, "用户名或密码错误");
                String token = randomHex();
                loginTokens.put(token, u.f.get("id"));
                u.f.put("last_login_time", now());
                return ok("data", map("id", u.f.get("id"), "mobile", u.f.get("mobile"), "username", u.f.get("username")),
                        "token", map("access_token", token, "expires_in", 7200, "refresh_token", randomHex()));
            }
            case "Auth/change_pass_by_mobile": {
                User u = byMobile(r.get("telephone").trim());
                check(u != null, 4040, "该手机号未注册");
                check(r.get("code").length() >= 6, 4001, "密码不能少于6位");
                u.password = r.get("code");
                return ok();
            }
            case "Auth/change_pass": {
                User u = user(r);
                check(u.password.equals(r.get("old_pass")), 4001, "原密码错误");
                check(r.get("new_pass").length() >= 6, 4001, "密码不能少于6位");
                u.password = r.get("new_pass");
                return ok();
            }
            case "Data/get_sex_list": return ok("list", sexes);
            case "Data/get_business_type_list": return ok("list", businessTypes);
            case "Data/get_ship_type_map": return ok("list", shipTypes);
            case "MobileSms/send_valid_code":
            case "MobileSms/send_none_valid_code": {
                String tel = r.get("telephone").trim();
                check(!tel.isEmpty(), 4001, "手机号不能为空");
                boolean known = byMobile(tel) != null;
                check(route.endsWith("/send_none_valid_code") || !known, 4001, "该手机号已注册");
                check(route.endsWith("/send_valid_code") || known, 4040, "该手机号未注册");
                String code = String.valueOf(100000 + random.nextInt(900000));
                smsCodes.put(tel, code);
                System.out.println("SMS to " + tel + ": " + code);
                return ok("code", code);
            }
            case "Monitor/get_invite_code": {
                User u = user(r);
                Ship s = ship(r);
                check(u.f.get("id").equals(s.f.get("uid")), 6001, "不是您的船舶，您无权查看!");
                return ok("data", s.invite);
            }
            case "Monitor/change_invite_code": {
                User u = user(r);
                Ship s = ship(r);
                owner(u, s);
                check(s.invite.equals(r.get("old_code")), 4001, "原邀请码错误");
                check(r.get("new_code").matches("\\d{8}"), 4001, "邀请码须为8位数字");
                s.invite = r.get("new_code");
                return ok();
            }
            case "Monitor/change_wifi_password": {
                User u = user(r);
                Ship s = ship(r);
                owner(u, s);
                check(r.get("new_pass").length() >= 8, 4001, "密码不能少于8位");
                s.wifiPassword = r.get("new_pass");
                return ok();
            }
            case "Monitor/check_monitor_code": {
                User u = user(r);
                Ship s = ship(r);
                check(s.invite.equals(r.get("monitor_code").trim()), 4030, "邀请码错误");
                monitorRights.add(u.f.get("id") + "/" + s.f.get("id"));
                return ok();
            }
            case "Monitor/check_monitor_rights":
            case "Monitor/is_monitor_can_viewed": {
                User u = user(r);
                Ship s = ship(r);
                check(!camerasOf(s.f.get("name")).isEmpty(), 6102, "该船舶没有监控设备");
                check(canView(u, s), 6101, "您没有查看该船舶监控的权限");
                return ok();
            }
            case "Monitor/get_monitor_list": {
                User u = user(r);
                Ship s = ship(r);
                check(canView(u, s), 6101, "您没有查看该船舶监控的权限");
                Map<String, Object> list = new LinkedHashMap<>();
                for (Camera c : camerasOf(s.f.get("name"))) list.put(c.id, map("name", c.name, "url", c.sn + "#" + c.channel));
                return ok("list", list);
            }
            case "Monitor/start_play": {
                for (Camera c : cameras) {
                    if (c.sn.equals(r.get("sn")) && c.channel.equals(r.get("camera"))) {
                        return ok("url", r.base + "/stream/" + c.sn + "_" + c.channel + ".mp4");
                    }
                }
                throw new Fail(4040, "未找到该监控设备");
            }
            case "Monitor/refresh_monitor": {
                user(r);
                boolean known = false;
                for (Camera c : cameras) known |= c.sn.equals(r.get("sn"));
                check(known, 4040, "未找到该监控设备");
                return ok();
            }
            case "Monitor/logout_monitor": {
                user(r);
                return ok();
            }
            case "Ship/add_ship": {
                User u = user(r);
                checkShipForm(r);
                Ship s = newShip(u.f.get("id"), r.get("name").trim(), r.get("mmsi"), r.get("type_id"), r.get("deadweight"),
                        r.get("length"), r.get("width"), r.get("has_cover"), r.get("has_crane"), fileId(r.get("image_id")),
                        r.get("source"));
                return ok("ship_id", s.f.get("id"));
            }
            case "Ship/update_ship": {
                User u = user(r);
                Ship s = ship(r);
                owner(u, s);
                checkShipForm(r);
                s.f.putAll(strings("name", r.get("name").trim(), "mmsi", r.get("mmsi"), "type_id", r.get("type_id"),
                        "deadweight", r.get("deadweight"), "length", r.get("length"), "width", r.get("width"),
                        "has_cover", r.get("has_cover"), "has_crane", r.get("has_crane"), "image_id", fileId(r.get("image_id"))));
                return ok();
            }
            case "Ship/delete_ship": {
                User u = user(r);
                Ship s = ship(r);
                owner(u, s);
                ships.remove(s.f.get("id"));
                runners.values().removeIf(x -> x[1].equals(s.f.get("id")));
                return ok();
            }
            case "Ship/add_ship_runner2": {
                User u = user(r);
                Ship s = ship(r);
                owner(u, s);
                User runner = byMobile(r.get("telephone").trim());
                check(runner != null, 4040, "该手机号未注册");
                check(runner != u && !isRunner(runner, s), 4001, "该用户已是船员");
                String id = String.valueOf(runnerSeq++);
                runners.put(id, new String[]{id, s.f.get("id"), runner.f.get("id")});
                return ok();
            }
            case "Ship/delete_ship_runner": {
                User u = user(r);
                Ship s = ship(r);
                owner(u, s);
                String[] x = runners.get(r.get("ship_runner_id"));
                check(x != null && x[1].equals(s.f.get("id")), 4040, "船员不存在");
                runners.remove(x[0]);
                return ok();
            }
            case "Ship/get_ship_runner_list": {
                Ship s = ship(r);
                List<Object> list = new ArrayList<>();
                for (String[] x : runners.values()) {
                    if (!x[1].equals(s.f.get("id"))) continue;
                    User ru = users.get(x[2]);
                    list.add(map("id", x[0], "user", map("mobile", ru.f.get("mobile"), "username", ru.f.get("username"),
                            "image_url", fileUrl(r, ru.f.get("headimgurl")))));
                }
                return ok("list", list);
            }
            case "Ship/get_runner_ship_count": {
                User u = user(r);
                int count = 0;
                for (Ship s : ships.values()) if (isRunner(u, s)) count++;
                return ok("count", count);
            }
            case "Ship/get_ship": {
                User u = user(r);
                return ok("ship", shipJson(ship(r), u, r));
            }
            case "Ship/get_ship_list_with_page": {
                User u = user(r);
                List<Object> mine = new ArrayList<>();
                for (Ship s : ships.values()) {
                    if (u.f.get("id").equals(s.f.get("uid")) || isRunner(u, s)) mine.add(shipJson(s, u, r));
                }
                return ok("totalCount", mine.size(), "list", page(mine, r));
            }
            case "Ship/query_ship_list_with_page": {
                List<Object> found = shipsNamed(r.get("name").trim(), null, r, false);
                return ok("totalCount", found.size(), "list", page(found, r));
            }
            case "Ship/query_ship_by_name": {
                User u = user(r);
                if (r.get("type").equals("locate")) {
                    Set<String> ids = new LinkedHashSet<>();
                    for (int i = located.size() - 1; i >= 0; i--) {
                        String[] x = located.get(i);
                        if (x[0].equals(u.f.get("id")) && ships.containsKey(x[1])) ids.add(x[1]);
                    }
                    List<Object> data = new ArrayList<>();
                    for (String id : ids) {
                        if (data.size() < intOr(r.get("length"), 10)) data.add(map("id", id, "name", ships.get(id).f.get("name")));
                    }
                    return ok("data", data);
                }
                String name = r.get("name").trim();
                return ok("data", name.isEmpty() ? new ArrayList<>() : shipsNamed(name, u, r, true));
            }
            case "Ship/get_ship_position": {
                User u = user(r);
                String name = r.get("name").trim();
                Ship found = null;
                for (Ship s : ships.values()) if (found == null && s.f.get("name").equals(name)) found = s;
                Fix x = latestFix(name);
                check(found != null && x != null, 4040, "暂无该船舶位置信息");
                located.add(new String[]{u.f.get("id"), found.f.get("id")});
                return ok("mmsi", x.mmsi, "latitude", x.lat, "longitude", x.lng, "course", x.course, "speed", x.speed,
                        "postime", x.time / 1000, "navStatus", x.navStatus);
            }
            case "Ship/query_ship_track": {
                Ship s = ships.get(r.get("ship_id"));
                String mmsi = r.get("mmsi").equals("null") ? "" : r.get("mmsi");
                check(s != null || !mmsi.isEmpty(), 4040, "船舶不存在");
                long from = parseTime(r.get("startTime")), to = parseTime(r.get("endTime"));
                List<Fix> track = new ArrayList<>();
                for (Fix x : fixes) {
                    boolean mine = s != null ? x.name.equals(s.f.get("name")) : x.mmsi.equals(mmsi);
                    if (mine && x.time >= from && x.time <= to) track.add(x);
                }
                track.sort((a, b) -> Long.compare(a.time, b.time));
                List<Object> data = new ArrayList<>();
                for (Fix x : track) data.add(map("latitude", x.lat, "longitude", x.lng, "course", x.course));
                return ok("data", data);
            }
            case "ShipAuth/get_ship_authentication": {
                Ship s = ship(r);
                Map<String, Object> a = map("name", s.f.get("name"), "ship_owner_name", "", "ship_owner_id_no", "",
                        "owner_file_id", "");
                if (s.auth != null) a.putAll(s.auth);
                a.put("owner_file_url", fileUrl(r, (String) a.get("owner_file_id")));
                return ok("ship_authentication", a);
            }
            case "ShipAuth/submit_ship_authentication": {
                Ship s = ship(r);
                check(!r.get("name").trim().isEmpty() && !r.get("ship_owner_name").trim().isEmpty(), 4001, "请填写船名和船主姓名");
                check(ID_NO.matcher(r.get("ship_owner_id_no")).matches(), 4001, "身份证号码格式错误");
                check(files.containsKey(r.get("owner_file_id")), 4001, "请上传船主照片");
                s.auth = new LinkedHashMap<>();
                for (String k : new String[]{"name", "ship_owner_name", "ship_owner_id_no", "owner_file_id",
                        "certificat_file_id", "inspect_file_id", "seaworthness_file_id", "operation_file_id",
                        "transportation_file_id", "id_front_file_id", "id_end_file_id"}) {
                    s.auth.put(k, r.get(k));
                }
                s.f.put("review", "1");
                return ok();
            }
            case "User/get_user_info": return ok("user", userJson(user(r), r));
            case "User/update_single_user_info": {
                User u = user(r);
                String key = r.get("key"), value = r.get("value");
                check(Arrays.asList("username", "unit_name", "unit_address", "unit_fax", "sex", "headimgurl", "bussiness_type")
                        .contains(key), 4001, "不能修改该项");
                check(!key.equals("sex") || sexes.containsKey(value), 4001, "性别错误");
                check(!key.equals("bussiness_type") || businessTypes.containsKey(value), 4001, "身份类型错误");
                check(!key.equals("headimgurl") || files.containsKey(value), 4001, "图片不存在");
                u.f.put(key, value);
                return ok();
            }
            case "User/update_user_info": {
                User u = user(r);
                check(!r.p.containsKey("sex") || sexes.containsKey(r.get("sex")), 4001, "性别错误");
                for (String k : new String[]{"username", "unit_name", "unit_address", "unit_fax", "sex", "lv"}) {
                    if (r.p.containsKey(k)) u.f.put(k, r.get(k));
                }
                return ok();
            }
            case "UserAuth/get_users_authentication": {
                User u = user(r);
                check(u.auth != null, 4040, "暂无认证信息");
                Map<String, Object> a = new LinkedHashMap<>(u.auth);
                a.put("id_front_file_url", fileUrl(r, u.auth.get("id_front_file_id")));
                a.put("id_end_file_url", fileUrl(r, u.auth.get("id_end_file_id")));
                return ok("users_authentication", a);
            }
            case "UserAuth/submit_users_authentication": {
                User u = user(r);
                String name = r.get("name").trim();
                check(!name.isEmpty() && name.length() <= 20, 4001, "姓名须为1-20个字");
                check(ID_NO.matcher(r.get("idcard")).matches(), 4001, "身份证号码格式错误");
                check(files.containsKey(r.get("id_front_file_id")) && files.containsKey(r.get("id_end_file_id")),
                        4001, "请上传身份证正反面照片");
                u.auth = strings("name", name, "id_no", r.get("idcard"), "id_front_file_id", r.get("id_front_file_id"),
                        "id_end_file_id", r.get("id_end_file_id"));
                u.f.put("review", "1");
                return ok();
            }
            default:
                throw new Fail(4040, "接口不存在: " + route);
        }
    }
}
