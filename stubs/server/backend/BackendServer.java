// Stand-in for the app's own backend, which can't be had here: a small HTTP server on this
// machine (JDK com.sun.net.httpserver) that answers the app's requests from the seed data in
// seed.json beside it and keeps per-user state in memory: accounts, favourites, comments,
// notes, shopping lists, purchases and devices. Replies are {ID, Title, Info}; "200" is success.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public class BackendServer {
    public static final int PORT = 8765;
    static final int PAGE = 4;
    static final String SEED = "stubs/server/backend/seed.json";
    static final String SECRETS = "src/main/res/values/arrays.xml";
    private static BackendServer running;

    private final HttpServer http;
    JsonObject seed;
    final Map<String, JsonObject> accounts = new LinkedHashMap<>();          // email -> profile
    final Set<String> favorites = new HashSet<>();                           // user:recipe
    final Set<String> favoriteEntries = new HashSet<>();                     // user:entry
    final List<JsonObject> comments = new ArrayList<>();
    final Map<Integer, JsonObject> notes = new LinkedHashMap<>();
    final Map<Integer, JsonObject> shopping = new LinkedHashMap<>();         // item id -> item
    final Map<Integer, Integer> purchases = new HashMap<>();                 // user -> store
    final Map<Integer, String> devices = new HashMap<>();                    // user -> device id
    final List<String> seenNotifications = new ArrayList<>();
    final Map<String, String> tokens = new HashMap<>();                      // device id -> token
    int nextId = 1000;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        reset();
        http.start();
    }

    /** Starts the server once for this process, on PORT, or returns the one running. */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer(PORT);
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in could not start on port " + PORT, e);
            }
        }
        return running;
    }

    /** Back to the seed data, with no users and no per-user state. */
    public synchronized void reset() {
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        accounts.clear();
        favorites.clear();
        favoriteEntries.clear();
        comments.clear();
        for (JsonElement c : seed.getAsJsonArray("comments"))
            comments.add(c.getAsJsonObject());
        notes.clear();
        shopping.clear();
        purchases.clear();
        devices.clear();
        seenNotifications.clear();
        tokens.clear();
    }

    /** The newest app version that the update check offers; older ones than forceBelow must update. */
    public synchronized void setLatestVersion(String version, String forceBelow) {
        seed.getAsJsonObject("app").addProperty("version", version);
        seed.getAsJsonObject("app").addProperty("force_below", forceBelow);
    }

    /** The database version that the update check offers. */
    public synchronized void setDatabaseVersion(float version) {
        seed.getAsJsonObject("app").addProperty("database_version", version);
    }

    /** An account made directly, as if the user had signed up; returns its id. */
    public synchronized int addAccount(String email, String password, String name, String phone) {
        return Accounts.create(this, email, name, phone, password, Accounts.EMAIL).get("User_Id").getAsInt();
    }

    public synchronized List<String> seenNotifications() {
        return new ArrayList<>(seenNotifications);
    }

    public synchronized Map<String, String> tokens() {
        return new HashMap<>(tokens);
    }

    // ------------------------------------------------------------------ transport

    private void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            String path = exchange.getRequestURI().getPath();
            String body = read(exchange.getRequestBody());
            if (path.startsWith("/files/")) {
                type = "application/octet-stream";
                reply = database();
            } else if (path.startsWith("/api/")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                boolean json = contentType != null && contentType.contains("json");
                JsonObject answer;
                synchronized (this) {
                    answer = json ? answerJson(name, JsonParser.parseString(body).getAsJsonObject()) : answer(name, form(body));
                }
                reply = answer.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                reply = new byte[0];
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = fail("500", "خطای سرور").toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        if (reply.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        }
        exchange.close();
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        try {
            for (String pair : body.split("&")) {
                if (pair.isEmpty())
                    continue;
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }

    // ------------------------------------------------------------------ replies

    static JsonObject reply(String id, String title, JsonElement info) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", id);
        o.addProperty("Title", title);
        if (info != null)
            o.add("Info", info);
        return o;
    }

    static JsonObject ok(JsonElement info) {
        return reply("200", "", info);
    }

    static JsonObject fail(String id, String title) {
        return reply(id, title, null);
    }

    static JsonObject with(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    static int integer(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** The signed-in user's id, or -1 for none. */
    static int user(Map<String, String> p, String key) {
        return p.get(key) == null ? -1 : integer(p.get(key), -1);
    }

    static JsonArray page(List<? extends JsonElement> items, int serie) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (serie - 1) * PAGE); i < Math.min(items.size(), serie * PAGE); i++)
            out.add(items.get(i));
        return out;
    }

    List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key))
            out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject find(String key, String idField, int id) {
        for (JsonObject o : list(key))
            if (o.get(idField).getAsInt() == id)
                return o;
        return null;
    }

    static boolean contains(JsonObject o, String arrayKey, int value) {
        for (JsonElement e : o.getAsJsonArray(arrayKey))
            if (e.getAsInt() == value)
                return true;
        return false;
    }

    // ------------------------------------------------------------------ shapes

    List<JsonObject> recipes(Map<String, String> p) {
        boolean showSaleable = !"false".equals(p.get("ShowSaleable"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : list("recipes"))
            if (showSaleable || !r.get("Saleable").getAsBoolean())
                out.add(r);
        return out;
    }

    /** The seed's count plus the users who marked the item in the set ("user:id" entries). */
    private static int favCount(JsonObject item, Set<String> set, int id) {
        int count = item.get("FavCount").getAsInt();
        for (String f : set)
            if (f.endsWith(":" + id))
                count++;
        return count;
    }

    /** A recipe card as the lists show it, with the user's favourite and purchase. */
    JsonObject card(JsonObject r, int user) {
        JsonObject c = new JsonObject();
        for (String key : new String[]{"Resepi_Id", "Title", "Image", "Image_Card", "Image_Wide", "Rate", "hasVideo",
                "hasSound", "hasTip", "Times", "Difficality", "Share_Link", "Isnew", "Saleable"})
            c.add(key, r.get(key));
        c.addProperty("FavCount", favCount(r, favorites, r.get("Resepi_Id").getAsInt()));
        c.addProperty("isFavorite", favorites.contains(user + ":" + r.get("Resepi_Id").getAsInt()));
        c.addProperty("IsPurchased", purchases.containsKey(user));
        JsonArray materials = new JsonArray();
        for (JsonElement m : r.getAsJsonArray("Materials")) {
            JsonObject material = new JsonObject();
            material.addProperty("Name", m.getAsJsonObject().get("Name").getAsString());
            material.addProperty("Amount", m.getAsJsonObject().get("AmountValue").getAsString() + " " + m.getAsJsonObject().get("Amount").getAsString());
            materials.add(material);
        }
        c.add("Materials", materials);
        return c;
    }

    JsonArray cards(List<JsonObject> recipes, int user) {
        JsonArray out = new JsonArray();
        for (JsonObject r : recipes)
            out.add(card(r, user));
        return out;
    }

    JsonObject entry(JsonObject e, int user) {
        JsonObject b = e.deepCopy();
        int id = e.get("Encyclopedia_Id").getAsInt();
        int count = favCount(e, favoriteEntries, id);
        b.addProperty("FavCount", count);
        b.addProperty("CountLike", count);
        b.addProperty("isFavorite", favoriteEntries.contains(user + ":" + id));
        return b;
    }

    JsonArray entries(List<JsonObject> all, int user) {
        JsonArray out = new JsonArray();
        for (JsonObject e : all)
            out.add(entry(e, user));
        return out;
    }

    JsonArray byIds(String key, String idField, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject o = find(key, idField, id.getAsInt());
            if (o != null)
                out.add(o.deepCopy());
        }
        return out;
    }

    // ------------------------------------------------------------------ form endpoints

    JsonObject answer(String name, Map<String, String> p) {
        int user = user(p, "User_Id");
        int serie = integer(p.getOrDefault("Serie", "1"), 1);
        switch (name) {
            case "update":
                return update(p.get("Version"));
            case "feature":
                return feature(p, user);
            case "ListRecepis":
                return ok(with("Resepis", page(cards(recipes(p), user).asList(), serie)));
            case "featuremore":
                return featureMore(p, user, serie);
            case "favorite":
                return favorite(favorites, user, p.get("Resepi_Id"), p.get("Favorite"));
            case "setfavorite_Encyclopedia":
                return favorite(favoriteEntries, user, p.get("Encyclopedia_Id"), p.get("Favorite"));
            case "Show_Notification":
                seenNotifications.add(p.get("Id"));
                return ok(null);
            case "device":
                tokens.put(p.get("Device_Id"), p.get("Device_Token"));
                return ok(new com.google.gson.JsonPrimitive("localhost"));
            default:
                return Endpoints.answer(this, name, p, user, serie);
        }
    }

    JsonObject answerJson(String name, JsonObject body) {
        return Endpoints.answerJson(this, name, body);
    }

    private JsonObject update(String version) {
        JsonObject app = seed.getAsJsonObject("app");
        if (compare(version, app.get("version").getAsString()) >= 0)
            return fail("201", "نسخه شما به روز است");
        JsonObject info = new JsonObject();
        info.addProperty("Force", compare(version, app.get("force_below").getAsString()) < 0);
        info.addProperty("Link", app.get("link").getAsString());
        return reply("200", app.get("title").getAsString(), info);
    }

    static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = integer(i < x.length ? x[i] : "0", 0) - integer(i < y.length ? y[i] : "0", 0);
            if (d != 0)
                return d;
        }
        return 0;
    }

    private JsonObject feature(Map<String, String> p, int user) {
        List<JsonObject> visible = recipes(p);
        JsonArray items = new JsonArray();
        for (JsonObject f : list("features")) {
            JsonObject item = new JsonObject();
            item.add("Feature_Id", f.get("Feature_Id"));
            item.add("Title", f.get("Title"));
            item.add("Type", f.get("Type"));
            item.add("Baners", f.has("Baners") ? f.get("Baners") : new JsonArray());
            item.add("Resepis", cards(featureRecipes(f, visible), user));
            item.add("Encyclopedias", entries(featureEntries(f), user));
            item.add("LifeStyles", f.has("LifeStyles") ? byIds("lifestyle", "Life_Id", f.getAsJsonArray("LifeStyles")) : new JsonArray());
            items.add(item);
        }
        return ok(with("Items", items));
    }

    private List<JsonObject> featureRecipes(JsonObject f, List<JsonObject> visible) {
        List<JsonObject> out = new ArrayList<>();
        if (f.has("Resepis"))
            for (JsonElement id : f.getAsJsonArray("Resepis"))
                for (JsonObject r : visible)
                    if (r.get("Resepi_Id").getAsInt() == id.getAsInt())
                        out.add(r);
        return out;
    }

    private List<JsonObject> featureEntries(JsonObject f) {
        List<JsonObject> out = new ArrayList<>();
        if (f.has("Encyclopedias"))
            for (JsonElement id : f.getAsJsonArray("Encyclopedias"))
                out.add(find("encyclopedia", "Encyclopedia_Id", id.getAsInt()));
        return out;
    }

    private JsonObject featureMore(Map<String, String> p, int user, int serie) {
        JsonObject f = find("features", "Feature_Id", integer(p.get("Feature_Id"), -1));
        if (f == null)
            return fail("404", "این بخش پیدا نشد");
        JsonObject info = new JsonObject();
        info.add("Resepis", page(cards(featureRecipes(f, recipes(p)), user).asList(), serie));
        info.add("Encyclopedias", page(entries(featureEntries(f), user).asList(), serie));
        return ok(info);
    }

    private JsonObject favorite(Set<String> set, int user, String id, String favorite) {
        if (user < 0)
            return fail("401", "ابتدا وارد حساب کاربری شوید");
        if (Boolean.parseBoolean(favorite))
            set.add(user + ":" + integer(id, -1));
        else
            set.remove(user + ":" + integer(id, -1));
        return reply("200", Boolean.parseBoolean(favorite) ? "به علاقه مندی ها اضافه شد" : "از علاقه مندی ها حذف شد", null);
    }

    /** The database file that the database update fetches: the seed's recipes. */
    private byte[] database() {
        return seed.getAsJsonArray("recipes").toString().getBytes(StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ the build's RSA pair

    private static BigInteger[] secrets() {
        try {
            String xml = new String(Files.readAllBytes(Paths.get(SECRETS)), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("<item>(\\d+)</item>").matcher(xml);
            BigInteger[] out = new BigInteger[2];
            for (int i = 0; i < 2 && m.find(); i++)
                out[i] = new BigInteger(m.group(1));
            return out;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts a field that the app encrypted with the build's public key. */
    static String decrypt(String base64) {
        try {
            BigInteger[] s = secrets();
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateKeySpec(s[0], s[1]));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Checks a signature that the app made with the build's private key. */
    static boolean verify(String text, String base64Signature) {
        try {
            BigInteger[] s = secrets();
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(s[0], BigInteger.valueOf(65537)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            signature.update(text.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(base64Signature));
        } catch (Exception e) {
            return false;
        }
    }
}
