// Stand-in for Fitbit's web API and sign-in (www.fitbit.com / api.fitbit.com, outside servers): the
// part the app calls, in memory, on this machine.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens on 127.0.0.1 only and answers like Fitbit's OAuth 2 endpoints and Web API:
 * <ul>
 * <li>GET /oauth2/authorize (client_id, response_type=code, redirect_uri, scope, state): with a
 * signed-in Fitbit user it redirects to redirect_uri?code=...; otherwise it answers 401 "not signed
 * in". Nobody is signed in until {@link #signIn(String)} is called (a test's own step, as a person
 * would sign in on Fitbit's page).</li>
 * <li>POST /oauth2/token (Basic auth of the client): grant_type authorization_code (code,
 * redirect_uri) or refresh_token (refresh_token) -> access_token, refresh_token, user_id,
 * token_type Bearer, expires_in 28800, scope. A refresh token is used once.</li>
 * <li>POST /oauth2/revoke (Basic auth, token): the token and its pair stop working.</li>
 * <li>GET/POST /1/user/{id}/profile.json (Bearer token; id "-" or the token's user): the profile
 * {"user": {...}}; POST changes gender, birthday, height, weightUnit, heightUnit.</li>
 * <li>POST /1/user/{id}/body/log/weight.json (weight, date, time) and .../fat.json (fat, date, time):
 * 201 with the new weightLog / fatLog. Weights are in the unit of Accept-Language (en_US or US:
 * pounds, en_GB or UK: stone, else kilograms) and kept in kilograms.</li>
 * </ul>
 * Errors come as Fitbit writes them: {"errors":[{"errorType":..., "message":...}], "success":false}.
 * Start: {@code java -cp <app classes>:<gson jar> server.FitbitServer [port]} (default 8766, 0 = a
 * free one); the app reads the base URL from the system property tormenix.fitbit.baseUrl
 * (network.Constants).
 */
public final class FitbitServer implements AutoCloseable {

    public static final int DEFAULT_PORT = 8766;
    private static final long TOKEN_SECONDS = 28800;
    private static final double KG_PER_LB = 0.45359237;
    private static final double KG_PER_ST = 6.35029318;
    private static final Pattern USER_PATH = Pattern.compile("^/1/user/([^/]+)/(profile\\.json|body/log/(weight|fat)\\.json)$");

    private static final class Token {
        final String userId;
        final String pair;
        final long expiresAt;

        Token(String userId, String pair, long expiresAt) {
            this.userId = userId;
            this.pair = pair;
            this.expiresAt = expiresAt;
        }
    }

    private final HttpServer http;
    private final String clientId;
    private final String clientSecret;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> profiles = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> weightLogs = new HashMap<>();
    private final Map<String, List<JsonObject>> fatLogs = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    private String signedInUser;
    private long nextLogId = 1;

    private FitbitServer(HttpServer http, String clientId, String clientSecret) {
        this.http = http;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    /** Starts on the given port of 127.0.0.1 (0 picks a free one) for the app's OAuth client. */
    public static FitbitServer start(int port, String clientId, String clientSecret) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        FitbitServer server = new FitbitServer(http, clientId, clientSecret);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "fitbit-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return server;
    }

    /** Starts for the client the app uses by default (network.Constants). */
    public static FitbitServer start(int port) throws IOException {
        return start(port, "tormenix-local", "tormenix-local-secret");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    @Override
    public void close() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        FitbitServer server = start(port);
        System.out.println("Fitbit stand-in on " + server.baseUrl());
        System.out.println("Point the app at it with -Dtormenix.fitbit.baseUrl=" + server.baseUrl());
    }

    // ---- what a person does on Fitbit's own pages (no app call for these) ----

    /** Signs the Fitbit user in (made with an empty metric profile when new). */
    public synchronized void signIn(String userId) {
        profile(userId);
        signedInUser = userId;
    }

    public synchronized void signOut() {
        signedInUser = null;
    }

    /** Makes every access token expired (refresh tokens keep working). */
    public synchronized void expireAccessTokens() {
        for (Map.Entry<String, Token> e : accessTokens.entrySet()) {
            Token t = e.getValue();
            e.setValue(new Token(t.userId, t.pair, 0));
        }
    }

    // ---- what a test reads ----

    public synchronized JsonObject profileOf(String userId) {
        JsonObject p = profiles.get(userId);
        return p == null ? null : p.deepCopy();
    }

    public synchronized List<JsonObject> weightLogsOf(String userId) {
        return copies(weightLogs.get(userId));
    }

    public synchronized List<JsonObject> fatLogsOf(String userId) {
        return copies(fatLogs.get(userId));
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        if (list != null) {
            for (JsonObject o : list) out.add(o.deepCopy());
        }
        return out;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                params.putAll(parseForm(readBody(ex.getRequestBody())));
            }
            // This stub keeps no request count, so it never rate-limits. Fitbit's Web API answers
            // 429 once a user's hourly quota is spent.
            synchronized (this) {
                if (path.equals("/oauth2/authorize") && "GET".equals(ex.getRequestMethod())) {
                    authorize(ex, params);
                } else if (path.equals("/oauth2/token") && "POST".equals(ex.getRequestMethod())) {
                    token(ex, params);
                } else if (path.equals("/oauth2/revoke") && "POST".equals(ex.getRequestMethod())) {
                    revoke(ex, params);
                } else {
                    Matcher m = USER_PATH.matcher(path);
                    if (m.matches()) {
                        user(ex, m.group(1), m.group(3), params);
                    } else {
                        error(ex, 404, "not_found", "No such resource: " + path);
                    }
                }
            }
        } catch (RuntimeException e) {
            error(ex, 400, "validation", String.valueOf(e.getMessage()));
        } finally {
            ex.close();
        }
    }

    private void authorize(HttpExchange ex, Map<String, String> p) throws IOException {
        String redirect = p.get("redirect_uri");
        if (!clientId.equals(p.get("client_id")) || redirect == null || !"code".equals(p.get("response_type"))) {
            error(ex, 400, "invalid_request", "Unknown client, no redirect_uri or response_type other than code");
            return;
        }
        // When no user is signed in, this stub answers a bare 401 page, whereas Fitbit shows its
        // own sign-in page. A user is signed in only through signIn. No consent screen is shown
        // either, so the requested scope is never offered to the user.
        if (signedInUser == null) {
            byte[] page = "<html><body>Not signed in to Fitbit.</body></html>".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(401, page.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(page);
            }
            return;
        }
        String code = newSecret();
        codes.put(code, new String[]{signedInUser, redirect});
        String location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code;
        if (p.get("state") != null) {
            location += "&state=" + URLEncoder.encode(p.get("state"), "UTF-8");
        }
        ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(302, -1);
    }

    private boolean clientAuthorized(HttpExchange ex) {
        String expected = "Basic " + Base64.getEncoder()
                .encodeToString((clientId + ":" + clientSecret).getBytes(StandardCharsets.UTF_8));
        return expected.equals(ex.getRequestHeaders().getFirst("Authorization"));
    }

    private void token(HttpExchange ex, Map<String, String> p) throws IOException {
        if (!clientAuthorized(ex)) {
            error(ex, 401, "invalid_client", "Invalid authorization header");
            return;
        }
        String userId;
        if ("authorization_code".equals(p.get("grant_type"))) {
            String[] grant = codes.remove(String.valueOf(p.get("code")));
            if (grant == null || !grant[1].equals(p.get("redirect_uri"))) {
                error(ex, 400, "invalid_grant", "Authorization code invalid");
                return;
            }
            userId = grant[0];
        } else if ("refresh_token".equals(p.get("grant_type"))) {
            Token old = refreshTokens.remove(String.valueOf(p.get("refresh_token")));
            if (old == null) {
                error(ex, 400, "invalid_grant", "Refresh token invalid");
                return;
            }
            accessTokens.remove(old.pair);
            userId = old.userId;
        } else {
            error(ex, 400, "unsupported_grant_type", "grant_type must be authorization_code or refresh_token");
            return;
        }
        String access = newSecret();
        String refresh = newSecret();
        accessTokens.put(access, new Token(userId, refresh, System.currentTimeMillis() + TOKEN_SECONDS * 1000));
        refreshTokens.put(refresh, new Token(userId, access, Long.MAX_VALUE));
        JsonObject out = new JsonObject();
        out.addProperty("access_token", access);
        out.addProperty("expires_in", TOKEN_SECONDS);
        out.addProperty("refresh_token", refresh);
        // The scope is a fixed value here, and the scope the app asked for at authorize is
        // ignored. Fitbit instead answers with the scopes the user actually granted.
        out.addProperty("scope", "weight profile settings");
        out.addProperty("token_type", "Bearer");
        out.addProperty("user_id", userId);
        send(ex, 200, out);
    }

    private void revoke(HttpExchange ex, Map<String, String> p) throws IOException {
        if (!clientAuthorized(ex)) {
            error(ex, 401, "invalid_client", "Invalid authorization header");
            return;
        }
        String token = String.valueOf(p.get("token"));
        Token t = accessTokens.remove(token);
        if (t != null) {
            refreshTokens.remove(t.pair);
        } else if ((t = refreshTokens.remove(token)) != null) {
            accessTokens.remove(t.pair);
        }
        send(ex, 200, new JsonObject());
    }

    private void user(HttpExchange ex, String pathUser, String log, Map<String, String> p) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Token t = auth != null && auth.startsWith("Bearer ") ? accessTokens.get(auth.substring(7)) : null;
        // Only the token's existence, expiry and user are checked, never its scope. Fitbit answers
        // 403 when a token lacks the scope the endpoint needs.
        if (t == null || t.expiresAt < System.currentTimeMillis()) {
            error(ex, 401, t == null ? "invalid_token" : "expired_token", "Access token invalid or expired");
            return;
        }
        if (!pathUser.equals("-") && !pathUser.equals(t.userId)) {
            error(ex, 403, "insufficient_permissions", "Not this token's user");
            return;
        }
        JsonObject profile = profile(t.userId);
        String method = ex.getRequestMethod();
        if (log == null) {
            if ("POST".equals(method)) {
                updateProfile(profile, p);
            } else if (!"GET".equals(method)) {
                error(ex, 405, "method_not_allowed", method);
                return;
            }
            JsonObject out = new JsonObject();
            out.add("user", profile.deepCopy());
            send(ex, 200, out);
            return;
        }
        if (!"POST".equals(method)) {
            error(ex, 405, "method_not_allowed", method);
            return;
        }
        String date = p.get("date");
        if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            error(ex, 400, "validation", "date must be yyyy-MM-dd");
            return;
        }
        String time = p.get("time") != null ? p.get("time") : "23:59:59";
        JsonObject entry = new JsonObject();
        entry.addProperty("date", date);
        entry.addProperty("logId", nextLogId++);
        entry.addProperty("source", "API");
        entry.addProperty("time", time);
        JsonObject out = new JsonObject();
        if (log.equals("weight")) {
            double given = number(p, "weight");
            double perKg = kilogramsPerUnit(ex.getRequestHeaders().getFirst("Accept-Language"));
            double kg = given * perKg;
            double heightM = profile.get("height").getAsDouble() / 100.0;
            entry.addProperty("weight", given);
            entry.addProperty("bmi", heightM > 0 ? Math.round(kg / (heightM * heightM) * 100) / 100.0 : 0);
            JsonObject stored = entry.deepCopy();
            stored.addProperty("weight", kg);
            weightLogs.computeIfAbsent(t.userId, k -> new ArrayList<>()).add(stored);
            out.add("weightLog", entry);
        } else {
            double fat = number(p, "fat");
            if (fat < 0 || fat > 100) {
                error(ex, 400, "validation", "fat must be a percentage");
                return;
            }
            entry.addProperty("fat", fat);
            fatLogs.computeIfAbsent(t.userId, k -> new ArrayList<>()).add(entry.deepCopy());
            out.add("fatLog", entry);
        }
        send(ex, 201, out);
    }

    private JsonObject profile(String userId) {
        JsonObject p = profiles.get(userId);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("encodedId", userId);
            p.addProperty("gender", "NA");
            p.addProperty("dateOfBirth", "");
            p.addProperty("height", 0.0);
            p.addProperty("heightUnit", "METRIC");
            p.addProperty("weightUnit", "METRIC");
            profiles.put(userId, p);
        }
        return p;
    }

    private static void updateProfile(JsonObject profile, Map<String, String> p) {
        if (p.containsKey("gender")) {
            String g = p.get("gender");
            if (!g.equals("MALE") && !g.equals("FEMALE") && !g.equals("NA")) {
                throw new IllegalArgumentException("gender must be MALE, FEMALE or NA");
            }
            profile.addProperty("gender", g);
        }
        if (p.containsKey("birthday")) {
            if (!p.get("birthday").matches("\\d{4}-\\d{2}-\\d{2}")) {
                throw new IllegalArgumentException("birthday must be yyyy-MM-dd");
            }
            profile.addProperty("dateOfBirth", p.get("birthday"));
        }
        if (p.containsKey("height")) {
            profile.addProperty("height", number(p, "height"));
        }
        for (String unit : new String[]{"heightUnit", "weightUnit"}) {
            if (p.containsKey(unit)) {
                profile.addProperty(unit, p.get(unit));
            }
        }
    }

    private static double kilogramsPerUnit(String acceptLanguage) {
        if ("en_US".equals(acceptLanguage) || "US".equals(acceptLanguage)) return KG_PER_LB;
        if ("en_GB".equals(acceptLanguage) || "UK".equals(acceptLanguage)) return KG_PER_ST;
        return 1.0;
    }

    private static double number(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null) throw new IllegalArgumentException(key + " is required");
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(key + " must be a number");
        }
    }

    private String newSecret() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static void error(HttpExchange ex, int status, String type, String message) throws IOException {
        JsonObject e = new JsonObject();
        e.addProperty("errorType", type);
        e.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(e);
        JsonObject out = new JsonObject();
        out.add("errors", errors);
        out.addProperty("success", false);
        send(ex, status, out);
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) buf.write(chunk, 0, n);
        return buf.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) return out;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            out.put(k, v);
        }
        return out;
    }
}
