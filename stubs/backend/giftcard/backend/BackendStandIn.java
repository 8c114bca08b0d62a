/*
 * Stand-in for the app's backend, for runs and tests here. It is NOT the real service: a small
 * in-memory HTTP server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1 only, seeded from
 * stubs/backend/seed.json (relative to the working directory) and forgetting everything on stop.
 * It keeps users and tokens, favourite categories, credit cards, gift card purchases and profiles.
 * The card validation endpoint (/api/v2/merchant/{id}/validateCard) always refuses.
 */
package giftcard.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendStandIn {

    private static final String SEED_PATH = "stubs/backend/seed.json";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    /** Literal on purpose: the caller strips every comma after "userTokenUUID", so it must be last. */
    private static final String VALIDATE_CARD_REFUSAL = "{\"errorCode\":1,"
            + "\"errorMessage\":\"Tarjeta no validada: servicio de pagos no disponible\","
            + "\"userTokenUUID\":\"\"}";
    private static final String[] CATEGORY_KEYS =
            {"id", "name", "description", "photo", "photo_url", "photo_check", "photo_check_url"};
    private static final String[] STORE_KEYS =
            {"id", "country_id", "name", "description", "logo", "logo_url", "photo", "photo_url", "web"};
    private static final String[] LOCAL_KEYS = {"id", "categorie_id", "store_id", "name",
            "description", "photo", "photo_url", "address", "working_hours"};
    private static final String[] CARD_KEYS =
            {"id", "store_id", "name", "description", "photo", "photo_url", "amounts", "type"};
    private static final Integer GUEST = 0;
    private static final List<String> USER_PATHS = Arrays.asList("/favorites/categories",
            "/favorites/categories/save", "/credit-cards", "/credit-cards/add", "/credit-cards/remove",
            "/gift-cards/history", "/profile/edit", "/profile/photo");

    /** One account. Passwords are kept in plain text: this is a test stand-in. */
    private static final class User {
        int id;
        String email = "", password, firstName = "", lastName = "", cellphone = "", photoUrl = "";
        /** Null until a card is saved with a VisaNet user token; login replies then leave it out. */
        String visaUserTokenId;
        String socialId = "", token;
        final Set<Integer> favourites = new LinkedHashSet<>();
        final List<JSONObject> cards = new ArrayList<>();
    }

    /** A saved gift card purchase; userId is GUEST (0) for a guest token's purchase. */
    private static final class Purchase {
        final int userId;
        final JSONObject history;
        Purchase(int userId, JSONObject history) { this.userId = userId; this.history = history; }
    }

    /** An HTTP reply ready to send. */
    private static final class Reply {
        final int code;
        final String contentType;
        final byte[] body;
        Reply(int code, String contentType, byte[] body) { this.code = code; this.contentType = contentType; this.body = body; }
        Reply(int code, String contentType, String body) { this(code, contentType, body.getBytes(StandardCharsets.UTF_8)); }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;

    private final JSONObject seed;
    private final Map<Integer, JSONObject> categories = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> stores = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> cards = new LinkedHashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    /** api token -> user id, or GUEST for a guest token. */
    private final Map<String, Integer> tokens = new HashMap<>();
    private final List<Purchase> purchases = new ArrayList<>();
    private final Map<Integer, byte[]> photos = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1;
    private int nextCreditCardId = 1;
    private int nextPurchaseId = 1;

    private BackendStandIn(int port) throws IOException {
        try {
            seed = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED_PATH)), StandardCharsets.UTF_8));
            loadSeed();
        } catch (JSONException e) {
            throw new IOException("Bad seed " + SEED_PATH + ": " + e.getMessage(), e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts a server on the given port (0 = any free port), seeded from stubs/backend/seed.json. */
    public static BackendStandIn start(int port) throws IOException {
        BackendStandIn backend = new BackendStandIn(port);
        backend.server.start();
        return backend;
    }

    /** "http://127.0.0.1:" + the bound port. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void loadSeed() throws JSONException {
        for (JSONObject c : objects(seed.getJSONArray("categories"))) categories.put(c.getInt("id"), c);
        for (JSONObject s : objects(seed.getJSONArray("stores"))) stores.put(s.getInt("id"), s);
        for (JSONObject c : objects(seed.getJSONArray("cards"))) cards.put(c.getInt("id"), c);
        for (JSONObject u : objects(seed.getJSONArray("users"))) {
            User user = newUser(u.getInt("id"), u.getString("email"), u.getString("password"),
                    u.getString("first_name"), u.getString("last_name"), u.optString("cellphone"));
            user.photoUrl = u.optString("photo_url");
            for (JSONObject card : objects(u.optJSONArray("credit_cards"))) {
                user.cards.add(pick(card, "id", "number"));
                nextCreditCardId = Math.max(nextCreditCardId, card.getInt("id") + 1);
            }
            JSONArray favs = u.optJSONArray("favorite_categories");
            for (int i = 0; favs != null && i < favs.length(); i++) user.favourites.add(favs.getInt(i));
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Reply reply;
            try {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                reply = route(exchange.getRequestURI().getPath(), parseForm(exchange.getRequestURI().getRawQuery()),
                        parseBody(body));
            } catch (JSONException | RuntimeException e) {
                reply = new Reply(500, JSON, "{\"status\":\"error\",\"message\":\"Error interno\"}");
            }
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** A JSON object body, or a form-urlencoded body turned into one; bad or empty gives {}. */
    private static JSONObject parseBody(String body) {
        String trimmed = body.trim();
        if (trimmed.startsWith("{")) {
            try {
                return new JSONObject(trimmed);
            } catch (JSONException e) {
                return new JSONObject();
            }
        }
        return new JSONObject(parseForm(trimmed));
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** One request's parameters: the query string wins over the body. */
    private static final class Req {
        final Map<String, String> query;
        final JSONObject body;

        Req(Map<String, String> query, JSONObject body) { this.query = query; this.body = body; }

        String get(String name) {
            String value = query.get(name);
            if (value == null && body.has(name) && !body.isNull(name)) value = body.optString(name);
            return value == null ? "" : value.trim();
        }

        int getInt(String name) {
            try {
                return (int) Double.parseDouble(get(name));
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

    private static Reply ok(Object data) throws JSONException {
        return json(obj("status", "success", "data", data));
    }

    private static Reply error(String message) throws JSONException {
        return json(obj("status", "error", "message", message));
    }

    private static Reply json(JSONObject object) {
        return new Reply(200, JSON, object.toString());
    }

    private static Reply notFound() {
        return new Reply(404, JSON, "{\"status\":\"error\",\"message\":\"Not found\"}");
    }

    // ---------------------------------------------------------------- routes

    private synchronized Reply route(String path, Map<String, String> query, JSONObject body) throws JSONException {
        Req req = new Req(query, body);
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        if (path.matches("/api/v2/merchant/[^/]+/validateCard")) return new Reply(200, JSON, VALIDATE_CARD_REFUSAL);
        if (!path.startsWith("/api/v1/")) return notFound();
        String p = path.substring("/api/v1".length());
        switch (p) {
            case "/configuration":
                return ok(obj("configurations", seed.getJSONArray("configurations")));
            case "/categories":
                return ok(obj("categories", categoryList(null)));
            case "/guest/login":
                String guestToken = newToken();
                tokens.put(guestToken, GUEST);
                return ok(obj("api_token", guestToken));
            case "/login": return login(req);
            case "/login/facebook": return facebookLogin(req);
            case "/register": return register(req);
            case "/password/forgot":
                return userByEmail(req.get("email")) != null ? ok(obj()) : error("El correo no está registrado");
            case "/stores": return storeList(req);
            case "/stores/details": return storeDetails(req);
            case "/stores/super-gift-amounts":
                JSONObject store = stores.get(req.getInt("store_id"));
                if (store == null) return error("Tienda no encontrada");
                return ok(obj("mount_min", store.getInt("amount_min_gift"), "mount_max", store.getInt("amount_max_gift")));
            case "/notifications":
                return ok(obj("notificaction", seed.getJSONArray("notifications")));
            case "/visa/error":
                return new Reply(200, TEXT, seed.getJSONObject("visa_errors").optString(req.get("code"), "Operación denegada"));
            default:
                break;
        }
        if (p.matches("/photos/\\d{1,9}\\.jpg")) {
            byte[] photo = photos.get(Integer.parseInt(p.substring(8, p.length() - 4)));
            return photo == null ? notFound() : new Reply(200, "image/jpeg", photo);
        }
        // Everything below needs a token: a signed-in user's, or for a purchase also a guest's.
        Integer owner = tokens.get(req.get("token"));
        boolean purchase = p.equals("/gift-cards/save");
        if (!purchase && !USER_PATHS.contains(p)) return notFound();
        if (owner == null) return error("Sesión no válida");
        if (purchase) return savePurchase(req, owner);
        User user = users.get(owner);
        if (user == null) return error("Debe iniciar sesión para usar esta opción");
        switch (p) {
            case "/favorites/categories":
                return ok(obj("categories", categoryList(user.favourites)));
            case "/favorites/categories/save":
                return saveFavourites(req, user);
            case "/credit-cards":
                JSONArray list = new JSONArray();
                for (JSONObject card : user.cards) list.put(pick(card, "id", "number"));
                return ok(obj("lst_credit_card", list));
            case "/credit-cards/add":
                return addCreditCard(req, user);
            case "/credit-cards/remove":
                int id = req.getInt("id_credit_card");
                for (Iterator<JSONObject> it = user.cards.iterator(); it.hasNext(); ) {
                    if (it.next().getInt("id") == id) {
                        it.remove();
                        return ok(obj());
                    }
                }
                return error("Tarjeta no encontrada");
            case "/gift-cards/history":
                JSONArray history = new JSONArray();
                for (int i = purchases.size() - 1; i >= 0; i--) {
                    if (purchases.get(i).userId == user.id) history.put(purchases.get(i).history);
                }
                return ok(obj("lst_historial", history));
            case "/profile/edit":
                return editProfile(req, user);
            default: // "/profile/photo"
                return savePhoto(req, user);
        }
    }

    private Reply login(Req req) throws JSONException {
        User user = userByEmail(req.get("email"));
        if (user == null || user.password == null || !user.password.equals(req.get("password"))) {
            return error("Usuario o contraseña incorrectos");
        }
        return ok(obj("id", user.id, "email", user.email, "first_name", user.firstName, "last_name", user.lastName,
                "photo_url", user.photoUrl, "cellphone", user.cellphone, "api_token", tokenOf(user),
                "visa_user_token_id", user.visaUserTokenId));
    }

    private Reply facebookLogin(Req req) throws JSONException {
        String socialId = req.get("social_id");
        if (socialId.isEmpty()) {
            return json(obj("state", "error", "message", "Falta el identificador de Facebook"));
        }
        User user = null;
        for (User u : users.values()) if (u.socialId.equals(socialId)) user = u;
        if (user == null) user = userByEmail(req.get("email"));
        if (user == null) {
            user = newUser(nextUserId, req.get("email"), null, req.get("first_name"), req.get("last_name"), "");
            user.photoUrl = req.get("photo_url");
        }
        user.socialId = socialId;
        if (user.photoUrl.isEmpty()) user.photoUrl = req.get("photo_url");
        JSONObject client = obj("user_id", user.id, "social_id", user.socialId, "photo_url", user.photoUrl,
                "cellphone", user.cellphone, "visa_user_token_id", user.visaUserTokenId);
        JSONObject data = obj("email", user.email, "first_name", user.firstName, "last_name", user.lastName,
                "api_token", tokenOf(user));
        return json(obj("state", "success", "client", client, "data", data));
    }

    private Reply register(Req req) throws JSONException {
        String email = req.get("email");
        if (req.get("first_name").isEmpty() || req.get("last_name").isEmpty() || !email.contains("@")
                || req.get("password").isEmpty()) {
            return error("Complete nombre, apellido, un correo válido y la contraseña");
        }
        if (userByEmail(email) != null) return error("El correo ya está registrado");
        User user = newUser(nextUserId, email, req.get("password"), req.get("first_name"), req.get("last_name"),
                req.get("cellphone"));
        return ok(obj("id", user.id, "email", user.email, "first_name", user.firstName, "last_name", user.lastName,
                "api_token", tokenOf(user), "cellphone", user.cellphone, "photo_url", user.photoUrl));
    }

    private Reply storeList(Req req) throws JSONException {
        int categoryId = req.get("categorie_id").isEmpty() ? 0 : req.getInt("categorie_id");
        JSONArray list = new JSONArray();
        for (JSONObject store : stores.values()) {
            int storeCategory = store.getInt("categorie_id");
            if (categoryId != 0 && storeCategory != categoryId) continue;
            JSONObject category = categories.get(storeCategory);
            list.put(pick(store, STORE_KEYS)
                    .put("logo_categorie_url", category == null ? "" : category.optString("photo_url")));
        }
        return ok(obj("stores", list));
    }

    private Reply storeDetails(Req req) throws JSONException {
        int storeId = req.getInt("store_id");
        JSONObject store = stores.get(storeId);
        if (store == null) return error("Tienda no encontrada");
        JSONArray locals = new JSONArray();
        for (JSONObject local : objects(seed.getJSONArray("locals"))) {
            if (local.getInt("store_id") == storeId) locals.put(pick(local, LOCAL_KEYS));
        }
        JSONArray storeCards = new JSONArray();
        for (JSONObject card : cards.values()) {
            if (card.getInt("store_id") == storeId) storeCards.put(pick(card, CARD_KEYS));
        }
        JSONObject lstStore = pick(store, STORE_KEYS)
                .put("amount_min_gift", store.getInt("amount_min_gift"))
                .put("amount_max_gift", store.getInt("amount_max_gift"));
        return ok(obj("lst_store", lstStore, "lst_locals", locals, "lst_cards", storeCards));
    }

    private Reply saveFavourites(Req req, User user) throws JSONException {
        // Normally a JSON array of id strings (["3","7"]); a comma-separated string is taken too.
        Object raw = req.body.opt("categorie_id");
        String ids = raw instanceof JSONArray ? ((JSONArray) raw).join(",").replace("\"", "") : req.get("categorie_id");
        user.favourites.clear();
        for (String id : ids.split(",")) {
            try {
                int categoryId = Integer.parseInt(id.trim());
                if (categories.containsKey(categoryId)) user.favourites.add(categoryId);
            } catch (NumberFormatException ignored) {
                // not a category id: skipped
            }
        }
        return ok(obj());
    }

    private Reply addCreditCard(Req req, User user) throws JSONException {
        String digits = req.get("number").replaceAll("\\D", "");
        if (digits.isEmpty()) return error("Ingrese el número de la tarjeta");
        if (digits.length() < 12 || digits.length() > 19) return error("Número de tarjeta inválido");
        StringBuilder masked = new StringBuilder(digits.substring(0, 6));
        for (int i = 10; i < digits.length(); i++) masked.append('*');
        masked.append(digits.substring(digits.length() - 4));
        JSONObject card = obj("id", nextCreditCardId++, "number", masked.toString());
        user.cards.add(card);
        if (!req.get("userTokenId").isEmpty()) user.visaUserTokenId = req.get("userTokenId");
        return ok(obj("id", card.getInt("id")));
    }

    private Reply savePurchase(Req req, int userId) throws JSONException {
        JSONObject store = stores.get(req.getInt("store_id"));
        if (store == null) return error("Tienda no encontrada");
        JSONObject card = cards.get(req.getInt("card_id"));
        if (card == null || card.getInt("store_id") != store.getInt("id")) return error("Gift card no encontrada");
        int amount = req.getInt("amounts");
        if ("super".equals(card.optString("type"))) {
            int min = store.getInt("amount_min_gift"), max = store.getInt("amount_max_gift");
            if (amount < min || amount > max) return error("El monto debe estar entre S/ " + min + " y S/ " + max);
        } else if (amount <= 0) {
            return error("Monto inválido");
        }
        LocalDate today = LocalDate.now();
        int id = nextPurchaseId++;
        JSONObject history = obj("id", id, "amount", amount, "send_date", today.toString(),
                "over_date", today.plusYears(1).toString(), "store_name", store.getString("name"),
                "send_email", req.get("send_email"), "photo_url", card.optString("photo_url"));
        purchases.add(new Purchase(userId, history));
        return ok(obj("id", id));
    }

    private Reply editProfile(Req req, User user) throws JSONException {
        String email = req.get("email");
        if (!email.isEmpty()) {
            User other = userByEmail(email);
            if (other != null && other != user) return error("El correo ya está registrado");
            if (!email.contains("@")) return error("Correo inválido");
            user.email = email;
        }
        if (!req.get("first_name").isEmpty()) user.firstName = req.get("first_name");
        if (!req.get("last_name").isEmpty()) user.lastName = req.get("last_name");
        if (!req.get("cellphone").isEmpty()) user.cellphone = req.get("cellphone");
        if (!req.get("password").isEmpty()) user.password = req.get("password");
        return ok(obj("first_name", user.firstName, "last_name", user.lastName, "email", user.email,
                "cellphone", user.cellphone, "api_token", tokenOf(user)));
    }

    private Reply savePhoto(Req req, User user) throws JSONException {
        String value = req.get("photo_base4");
        if (value.startsWith("data:") && value.contains(",")) value = value.substring(value.indexOf(',') + 1);
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(value.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            return error("La imagen no es válida");
        }
        if (bytes.length == 0) return error("La imagen está vacía");
        photos.put(user.id, bytes);
        user.photoUrl = baseUrl + "/api/v1/photos/" + user.id + ".jpg";
        return ok(obj("photo_url", user.photoUrl));
    }

    // ---------------------------------------------------------------- helpers

    /** All categories; with favourites given, each also gets "check" (1 if a favourite, else 0). */
    private JSONArray categoryList(Set<Integer> favourites) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject category : categories.values()) {
            JSONObject item = pick(category, CATEGORY_KEYS);
            if (favourites != null) item.put("check", favourites.contains(category.getInt("id")) ? 1 : 0);
            list.put(item);
        }
        return list;
    }

    private User userByEmail(String email) {
        if (email == null || email.trim().isEmpty()) return null;
        for (User user : users.values()) if (user.email.equalsIgnoreCase(email.trim())) return user;
        return null;
    }

    private User newUser(int id, String email, String password, String firstName, String lastName, String cellphone) {
        User user = new User();
        user.id = id;
        user.email = email;
        user.password = password;
        user.firstName = firstName;
        user.lastName = lastName;
        user.cellphone = cellphone;
        users.put(id, user);
        nextUserId = Math.max(nextUserId, id + 1);
        return user;
    }

    /** The user's token, made on first need; it stays valid for the server's life. */
    private String tokenOf(User user) {
        if (user.token == null) {
            user.token = newToken();
            tokens.put(user.token, user.id);
        }
        return user.token;
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** A new object from alternating keys and values, in that order. */
    private static JSONObject obj(Object... keysAndValues) throws JSONException {
        JSONObject out = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) out.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return out;
    }

    /** A new object with the given keys of source, in that order (missing keys become ""). */
    private static JSONObject pick(JSONObject source, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : keys) out.put(key, source.has(key) ? source.get(key) : "");
        return out;
    }

    private static List<JSONObject> objects(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }
}
