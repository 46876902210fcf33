/*
 * Serves the app's HTTP endpoints from one JDK HttpServer bound to 127.0.0.1. handle sends binary
 * paths itself: scenery PNGs, per-date WAV tones, share pages and the APK zip. It passes every
 * other path to api, which wraps each JSON result in a code/message/data envelope sent with HTTP
 * 200. Accounts keyed by phone, token-to-phone sessions and received feedback live in concurrent
 * in-memory collections shared by the four pool threads, with passwords and security answers held
 * only as salted PBKDF2 hashes. Almanac rows come from each date's epoch day; festivals, images
 * and the APK come from the constant tables and fixed seeds. get returns null until start has
 * built the single server for the JVM.
 */
package tibet.dawa.lunar.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the Dawa Lunar server, which is not available: a small HTTP server (JDK HttpServer +
 * Gson) answering every endpoint the app calls, with real behaviour. Accounts (salted PBKDF2
 * password and security-answer hashes), sessions and feedback live in memory; the almanac rows,
 * note-audio WAVs, scenery images and the APK are made from data held here. Every API reply is the
 * app's envelope {"code":0|error,"message":...,"data":...} with HTTP 200; unknown paths give 404.
 *
 * <p>Run on its own (README): {@code mvn -q -pl stubs compile org.codehaus.mojo:exec-maven-plugin:3.5.0:java
 * -Dexec.mainClass=tibet.dawa.lunar.stubs.StubServer -Dexec.args=8080}, and point the app at it with the system
 * property {@code dawa.baseUrl=http://127.0.0.1:8080/}. Tests call {@link #start(int)}.
 */
public final class StubServer {
    static final int OK = 0, BAD_REQUEST = 400, UNAUTHORIZED = 401, NOT_FOUND = 404, CONFLICT = 409, UNSUPPORTED = 501;
    static final int ALMANAC_VERSION = 1;
    static final long FESTIVAL_VERSION = 3L;
    static final String APP_VERSION = "1.1";
    static final String SCENERY_VERSION = "1";
    static final String[] DIRECTIONS = {"NORTH", "NORTHEAST", "EAST", "SOUTHEAST", "SOUTH", "SOUTHWEST", "WEST", "NORTHWEST"};
    static final String[][] ACTIVITIES = {
            {"\u0f58\u0f46\u0f7c\u0f51\u0f0b\u0f54\u0f0d", "Offerings"}, {"\u0f60\u0f42\u0fb2\u0f74\u0f63\u0f0b\u0f56\u0f5e\u0f74\u0f51\u0f0d", "Travel"},
            {"\u0f66\u0f0b\u0f56\u0f62\u0f94\u0f7c\u0f0d", "Breaking ground"}, {"\u0f42\u0fb2\u0f7c\u0f42\u0f66\u0f0b\u0f66\u0fa1\u0f74\u0f56\u0f0d", "Meeting friends"},
            {"\u0f5a\u0f7c\u0f44\u0f0b\u0f63\u0f66\u0f0d", "Trade"}, {"\u0f66\u0fa8\u0f53\u0f0b\u0f56\u0f45\u0f7c\u0f66\u0f0d", "Medical treatment"}};
    static final String[][] NOTES = {
            {"\u0f51\u0f42\u0f7a\u0f0b\u0f56\u0f0b\u0f66\u0f92\u0fb2\u0f74\u0f56\u0f0b\u0f54\u0f60\u0f72\u0f0b\u0f49\u0f72\u0f53\u0f0b\u0f58\u0f7c\u0f0d", "A good day for virtuous deeds."},
            {"\u0f60\u0f42\u0fb2\u0f74\u0f63\u0f0b\u0f56\u0f5e\u0f74\u0f51\u0f0b\u0f63\u0f0b\u0f42\u0f5f\u0f56\u0f0b\u0f53\u0f53\u0f0b\u0f56\u0fb1\u0f7a\u0f51\u0f0d", "Take care when travelling."},
            {"\u0f56\u0f66\u0f58\u0f0b\u0f62\u0f92\u0fb1\u0f74\u0f0b\u0f63\u0f7a\u0f42\u0f66\u0f0b\u0f60\u0f53\u0f0d", "Plans made today go well."}};
    static final Object[][] FESTIVALS = {
            // month, day, lengthDays, nameBo, nameEn, descBo, descEn, kind, id
            {4, 15, 1, "\u0f66\u0f0b\u0f42\u0f0b\u0f5f\u0fb3\u0f0b\u0f56\u0f0d", "Saka Dawa Duchen", "\u0f66\u0f0b\u0f42\u0f0b\u0f5f\u0fb3\u0f0b\u0f56\u0f60\u0f72\u0f0b\u0f51\u0f74\u0f66\u0f0b\u0f46\u0f7a\u0f53\u0f0d",
                    "The full moon of the fourth month: the Buddha's birth, enlightenment and parinirvana.", "RELIGIOUS", "saka-dawa"},
            {6, 10, 1, "\u0f5a\u0f7a\u0f66\u0f0b\u0f56\u0f45\u0f74\u0f0d", "Guru Rinpoche Day (Tsechu)", "\u0f5a\u0f7a\u0f66\u0f0b\u0f56\u0f45\u0f74\u0f60\u0f72\u0f0b\u0f51\u0f74\u0f66\u0f0b\u0f46\u0f7a\u0f53\u0f0d",
                    "The tenth day of the sixth month, Guru Rinpoche's birth.", "FESTIVAL", "tsechu"}};

    private static StubServer shared;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>(); // by phone
    private final Map<String, String> sessions = new ConcurrentHashMap<>(); // token -> phone
    /** Feedback received, newest last. */
    public final List<JsonObject> feedback = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> scenery = new LinkedHashMap<>();
    private final byte[] apk;
    public final String baseUrl;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        for (int i = 1; i <= 3; i++) scenery.put("scenery-" + i + ".png", png(i));
        apk = apk();
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /**
     * Starts the server once per JVM (port 0 = any free port), points the app at it through the
     * system property dawa.baseUrl, and returns its base URL; later calls return the same server.
     */
    public static synchronized String start(int port) throws IOException {
        if (shared == null) {
            shared = new StubServer(port);
            System.setProperty("dawa.baseUrl", shared.baseUrl);
        }
        return shared.baseUrl;
    }

    /** The server {@link #start(int)} started, for tests that look at what it received. */
    public static synchronized StubServer get() {
        return shared;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Dawa Lunar stand-in server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            JsonObject body = "POST".equals(ex.getRequestMethod()) ? readBody(ex) : new JsonObject();
            if (path.startsWith("/v1/scenery/file/")) {
                byte[] img = scenery.get(URLDecoder.decode(path.substring(17), StandardCharsets.UTF_8));
                send(ex, img == null ? 404 : 200, "image/png", img == null ? new byte[0] : img);
            } else if (path.startsWith("/v1/note-audio/") && path.endsWith(".wav")) {
                send(ex, 200, "audio/wav", wav(LocalDate.parse(path.substring(15, path.length() - 4))));
            } else if (path.startsWith("/v1/share/day/")) {
                send(ex, 200, "text/html; charset=utf-8", sharePage(LocalDate.parse(path.substring(14))).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/v1/app/apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else {
                JsonObject reply = api(path, q, body, host);
                if (reply == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(envelope(BAD_REQUEST, "bad request: " + e.getMessage(), null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The JSON endpoints; null for an unknown path. */
    private JsonObject api(String path, Map<String, String> q, JsonObject b, String host) {
        switch (path) {
            case "/v1/almanac":
                return ok(almanac(LocalDate.parse(q.get("from")), LocalDate.parse(q.get("to")), host));
            case "/v1/festivals":
                return ok(festivals(q.get("since")));
            case "/v1/app/version": {
                JsonObject v = new JsonObject();
                v.addProperty("version", APP_VERSION);
                v.addProperty("sizeBytes", (long) apk.length);
                v.addProperty("url", host + "v1/app/apk");
                return ok(v);
            }
            case "/v1/scenery/list": {
                JsonArray images = new JsonArray();
                scenery.forEach((name, bytes) -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", name);
                    o.addProperty("size", bytes.length);
                    images.add(o);
                });
                JsonObject d = new JsonObject();
                d.addProperty("version", SCENERY_VERSION);
                d.add("images", images);
                return ok(d);
            }
            case "/v1/auth/register": return register(b);
            case "/v1/auth/password/login": return login(b);
            case "/v1/auth/sec/question": {
                JsonObject a = account(str(b, "username"));
                if (a == null) return envelope(NOT_FOUND, "no such account", null);
                JsonObject d = new JsonObject();
                d.addProperty("question", str(a, "secQuestion"));
                return ok(d);
            }
            case "/v1/auth/password/reset": {
                JsonObject a = account(str(b, "username"));
                if (a == null) return envelope(NOT_FOUND, "no such account", null);
                if (!matches(a, "secAnswer", normAnswer(str(b, "answer")))) return envelope(UNAUTHORIZED, "wrong answer", null);
                if (blank(str(b, "newPwd"))) return envelope(BAD_REQUEST, "new password required", null);
                setHash(a, "password", str(b, "newPwd"));
                return ok(null);
            }
            case "/v1/auth/password/change": {
                JsonObject a = session(b);
                if (a == null) return envelope(UNAUTHORIZED, "not signed in", null);
                if (!matches(a, "password", str(b, "oldPwd"))) return envelope(UNAUTHORIZED, "wrong password", null);
                if (blank(str(b, "newPwd"))) return envelope(BAD_REQUEST, "new password required", null);
                setHash(a, "password", str(b, "newPwd"));
                return ok(null);
            }
            case "/v1/user/profile": {
                JsonObject a = session(b);
                return a == null ? envelope(UNAUTHORIZED, "not signed in", null) : ok(profile(a));
            }
            case "/v1/user/profile/update": {
                JsonObject a = session(b);
                if (a == null) return envelope(UNAUTHORIZED, "not signed in", null);
                // Only the fields sent (non-null) change.
                for (String f : new String[]{"name", "gender", "birthday", "email", "bio", "avatarPreset", "avatarCustom"}) {
                    if (b.has(f) && !b.get(f).isJsonNull()) a.add(f, b.get(f));
                }
                return ok(profile(a));
            }
            case "/v1/feedback": {
                if (blank(str(b, "content"))) return envelope(BAD_REQUEST, "empty feedback", null);
                feedback.add(b);
                return ok(null);
            }
            case "/v1/auth/google": case "/v1/auth/guest": case "/v1/auth/sms/send": case "/v1/auth/sms/login":
                return envelope(UNSUPPORTED, "sign-in method not offered", null);
            default:
                return null;
        }
    }

    private JsonObject register(JsonObject b) {
        String phone = str(b, "phone");
        for (String f : new String[]{"phone", "password", "name", "secQuestion", "secAnswer"}) {
            if (blank(str(b, f))) return envelope(BAD_REQUEST, f + " required", null);
        }
        if (account(phone) != null) return envelope(CONFLICT, "phone number already registered", null);
        JsonObject a = new JsonObject();
        for (String f : new String[]{"phone", "name", "gender", "birthday", "secQuestion", "email", "bio"}) {
            if (b.has(f)) a.add(f, b.get(f));
        }
        setHash(a, "password", str(b, "password"));
        setHash(a, "secAnswer", normAnswer(str(b, "secAnswer")));
        // Login takes the phone number or the name, so both must be unique.
        if (account(str(b, "name")) != null) return envelope(CONFLICT, "name already taken", null);
        if (accounts.putIfAbsent(phone.trim(), a) != null) return envelope(CONFLICT, "phone number already registered", null);
        return ok(loginData(a));
    }

    private JsonObject login(JsonObject b) {
        JsonObject a = account(str(b, "username"));
        if (a == null || !matches(a, "password", str(b, "password"))) return envelope(UNAUTHORIZED, "wrong username or password", null);
        return ok(loginData(a));
    }

    private JsonObject loginData(JsonObject a) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, str(a, "phone"));
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        d.addProperty("name", str(a, "name"));
        return d;
    }

    /** An account by phone number, or else by its name. */
    private JsonObject account(String username) {
        if (username == null) return null;
        JsonObject a = accounts.get(username.trim());
        if (a != null) return a;
        return accounts.values().stream().filter(x -> username.trim().equals(str(x, "name"))).findFirst().orElse(null);
    }

    private JsonObject session(JsonObject b) {
        String phone = sessions.get(String.valueOf(str(b, "token")));
        return phone == null ? null : accounts.get(phone);
    }

    private JsonObject profile(JsonObject a) {
        JsonObject p = new JsonObject();
        for (String f : new String[]{"name", "phone", "gender", "birthday", "email", "bio", "avatarPreset", "avatarCustom"}) {
            if (a.has(f)) p.add(f, a.get(f));
        }
        // An empty birthday (registered without a date, or cleared) is no birthday.
        if (blank(str(p, "birthday"))) p.remove("birthday");
        if (a.has("avatarCustom")) p.add("avatar", a.get("avatarCustom"));
        return p;
    }

    private JsonObject almanac(LocalDate from, LocalDate to, String host) {
        JsonArray days = new JsonArray();
        // At most 400 days, as the app asks for 395.
        for (LocalDate d = from; !d.isAfter(to) && days.size() < 400; d = d.plusDays(1)) {
            long e = d.toEpochDay();
            int dir = (int) Math.floorMod(e, 8);
            String[] note = NOTES[(int) Math.floorMod(e, NOTES.length)];
            JsonObject o = new JsonObject();
            o.addProperty("date", d.toString());
            o.addProperty("luckLevel", (int) Math.floorMod(e * 7 + d.getDayOfMonth(), 5) + 1);
            o.addProperty("goodDirection", DIRECTIONS[dir]);
            o.addProperty("badDirection", DIRECTIONS[(dir + 4) % 8]);
            o.add("auspicious", activities((int) Math.floorMod(e, ACTIVITIES.length), 2));
            o.add("inauspicious", activities((int) Math.floorMod(e + 3, ACTIVITIES.length), 1));
            o.addProperty("noteBo", note[0]);
            o.addProperty("noteEn", note[1]);
            o.addProperty("noteAudioUrl", host + "v1/note-audio/" + d + ".wav");
            days.add(o);
        }
        JsonObject bundle = new JsonObject();
        bundle.addProperty("version", ALMANAC_VERSION);
        bundle.add("days", days);
        return bundle;
    }

    private static JsonArray activities(int start, int count) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < count; i++) {
            String[] act = ACTIVITIES[(start + i) % ACTIVITIES.length];
            JsonObject o = new JsonObject();
            o.addProperty("nameBo", act[0]);
            o.addProperty("nameEn", act[1]);
            a.add(o);
        }
        return a;
    }

    /** The festival list; a client already at the current version gets {version:0, festivals:[]}. */
    private JsonObject festivals(String since) {
        JsonObject bundle = new JsonObject();
        JsonArray list = new JsonArray();
        boolean current = since != null && Long.parseLong(since) == FESTIVAL_VERSION;
        bundle.addProperty("version", current ? 0L : FESTIVAL_VERSION);
        if (!current) {
            for (Object[] f : FESTIVALS) {
                JsonObject o = new JsonObject();
                String[] keys = {"month", "day", "lengthDays", "nameBo", "nameEn", "descBo", "descEn", "kind", "id"};
                for (int i = 0; i < keys.length; i++) o.add(keys[i], gson.toJsonTree(f[i]));
                list.add(o);
            }
        }
        bundle.add("festivals", list);
        return bundle;
    }

    private String sharePage(LocalDate d) {
        String[] note = NOTES[(int) Math.floorMod(d.toEpochDay(), NOTES.length)];
        return "<!doctype html><html><head><meta charset=\"utf-8\"><title>Dawa Lunar " + d + "</title></head><body>"
                + "<h1>Dawa Lunar</h1><p>" + d + "</p><p>" + note[0] + "</p><p>" + note[1] + "</p></body></html>";
    }

    /** Half a second of a plain tone, mono 16-bit 16 kHz; the pitch follows the day of the month. */
    static byte[] wav(LocalDate d) {
        int rate = 16000, samples = rate / 2;
        double freq = 220 + 10 * d.getDayOfMonth();
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 8000));
        return b.array();
    }

    /** A 96x64 landscape-like picture (sky, mountains, grass), noisy enough to be well over 1 KB. */
    private byte[] png(int seed) throws IOException {
        BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        java.util.Random r = new java.util.Random(seed);
        for (int x = 0; x < 96; x++) {
            int ridge = 28 + (int) (10 * Math.sin((x + seed * 13) / 9.0));
            for (int y = 0; y < 64; y++) {
                int base = y < ridge ? 0x4a90d9 : y < 48 ? 0x8c7b6b : 0x5a9a48;
                img.setRGB(x, y, base ^ r.nextInt(16));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The APK offered by v1/app/version: a zip holding the release's manifest line. */
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            z.write(("Manifest-Version: 1.0\nImplementation-Title: tibet.dawa.lunar\nImplementation-Version: " + APP_VERSION + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        return out.toByteArray();
    }

    private void setHash(JsonObject a, String field, String secret) {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        a.addProperty(field + "Salt", Base64.getEncoder().encodeToString(salt));
        a.addProperty(field + "Hash", hash(secret, salt));
    }

    private static boolean matches(JsonObject a, String field, String secret) {
        if (secret == null || !a.has(field + "Salt")) return false;
        return hash(secret, Base64.getDecoder().decode(str(a, field + "Salt"))).equals(str(a, field + "Hash"));
    }

    private static String hash(String secret, byte[] salt) {
        try {
            KeySpec spec = new PBEKeySpec(secret.toCharArray(), salt, 10000, 256);
            return Base64.getEncoder().encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String normAnswer(String s) {
        return s == null ? null : s.trim().toLowerCase(Locale.ROOT);
    }

    private static JsonObject ok(JsonElement data) {
        return envelope(OK, "ok", data);
    }

    private static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonElement e = text.isBlank() ? null : JsonParser.parseString(text);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
