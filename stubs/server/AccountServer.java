// Stand-in for the app's account server, which can't be had: the calls of api.UserService, kept in memory while it runs.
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
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Listens on 127.0.0.1 only. Answers are JSON with status_code (20000 success, 40302 no valid
 * session) and status_message, like the app's server. The session key comes in the
 * terminal_user_session_key header (or form field). Accounts, sessions, reset codes, languages,
 * the device model list, the published app revision, the shop products with their click counts,
 * the feedback sent, the family members of each account and the accounts linked to it, the notice bars with the categories each account closed and the partner-app
 * behaviour counts, the firmware published for each scale model, and the readings bound Wi-Fi scales upload (unknown measurements until the app gives them to a
 * user) live in memory and end with the process.
 *
 * Start: {@code java -cp <app classes>:<gson jar> server.AccountServer [port]} (port 0 or none: a
 * free one). It prints the base URL; the app reads it from the system property
 * tormenix.api.baseUrl or the "base_url" value of its "api_config" preferences (config.ApiConfig).
 * Under h5/ it serves the web pages that the H5 base-URL setting (app.h5.H5Config) points at.
 */
public final class AccountServer implements AutoCloseable {

    public static final int OK = 20000;
    public static final int NO_SESSION = 40302;
    public static final int BAD_PARAMS = 40001;
    public static final int WRONG_PASSWORD = 40101;
    public static final int NO_ACCOUNT = 40401;
    public static final int EMAIL_TAKEN = 40901;
    public static final int BAD_CODE = 40003;
    public static final int NOT_FOUND = 40400;

    private static final String SESSION_HEADER = "terminal_user_session_key";

    private static final class Account {
        long id;
        String email;
        String salt;
        String passwordHash;
        String areaCode;
        String locale;
        String createdAt;
        /** The version of the privacy policy the owner last agreed to (0: none). */
        int agreedPolicyVersion;
        /** The profile given at registration (may be empty): nick_name, gender, birthday, height, person_type, avatar, sell_flag. */
        final Map<String, String> profile = new LinkedHashMap<>();
    }

    private static final String[] PROFILE_FIELDS = {"nick_name", "gender", "birthday", "height", "person_type", "avatar", "sell_flag"};

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, Account> accountsByEmail = new LinkedHashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    /** Auth codes issued for the partner app (users/get_auth_code.json): code -> account id. */
    private final Map<String, Long> authCodes = new HashMap<>();
    /** Emails whose reset code was checked by verify_code: the account id the app was given. */
    private final Map<String, Long> verifiedResets = new HashMap<>();
    private JsonObject privacyPolicy;
    private int privacyPolicyVersion;
    /** Account retrievals in progress by retrieve_token: the account's email and the answers so far. */
    private final Map<String, Map<String, String>> retrievals = new HashMap<>();
    private static final int MAX_IMAGE_BYTES = 10 * 1024 * 1024;
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, String> imageTypes = new HashMap<>();
    /** Upload tokens issued by the token route; an upload form must carry one of them. */
    private final java.util.Set<String> uploadTokens = new java.util.HashSet<>();
    private final List<JsonObject> deviceModels = new ArrayList<>();
    private final List<JsonObject> products = new ArrayList<>();
    private final Map<Long, Integer> productClicks = new HashMap<>();
    /** Feedback sent by the app (feedbacks/submit_feedback.json), oldest first; account_id 0 = sent without logging in. */
    private final List<JsonObject> feedbacks = new ArrayList<>();
    /**
     * Notice bars published by the operator (partner offers shown on the measure tab), newest
     * last: notice_bar_id, category ("1".."4"), display_rate (1 every time, 2 daily, 3 weekly,
     * 4 monthly), title, content, detail_url, button_word, action_word.
     */
    private final List<JsonObject> noticeBars = new ArrayList<>();
    /** Notice bar categories each account has closed (notice_bars/close_notice_bar.json). */
    private final Map<Long, java.util.Set<String>> closedNoticeCategories = new HashMap<>();
    /** How often each partner-app behaviour was reported (apps/count_health_app_behavior.json). */
    private final Map<Integer, Integer> healthAppBehaviors = new HashMap<>();
    /** How often each account reported each goal-screen kind (goals/goal_stats.json, type), by account id. */
    private final Map<Long, Map<Integer, Integer>> goalStats = new HashMap<>();
    /**
     * The users of each account other than its owner (family members without an account of their
     * own), by account id: id, user_type 1 and the fields of USER_FIELDS that were given.
     */
    private final Map<Long, List<JsonObject>> membersByAccount = new HashMap<>();
    /** The other accounts each account is linked to (remote family that accepted its request), by account id. */
    private final Map<Long, java.util.Set<Long>> linkedAccounts = new HashMap<>();
    private long nextFeedbackId = 1;
    /** The message centre: every account's messages (id, account_id and the keys messages_ary lists), oldest first. */
    private final List<JsonObject> messages = new ArrayList<>();
    private long nextMessageId = 1;
    /** Messages per page of messages/list_messages.json. */
    public static final int MESSAGE_PAGE_SIZE = 20;
    /** The notification centre: notifications sent to every account, oldest first, and the ids each account has read. */
    private final List<JsonObject> notifications = new ArrayList<>();
    private final Map<Long, java.util.Set<Long>> readNotifications = new HashMap<>();
    /** The push tokens registered for each account (users/register_fcm_token.json). */
    private final Map<Long, java.util.Set<String>> pushTokens = new HashMap<>();
    private long nextAccountId = 1;
    private int deviceListVersion = 0;
    private String installLocale;
    private String installAreaCode;
    private JsonObject appRevision;
    private boolean debugFlag;
    /** Girth records, girth goals and buy links (girths/..., girth_goals/..., buy_links/...). */
    private final GirthStore girths = new GirthStore();
    /** Wi-Fi scales that announced themselves, bound scales and WSP scale users (ScaleStore). */
    private final ScaleStore scales = new ScaleStore();
    /**
     * The settings of each account (users/show_user_setting.json and the update calls):
     * setting (whether store news may go to the inbox; kept as the profile's sell_flag too),
     * subscription_flag, subscription_popup_behavior.
     */
    private final Map<Long, Map<String, Integer>> userSettings = new HashMap<>();
    /** Measurements the app uploaded from its cache (measurements/cache_measurements.json), by account id. */
    private final Map<Long, JsonArray> cachedMeasurements = new HashMap<>();
    /** App stores where each brand's app can be rated (apps/list_app_markets.json), published by the operator: icon, id, url, name. */
    private final Map<String, JsonArray> appMarkets = new HashMap<>();
    /**
     * The firmware the operator published for each internal model (devices/check_firmware.json):
     * upgrade_url (where a FirmwareServer serves the file), latest_firmware_version, ota_content,
     * file_check_code.
     */
    private final Map<String, JsonObject> firmwares = new HashMap<>();

    private AccountServer(HttpServer http) {
        this.http = http;
    }

    /** Starts on the given port of 127.0.0.1; 0 picks a free port. */
    public static AccountServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        AccountServer server = new AccountServer(http);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "account-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    @Override
    public void close() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        AccountServer server = start(port);
        System.out.println("Account server on " + server.baseUrl());
        System.out.println("Point the app at it with -Dtormenix.api.baseUrl=" + server.baseUrl());
    }

    // ---- data that the server's operator sets (there is no app call for these) ----

    /** Adds or replaces (by internal_model) a device model; the list version goes up by one. */
    public synchronized void putDeviceModel(JsonObject model) {
        String key = model.has("internal_model") ? model.get("internal_model").getAsString() : null;
        if (key != null) {
            deviceModels.removeIf(m -> m.has("internal_model") && key.equals(m.get("internal_model").getAsString()));
        }
        deviceModels.add(model.deepCopy());
        deviceListVersion++;
    }

    /**
     * Sends a message to the account with this email (not yet seen): host_name tells who sends it
     * ("users" for a friend request or its answer), path_name the kind, operate_flag whether it asks
     * for an answer, relation_id the record it is about (for a user's message: that user's account
     * id). Answers the new message's id, or 0 when there is no such account.
     */
    public synchronized long postMessage(String email, String hostName, String pathName, String content,
                                         int operateFlag, long relationId) {
        Account a = accountsByEmail.get(normalize(email));
        if (a == null) return 0;
        JsonObject m = new JsonObject();
        long id = nextMessageId++;
        m.addProperty("id", id);
        m.addProperty("account_id", a.id);
        m.addProperty("host_name", hostName == null ? "" : hostName);
        m.addProperty("path_name", pathName == null ? "" : pathName);
        m.addProperty("view_flag", 0);
        m.addProperty("operate_flag", operateFlag);
        m.addProperty("operate_status", 0);
        m.addProperty("relation_id", relationId);
        m.addProperty("content", content == null ? "" : content);
        m.addProperty("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT)
                .format(new java.util.Date()));
        messages.add(m);
        return id;
    }

    /**
     * Sends a notification to every account: type 1 opens its own detail page, others open url;
     * image_url is its picture. Answers its id.
     */
    public synchronized long publishNotification(int type, String title, String url, String imageUrl) {
        JsonObject n = new JsonObject();
        long id = notifications.size() + 1L;
        n.addProperty("id", id);
        n.addProperty("type", type);
        n.addProperty("title", title == null ? "" : title);
        n.addProperty("url", url == null ? "" : url);
        n.addProperty("image_url", imageUrl == null ? "" : imageUrl);
        n.addProperty("time", System.currentTimeMillis() / 1000L);
        notifications.add(n);
        return id;
    }

    /**
     * Publishes firmware {@code version} of scales of this internal model, the file at {@code url}
     * (as FirmwareServer.publish gives it); scales running an older version are told about it.
     */
    public synchronized void publishFirmware(String internalModel, int version, String url, String content,
                                             String checkCode) {
        JsonObject f = new JsonObject();
        f.addProperty("upgrade_url", url);
        f.addProperty("latest_firmware_version", version);
        f.addProperty("ota_content", content == null ? "" : content);
        f.addProperty("file_check_code", checkCode == null ? "" : checkCode);
        firmwares.put(internalModel, f);
    }

    /** Publishes an app revision that clients older than it are told about. */
    public synchronized void publishAppRevision(String revision, String message, String downloadUrl,
                                                boolean forced) {
        JsonObject app = new JsonObject();
        app.addProperty("app_revision", revision);
        app.addProperty("message", message);
        app.addProperty("download_url", downloadUrl);
        app.addProperty("message_flag", forced ? 1 : 0);
        app.addProperty("show_flag", 1);
        appRevision = app;
    }

    /**
     * Adds or replaces (by id) a shop product: id, name, description, image, url,
     * discount_message and, optionally, product_type_id.
     */
    public synchronized void putProduct(JsonObject product) {
        long id = product.get("id").getAsLong();
        products.removeIf(p -> p.get("id").getAsLong() == id);
        products.add(product.deepCopy());
    }

    public synchronized int clicksOf(long productId) {
        return productClicks.getOrDefault(productId, 0);
    }

    public synchronized void setDebugFlag(boolean on) {
        debugFlag = on;
    }

    /**
     * Publishes a new privacy policy: every account is asked to agree to it again
     * (show_privacy_policy answers show_privacy_policy_flag 1 until it agrees).
     */
    public synchronized void publishPrivacyPolicy(String title, String content, String termsOfUseUrl,
                                                  String privacyPolicyUrl) {
        JsonObject item = new JsonObject();
        item.addProperty("title", title);
        item.addProperty("content", content);
        item.addProperty("terms_of_use_url", termsOfUseUrl);
        item.addProperty("private_policy_url", privacyPolicyUrl);
        privacyPolicy = item;
        privacyPolicyVersion++;
    }

    /**
     * Publishes a notice bar (keys as {@link #noticeBars} lists), replacing one with the same
     * notice_bar_id; the newest published comes first in show_notice_bar.
     */
    public synchronized void publishNoticeBar(JsonObject noticeBar) {
        long id = noticeBar.get("notice_bar_id").getAsLong();
        noticeBars.removeIf(n -> n.get("notice_bar_id").getAsLong() == id);
        noticeBars.add(noticeBar.deepCopy());
    }

    public synchronized int healthAppBehaviorCount(int behavior) {
        return healthAppBehaviors.getOrDefault(behavior, 0);
    }

    /** The reset code last issued for the email: what the real server would mail. */
    public synchronized String resetCodeFor(String email) {
        return resetCodes.get(normalize(email));
    }

    // ---- requests ----

    private void handle(HttpExchange ex) throws IOException {
        String rawPath = ex.getRequestURI().getPath();
        if (rawPath.startsWith("/images/") && "GET".equalsIgnoreCase(ex.getRequestMethod())) {
            serveImage(ex, rawPath.substring("/images/".length()));
            return;
        }
        if (rawPath.startsWith("/h5/") && "GET".equalsIgnoreCase(ex.getRequestMethod())) {
            serveH5Page(ex, rawPath.substring("/h5/".length()));
            return;
        }
        JsonObject answer;
        // ImageUploader's URL_GET_TOKEN joins the base URL and "/api/api/..." with a double slash;
        // "//api/api/..." in the request line parses as authority "api", so the whole URI is read.
        if ("/api/api/get_qiniu_uptoken.json".equals(ex.getRequestURI().toString().replaceAll("\\?.*", "").replaceAll("/{2,}", "/"))) {
            readAll(ex.getRequestBody());
            answer = status(OK, "");
            synchronized (this) {
                String token = token(16);
                uploadTokens.add(token);
                answer.addProperty("uptoken", token);
            }
            respond(ex, answer);
            return;
        }
        if ("/commons/upload_image.json".equals(rawPath)) {
            byte[] data = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                // ImageUploader's form: token, file and the key to store it under; the answer's key names it.
                Map<String, byte[]> form = multipart(data, type);
                String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : null;
                synchronized (this) {
                    if (!uploadTokens.contains(token)) {
                        ex.sendResponseHeaders(401, -1);
                        ex.close();
                        return;
                    }
                    byte[] file = form.getOrDefault("file", new byte[0]);
                    String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : token(12);
                    answer = storeImage(file, null, key);
                    if (answer.has("url")) answer.addProperty("key", key);
                }
                respond(ex, answer);
                return;
            }
            synchronized (this) {
                answer = storeImage(data, type, token(12));
            }
            respond(ex, answer);
            return;
        }
        try {
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod()) || "PUT".equalsIgnoreCase(ex.getRequestMethod())) {
                parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            }
            String session = ex.getRequestHeaders().getFirst(SESSION_HEADER);
            if (session == null) session = params.get(SESSION_HEADER);
            String path = ex.getRequestURI().getPath();
            synchronized (this) {
                answer = route(path, params, session, ex.getRequestHeaders().getFirst("language"),
                        ex.getRequestHeaders().getFirst("area_code"));
            }
        } catch (RuntimeException e) {
            answer = status(BAD_PARAMS, "bad request: " + e.getMessage());
        }
        respond(ex, answer);
    }

    private void respond(HttpExchange ex, JsonObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject route(String path, Map<String, String> p, String session, String language, String area) {
        switch (path) {
            case "/users/reset_locale.json":
                return updateLanguage(p, session);
            case "/commons/set_area_code.json":
                return setAreaCode(p, session);
            case "/users/register.json":
                return register(p, session, language, area);
            case "/users/login.json":
                return login(p);
            case "/users/show_user.json":
                return showUser(session);
            case "/users/change_password.json":
                return changePassword(p, session);
            case "/users/forgot_password.json":
                return forgotPassword(p);
            case "/users/reset_password.json":
                return resetPassword(p);
            case "/users/verify_code.json":
                return verifyCode(p);
            case "/users/check_email.json":
                return checkEmail(p);
            case "/commons/show_privacy_policy":
                return showPrivacyPolicy(session);
            case "/commons/agree_new_privacy_policy":
                return agreePrivacyPolicy(session);
            case "/users/retrieve_account.json":
                return retrieveAccount(p);
            case "/users/logout.json":
                return logout(session);
            case "/users/get_auth_code.json":
                return authCode(p, session);
            case "/users/delete_account.json":
                return deleteAccount(p, session);
            case "/devices/list_latest_devices":
                return deviceList(p);
            case "/apps/check_app_revision.json":
                return appRevision(p);
            case "/devices/check_firmware.json":
                return checkFirmware(p);
            case "/products/list_product.json":
                return listProducts(p);
            case "/products/click_product.json":
                return clickProduct(p);
            case "/feedbacks/submit_feedback.json":
                return submitFeedback(p, session);
            case "/feedbacks/list_feedback.json":
                return listFeedback(p, session);
            case "/users/list_users.json":
                return listUsers(session);
            case "/users/create_user.json":
                return createUser(p, session);
            case "/users/update_user.json":
                return updateUser(p, session);
            case "/users/delete_user.json":
                return deleteUser(p, session);
            case "/users/show_user_detail.json":
                return showUserDetail(p, session);
            case "/users/show_account_user.json":
                return showAccountUser(p, session);
            case "/users/send_friend_request.json":
                return sendFriendRequest(p, session);
            case "/notice_bars/show_notice_bar.json":
                return showNoticeBar(session);
            case "/notice_bars/close_notice_bar.json":
                return closeNoticeBar(p, session);
            case "/users/register_fcm_token.json":
                return pushToken(p, session, true);
            case "/users/delete_fcm_token.json":
                return pushToken(p, session, false);
            case "/notifications/list_notifications.json":
                return listNotifications(p, session);
            case "/notifications/read_notifications.json":
                return readNotifications(p, session);
            case "/messages/list_messages.json":
                return listMessages(p, session);
            case "/messages/delete_messages.json":
                return deleteMessages(p, session);
            case "/messages/read_messages.json":
                return readMessages(p, session);
            case "/messages/show_message.json":
                return showMessage(p, session);
            case "/messages/operate_message.json":
                return operateMessage(p, session);
            case "/apps/count_health_app_behavior.json":
                return countHealthAppBehavior(p);
            case "/girths/create_girth.json":
            case "/girths/delete_girth.json":
            case "/girths/list_girth.json":
            case "/girth_goals/setup_girth_goal":
            case "/girth_goals/finish_girth_goal":
            case "/girth_goals/list_girth_goal":
            case "/girths/create_custom_girth":
                return girthCall(path, p, session);
            case "/buy_links/show_buy_link":
                return girths.showBuyLink(p);
            case "/advertisements/show_advertisement.json":
                return showAdvertisement(p);
            case "/users/show_user_setting.json":
                return showUserSetting(session);
            case "/users/update_user_setting.json":
                return updateUserSetting(p, session, "setting");
            case "/users/update_subscription_setting.json":
                return updateUserSetting(p, session, "subscription_flag");
            case "/users/subscription_popup_behavior.json":
                return updateUserSetting(p, session, "behavior");
            case "/measurements/cache_measurements.json":
                return cacheMeasurements(p, session);
            case "/growth_records/save_growth_record.json":
                return saveGrowthRecords(p, session);
            case "/growth_records/list_growth_record.json":
                return listGrowthRecords(p, session);
            case "/apps/list_app_markets.json":
                return listAppMarkets(p);
            case "/goals/goal_stats.json":
                return countGoalStat(p, session);
            case "/commons/check_network.json":
                return status(OK, "");
            case "/devices/show_wifi_device.json":
            case "/device_binds/bind_devices.json":
            case "/device_binds/list_device_binds.json":
            case "/device_binds/unbind_device.json":
            case "/wsp_scales/list_scale_users.json":
            case "/wsp_scales/create_scale_users.json":
            case "/wsp_scales/get_secret_key.json":
            case "/wsp_scales/update_secret_keys.json":
            case "/wsp_scales/apply_network_info.json":
            case "/wsp_scales/delete_scale_users.json":
            case "/wsp_scales/list_need_delete_scale_users.json":
                return scaleCall(path, p, session);
            case "/scales/upload_measurement.json":
                return uploadScaleMeasurement(p);
            case "/measurement_temps/list_measurement_temps.json":
                return listMeasurementTemps(session);
            case "/measurement_temps/delete_measurement_temps.json":
                return deleteMeasurementTemps(p, session);
            case "/measurement_temps/distribute_measurement_temps.json":
                return distributeMeasurementTemps(p, session);
            default:
                return status(NOT_FOUND, "no such call: " + path);
        }
    }

    /** Keeps an uploaded image (avatars, the photo uploader's files under their key) in memory; the answer's url serves it back. */
    private JsonObject storeImage(byte[] data, String type, String id) {
        if (data.length == 0) return status(BAD_PARAMS, "the image is empty");
        if (data.length > MAX_IMAGE_BYTES) return status(BAD_PARAMS, "the image is too large");
        images.put(id, data);
        imageTypes.put(id, isEmpty(type) ? "application/octet-stream" : type);
        JsonObject o = status(OK, "");
        o.addProperty("url", baseUrl() + "images/" + id);
        return o;
    }

    /** The fields of a multipart/form-data body by name (a file field's content as sent). */
    private static Map<String, byte[]> multipart(byte[] body, String type) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, byte[]> fields = new HashMap<>();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (end < 0 || !name.find() || name.start() > end) continue;
            String content = part.substring(end + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            fields.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return fields;
    }

    private void serveImage(HttpExchange ex, String id) throws IOException {
        byte[] data;
        String type;
        synchronized (this) {
            data = images.get(id);
            type = imageTypes.get(id);
        }
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /**
     * The web pages under the H5 base URL (the app's test_set_h5_url pointed at baseUrl() + "h5/"):
     * NotificationDetails.html?notification_id=N shows that notification's title and, once the
     * app's JS bridge is ready, asks window.system.getSystemInfo and shows the platform and app
     * revision it answers. Other pages, or an unknown notification: 404.
     */
    private void serveH5Page(HttpExchange ex, String page) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String title = null;
        if ("NotificationDetails.html".equals(page) && p.get("notification_id") != null) {
            synchronized (this) {
                for (JsonObject n : notifications) {
                    if (n.get("id").getAsString().equals(p.get("notification_id"))) title = n.get("title").getAsString();
                }
            }
        }
        if (title == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String safe = title.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        byte[] body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + safe + "</title></head><body>"
                + "<h1>" + safe + "</h1><p id=\"system\"></p><script>"
                + "window.onJsBridgeReady=function(){window.system.getSystemInfo({},function(r){"
                + "document.getElementById('system').textContent=r.data.platform+' '+r.data.app_revision;});};"
                + "</script></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject updateLanguage(Map<String, String> p, String session) {
        String locale = p.get("locale");
        if (isEmpty(locale)) return status(BAD_PARAMS, "locale is required");
        if (!isEmpty(session)) {
            Account a = accountOf(session);
            if (a == null) return status(NO_SESSION, "session expired, please log in again");
            a.locale = locale;
        } else {
            installLocale = locale;
        }
        JsonObject o = status(OK, "");
        o.addProperty("locale", locale);
        return o;
    }

    private JsonObject setAreaCode(Map<String, String> p, String session) {
        String code = p.get("area_code");
        if (isEmpty(code)) return status(BAD_PARAMS, "area_code is required");
        if (!isEmpty(session)) {
            Account a = accountOf(session);
            if (a == null) return status(NO_SESSION, "session expired, please log in again");
            a.areaCode = code;
        } else {
            installAreaCode = code;
        }
        JsonObject o = status(OK, "");
        o.addProperty("area_code", code);
        o.addProperty("method", 0);
        return o;
    }

    private JsonObject register(Map<String, String> p, String session, String language, String area) {
        String email = normalize(p.get("email"));
        String password = p.get("password");
        // secure_flag 1: the password comes Base64-encoded (encrypt.PasswordEncoder).
        if ("1".equals(p.get("secure_flag")) && password != null) {
            try {
                password = new String(java.util.Base64.getDecoder().decode(password), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return status(BAD_PARAMS, "the password is not well encoded");
            }
        }
        if (isEmpty(email) || !email.contains("@")) return status(BAD_PARAMS, "a valid email is required");
        if (isEmpty(password)) return status(BAD_PARAMS, "password is required");
        if (accountsByEmail.containsKey(email)) return status(EMAIL_TAKEN, "this email is already registered");
        // b_user_id: the account is that member's of the session's account (one account each); the member
        // stays in the owner's list, and the account takes its id.
        long member = parseLong(firstNonEmpty(p.get("b_user_id"), "0"));
        if (member != 0) {
            Account owner = accountOf(session);
            if (owner == null || memberOf(owner, member) == null) return status(NOT_FOUND, "no such user in this account");
            for (Account other : accountsByEmail.values()) {
                if (other.id == member) return status(EMAIL_TAKEN, "this user already has an account");
            }
        }
        Account a = new Account();
        a.id = member != 0 ? member : nextAccountId++;
        a.email = email;
        a.salt = token(8);
        a.passwordHash = hash(a.salt, password);
        a.areaCode = firstNonEmpty(p.get("area_code"), area, installAreaCode, "");
        a.locale = firstNonEmpty(language, installLocale, "");
        a.createdAt = String.valueOf(System.currentTimeMillis() / 1000);
        for (String field : PROFILE_FIELDS) {
            if (!isEmpty(p.get(field))) a.profile.put(field, p.get(field));
        }
        accountsByEmail.put(email, a);
        JsonObject o = status(OK, "");
        addUser(o, a);
        return o;
    }

    private JsonObject login(Map<String, String> p) {
        Account a = accountsByEmail.get(normalize(p.get("email")));
        if (a == null) return status(NO_ACCOUNT, "no account with this email");
        String password = p.get("password");
        if (password == null || !hash(a.salt, password).equals(a.passwordHash)) {
            return status(WRONG_PASSWORD, "wrong password");
        }
        String key = token(16);
        sessions.put(key, a.id);
        JsonObject o = status(OK, "");
        addUser(o, a);
        o.addProperty("terminal_user_session_key", key);
        return o;
    }

    private JsonObject showUser(String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        JsonObject o = status(OK, "");
        addUser(o, a);
        return o;
    }

    private JsonObject changePassword(Map<String, String> p, String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        String old = p.get("old_password");
        String password = p.get("password");
        if (isEmpty(password)) return status(BAD_PARAMS, "password is required");
        if (old == null || !hash(a.salt, old).equals(a.passwordHash)) return status(WRONG_PASSWORD, "wrong password");
        a.salt = token(8);
        a.passwordHash = hash(a.salt, password);
        // Other sessions of the account end; the one that changed it stays.
        sessions.entrySet().removeIf(e -> e.getValue() == a.id && !e.getKey().equals(session));
        return status(OK, "");
    }

    private JsonObject forgotPassword(Map<String, String> p) {
        String email = normalize(p.get("email"));
        if (!accountsByEmail.containsKey(email)) return status(NO_ACCOUNT, "no account with this email");
        // Four digits: the app verifies the code as soon as four characters are typed.
        String code = String.valueOf(1000 + random.nextInt(9000));
        resetCodes.put(email, code);
        verifiedResets.remove(email);
        // Mail can't be sent from here: the server's console stands for the account's mailbox.
        System.out.println("Password reset code for " + email + ": " + code);
        return status(OK, "");
    }

    /**
     * Checks a reset code without using it up: the answer's id (the account's) then stands for the
     * code in reset_password, so the new password can be chosen on a later screen.
     */
    private JsonObject verifyCode(Map<String, String> p) {
        String email = normalize(p.get("email"));
        Account a = accountsByEmail.get(email);
        if (a == null) return status(NO_ACCOUNT, "no account with this email");
        String code = resetCodes.get(email);
        if (code == null || !code.equals(p.get("code"))) return status(BAD_CODE, "wrong or expired code");
        verifiedResets.put(email, a.id);
        JsonObject o = status(OK, "");
        o.addProperty("id", String.valueOf(a.id));
        return o;
    }

    /**
     * Account retrieval without the email code: the owner answers what the account knows of them.
     * Step 0 (email, account_name: the nick name given at registration, or the email when there
     * is none) opens a retrieval and answers its retrieve_token; steps 1 (gender, birthday,
     * height) and 2 (weight) record answers; step 3 (password; secure_flag 1 means Base64) sets
     * the password only when the recorded answers match the profile: same gender and birthday,
     * height within 2 cm. Facts the server does not hold (the weight; profile fields not given at
     * registration) are not compared. All sessions of the account end.
     */
    private JsonObject retrieveAccount(Map<String, String> p) {
        int step;
        try {
            step = Integer.parseInt(p.get("step"));
        } catch (NumberFormatException | NullPointerException e) {
            return status(BAD_PARAMS, "step is required");
        }
        if (step == 0) {
            String email = normalize(p.get("email"));
            Account a = email == null ? null : accountsByEmail.get(email);
            String name = p.get("account_name") == null ? "" : p.get("account_name").trim();
            String known = a == null ? null : firstNonEmpty(a.profile.get("nick_name"), a.email);
            if (a == null || name.isEmpty() || !name.equalsIgnoreCase(known.trim())) {
                return status(NO_ACCOUNT, "no account with this email and name");
            }
            String token = token(16);
            Map<String, String> answers = new HashMap<>();
            answers.put("email", a.email);
            retrievals.put(token, answers);
            JsonObject o = status(OK, "");
            o.addProperty("retrieve_token", token);
            return o;
        }
        Map<String, String> answers = retrievals.get(p.get("retrieve_token"));
        if (answers == null) return status(BAD_PARAMS, "the retrieval has expired, please start again");
        Account a = accountsByEmail.get(answers.get("email"));
        if (a == null) {
            retrievals.remove(p.get("retrieve_token"));
            return status(NO_ACCOUNT, "no account with this email");
        }
        switch (step) {
            case 1:
                if (isEmpty(p.get("gender")) || isEmpty(p.get("birthday")) || isEmpty(p.get("height"))) {
                    return status(BAD_PARAMS, "gender, birthday and height are required");
                }
                answers.put("gender", p.get("gender"));
                answers.put("birthday", p.get("birthday"));
                answers.put("height", p.get("height"));
                return status(OK, "");
            case 2:
                if (isEmpty(p.get("weight"))) return status(BAD_PARAMS, "weight is required");
                answers.put("weight", p.get("weight"));
                return status(OK, "");
            case 3: {
                String password = p.get("password");
                if ("1".equals(p.get("secure_flag")) && password != null) {
                    try {
                        password = new String(java.util.Base64.getDecoder().decode(password), StandardCharsets.UTF_8);
                    } catch (IllegalArgumentException e) {
                        return status(BAD_PARAMS, "the password is not well encoded");
                    }
                }
                if (isEmpty(password)) return status(BAD_PARAMS, "password is required");
                if (!answers.containsKey("gender") || !matchesProfile(a, answers)) {
                    retrievals.remove(p.get("retrieve_token"));
                    return status(BAD_PARAMS, "the answers do not match the account");
                }
                retrievals.remove(p.get("retrieve_token"));
                a.salt = token(8);
                a.passwordHash = hash(a.salt, password);
                sessions.values().removeIf(id -> id == a.id);
                return status(OK, "");
            }
            default:
                return status(BAD_PARAMS, "unknown step");
        }
    }

    private static boolean matchesProfile(Account a, Map<String, String> answers) {
        String gender = a.profile.get("gender");
        if (gender != null && !gender.equals(answers.get("gender"))) return false;
        String birthday = a.profile.get("birthday");
        if (birthday != null && !sameDay(birthday, answers.get("birthday"))) return false;
        String height = a.profile.get("height");
        if (height != null) {
            try {
                if (Math.abs(Double.parseDouble(height) - Double.parseDouble(answers.get("height"))) > 2) return false;
            } catch (NumberFormatException | NullPointerException e) {
                return false;
            }
        }
        return true;
    }

    /** Dates compared by their digits (year, month, day), whatever the separators. */
    private static boolean sameDay(String a, String b) {
        if (b == null) return false;
        String x = a.replaceAll("[^0-9]", ""), y = b.replaceAll("[^0-9]", "");
        return x.length() >= 8 && x.equals(y);
    }

    /** Whether the session's account still has to agree to the published policy, with the policy. */
    private JsonObject showPrivacyPolicy(String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        JsonObject o = status(OK, "");
        boolean show = privacyPolicy != null && a.agreedPolicyVersion < privacyPolicyVersion;
        o.addProperty("show_privacy_policy_flag", show ? 1 : 0);
        if (privacyPolicy != null) o.add("privacy_item", privacyPolicy.deepCopy());
        return o;
    }

    /**
     * A one-time code by which the partner app may act for the session's account (range: the
     * app's user the code is for); the code is kept with the account until it is used.
     */
    private JsonObject authCode(Map<String, String> p, String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        String code = token(16);
        authCodes.put(code, a.id);
        JsonObject o = status(OK, "");
        o.addProperty("auth_code", code);
        o.addProperty("range", firstNonEmpty(p.get("range"), ""));
        return o;
    }

    /** The account id the auth code was issued for, or null (what the partner app would exchange it for). */
    public synchronized Long accountOfAuthCode(String code) {
        return authCodes.get(code);
    }

    /** The session's account agrees to the published policy. */
    private JsonObject agreePrivacyPolicy(String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        a.agreedPolicyVersion = privacyPolicyVersion;
        return status(OK, "");
    }

    /** Whether an email may register: a well-formed address that no account uses yet. */
    private JsonObject checkEmail(Map<String, String> p) {
        String email = normalize(p.get("email"));
        if (isEmpty(email) || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return status(BAD_PARAMS, "a valid email is required");
        }
        if (accountsByEmail.containsKey(email)) return status(EMAIL_TAKEN, "this email is already registered");
        return status(OK, "");
    }

    /** The code of forgot_password, or the id given by verify_code for that code, allows the reset. */
    private JsonObject resetPassword(Map<String, String> p) {
        String email = normalize(p.get("email"));
        Account a = accountsByEmail.get(email);
        if (a == null) return status(NO_ACCOUNT, "no account with this email");
        String code = resetCodes.get(email);
        Long verified = verifiedResets.get(email);
        boolean byCode = code != null && code.equals(p.get("code"));
        boolean byId = code != null && verified != null && String.valueOf(verified).equals(p.get("id"));
        if (!byCode && !byId) return status(BAD_CODE, "wrong or expired code");
        String password = p.get("password");
        if (isEmpty(password)) return status(BAD_PARAMS, "password is required");
        resetCodes.remove(email);
        verifiedResets.remove(email);
        a.salt = token(8);
        a.passwordHash = hash(a.salt, password);
        sessions.values().removeIf(id -> id == a.id);
        return status(OK, "");
    }

    private JsonObject logout(String session) {
        if (isEmpty(session) || sessions.remove(session) == null) {
            return status(NO_SESSION, "session expired, please log in again");
        }
        return status(OK, "");
    }

    private JsonObject deleteAccount(Map<String, String> p, String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        String password = p.get("password");
        if (password == null || !hash(a.salt, password).equals(a.passwordHash)) return status(WRONG_PASSWORD, "wrong password");
        accountsByEmail.remove(a.email);
        membersByAccount.remove(a.id);
        resetCodes.remove(a.email);
        verifiedResets.remove(a.email);
        sessions.values().removeIf(id -> id == a.id);
        return status(OK, "");
    }

    /** The list is sent when the client's version differs from the server's; else only the version. */
    private JsonObject deviceList(Map<String, String> p) {
        String version = String.valueOf(deviceListVersion);
        JsonObject data = new JsonObject();
        data.addProperty("version", version);
        JsonArray list = new JsonArray();
        if (!version.equals(p.get("version"))) {
            for (JsonObject m : deviceModels) list.add(m.deepCopy());
        }
        data.add("device_lists_ary", list);
        JsonObject o = status(OK, "");
        o.add("device_data", data);
        return o;
    }

    /**
     * upgrade_flag 1 and bluetooth_upgrade when firmware newer than current_firmware_version was
     * published for internal_model, else upgrade_flag 0.
     */
    private JsonObject checkFirmware(Map<String, String> p) {
        JsonObject firmware = firmwares.get(p.get("internal_model"));
        String current = p.get("current_firmware_version");
        boolean newer = firmware != null && firmware.get("latest_firmware_version").getAsInt()
                > (isEmpty(current) ? 0 : Integer.parseInt(current));
        JsonObject o = status(OK, "");
        o.addProperty("upgrade_flag", newer ? 1 : 0);
        if (newer) o.add("bluetooth_upgrade", firmware.deepCopy());
        return o;
    }

    /** app is present only when a published revision is newer than the client's. */
    private JsonObject appRevision(Map<String, String> p) {
        JsonObject o = status(OK, "");
        o.addProperty("debug_flag", debugFlag ? 1 : 0);
        if (appRevision != null) {
            String client = p.get("app_revision");
            if (isEmpty(client) || compareVersions(appRevision.get("app_revision").getAsString(), client) > 0) {
                JsonObject app = appRevision.deepCopy();
                if (!isEmpty(p.get("platform"))) app.addProperty("platform", p.get("platform"));
                o.add("app", app);
            }
        }
        return o;
    }

    /** All products, or those of product_type_id when it is given. */
    private JsonObject listProducts(Map<String, String> p) {
        String type = p.get("product_type_id");
        JsonArray list = new JsonArray();
        for (JsonObject product : products) {
            if (isEmpty(type) || (product.has("product_type_id") && type.equals(product.get("product_type_id").getAsString()))) {
                list.add(product.deepCopy());
            }
        }
        JsonObject o = status(OK, "");
        o.add("products_ary", list);
        return o;
    }

    private JsonObject clickProduct(Map<String, String> p) {
        long id;
        try {
            id = Long.parseLong(p.get("product_id"));
        } catch (NumberFormatException | NullPointerException e) {
            return status(BAD_PARAMS, "product_id is required");
        }
        boolean known = false;
        for (JsonObject product : products) known |= product.get("id").getAsLong() == id;
        if (!known) return status(NOT_FOUND, "no such product");
        int clicks = productClicks.merge(id, 1, Integer::sum);
        JsonObject o = status(OK, "");
        o.addProperty("product_id", id);
        o.addProperty("click_count", clicks);
        return o;
    }

    /**
     * Answers the feedback with this feedback_id as the support team would: the reply (id > 0, same
     * feedback_id) is listed after it for the same account. Answers the reply's id, or 0 when there
     * is no such feedback.
     */
    public synchronized long replyFeedback(long feedbackId, String content) {
        for (JsonObject f : new ArrayList<>(feedbacks)) {
            if (f.get("feedback_id").getAsLong() != feedbackId || f.get("id").getAsLong() != 0) continue;
            JsonObject r = f.deepCopy();
            long id = nextFeedbackId++;
            r.addProperty("id", id);
            r.addProperty("content", content == null ? "" : content);
            r.addProperty("created_timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
            r.add("file_paths", new JsonArray());
            feedbacks.add(r);
            return id;
        }
        return 0;
    }

    /**
     * Stores a feedback: content and email are required; file_paths holds the picture URLs, comma
     * separated; feedback_type the kind. With a valid session it belongs to that account.
     */
    private JsonObject submitFeedback(Map<String, String> p, String session) {
        String content = p.get("content");
        String email = p.get("email");
        if (isEmpty(content) || content.trim().isEmpty()) return status(BAD_PARAMS, "content is required");
        if (isEmpty(email)) return status(BAD_PARAMS, "email is required");
        Account a = accountOf(session);
        if (!isEmpty(session) && a == null) return status(NO_SESSION, "session expired, please log in again");
        JsonObject f = new JsonObject();
        long feedbackId = nextFeedbackId++;
        f.addProperty("id", 0);
        f.addProperty("feedback_id", feedbackId);
        f.addProperty("account_id", a == null ? 0 : a.id);
        f.addProperty("content", content);
        f.addProperty("email", email);
        f.addProperty("feedback_type", (int) parseLong(firstNonEmpty(p.get("feedback_type"), "0")));
        f.addProperty("created_timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
        f.addProperty("file_host", "");
        JsonArray paths = new JsonArray();
        String files = p.get("file_paths");
        if (!isEmpty(files)) {
            for (String path : files.split(",")) {
                if (!path.trim().isEmpty()) paths.add(path.trim());
            }
        }
        f.add("file_paths", paths);
        feedbacks.add(f);
        JsonObject o = status(OK, "");
        o.addProperty("feedback_id", feedbackId);
        return o;
    }

    /**
     * The feedback of the session's account, oldest first, as previous_ary. A user_id other than
     * that account's is refused: nobody lists another account's feedback.
     */
    private JsonObject listFeedback(Map<String, String> p, String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        if (!isEmpty(p.get("user_id")) && parseLong(p.get("user_id")) != a.id) {
            return status(BAD_PARAMS, "user_id is not the logged-in account");
        }
        JsonArray list = new JsonArray();
        for (JsonObject f : feedbacks) {
            if (f.get("account_id").getAsLong() == a.id) list.add(f.deepCopy());
        }
        JsonObject o = status(OK, "");
        o.add("previous_ary", list);
        return o;
    }

    /**
     * One page of the session's account's messages, newest first: those older than last_id (none or
     * 0: from the newest) as messages_ary, and last_id, the id of the page's last message (the
     * cursor for the next page; the given one again when the page is empty).
     */
    private JsonObject listMessages(Map<String, String> p, String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        long before = parseLong(firstNonEmpty(p.get("last_id"), "0"));
        JsonArray page = new JsonArray();
        long last = before;
        for (int i = messages.size() - 1; i >= 0 && page.size() < MESSAGE_PAGE_SIZE; i--) {
            JsonObject m = messages.get(i);
            long id = m.get("id").getAsLong();
            if (m.get("account_id").getAsLong() != a.id || (before > 0 && id >= before)) continue;
            JsonObject copy = m.deepCopy();
            copy.remove("account_id");
            page.add(copy);
            last = id;
        }
        JsonObject o = status(OK, "");
        o.addProperty("last_id", last);
        o.add("messages_ary", page);
        return o;
    }

    /** Deletes the session's account's messages with the given ids ("3,7,9"); other ids are ignored. */
    private JsonObject deleteMessages(Map<String, String> p, String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        String ids = p.get("ids");
        if (isEmpty(ids)) return status(BAD_PARAMS, "ids is required");
        java.util.Set<Long> wanted = idSet(ids);
        messages.removeIf(m -> m.get("account_id").getAsLong() == a.id && wanted.contains(m.get("id").getAsLong()));
        return status(OK, "");
    }

    /** Marks the session's account's messages with the given ids ("3,7,9") as seen; no ids: all of them. */
    private JsonObject readMessages(Map<String, String> p, String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        String ids = p.get("ids");
        java.util.Set<Long> wanted = isEmpty(ids) ? null : idSet(ids);
        for (JsonObject m : messages) {
            if (m.get("account_id").getAsLong() != a.id) continue;
            if (wanted == null || wanted.contains(m.get("id").getAsLong())) m.addProperty("view_flag", 1);
        }
        return status(OK, "");
    }

    /** Answers a message that asks for one (operate_status: 1 accepted, 2 refused). */
    private JsonObject operateMessage(Map<String, String> p, String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        long id = parseLong(firstNonEmpty(p.get("id"), p.get("message_id"), "0"));
        for (JsonObject m : messages) {
            if (m.get("account_id").getAsLong() != a.id || m.get("id").getAsLong() != id) continue;
            m.addProperty("operate_status", (int) parseLong(firstNonEmpty(p.get("operate_status"), null, "0")));
            // An accepted friend request links the requesting account (relation_id) to this one.
            if ("add_friend".equals(m.get("path_name").getAsString()) && m.get("operate_status").getAsInt() == 1) {
                linkedAccounts.computeIfAbsent(m.get("relation_id").getAsLong(), k -> new java.util.LinkedHashSet<>()).add(a.id);
            }
            return status(OK, "");
        }
        return status(NOT_FOUND, "no such message: " + id);
    }

    /**
     * One message of the session's account by id (as "message", keys as in messages_ary, and for a
     * user's message that user's email, nickname, gender and head_portrait); opening it marks it seen
     * (view_flag 1), as read_messages.json would.
     */
    private JsonObject showMessage(Map<String, String> p, String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        long id = parseLong(firstNonEmpty(p.get("id"), p.get("message_id"), "0"));
        for (JsonObject m : messages) {
            if (m.get("account_id").getAsLong() != a.id || m.get("id").getAsLong() != id) continue;
            m.addProperty("view_flag", 1);
            JsonObject copy = m.deepCopy();
            copy.remove("account_id");
            // A user's message names the account it is about (its relation_id).
            for (Account u : accountsByEmail.values()) {
                if (!"users".equalsIgnoreCase(m.get("host_name").getAsString()) || u.id != m.get("relation_id").getAsLong()) continue;
                copy.addProperty("email", u.email);
                copy.addProperty("nickname", firstNonEmpty(u.profile.get("nickname"), u.profile.get("nick_name"), u.email));
                copy.addProperty("gender", firstNonEmpty(u.profile.get("gender"), "0"));
                copy.addProperty("head_portrait", firstNonEmpty(u.profile.get("avatar")));
            }
            JsonObject o = status(OK, "");
            o.add("message", copy);
            return o;
        }
        return status(NOT_FOUND, "no such message: " + id);
    }

    /**
     * One page of notifications older than last_id (none or 0: from the newest), at most count
     * (default 10), newest first, as notifications; status 1 marks those the account has read.
     */
    private JsonObject listNotifications(Map<String, String> p, String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        long before = parseLong(firstNonEmpty(p.get("last_id"), "0"));
        long count = parseLong(firstNonEmpty(p.get("count"), "10"));
        if (count <= 0) count = 10;
        java.util.Set<Long> read = readNotifications.getOrDefault(a.id, java.util.Collections.emptySet());
        JsonArray page = new JsonArray();
        for (int i = notifications.size() - 1; i >= 0 && page.size() < count; i--) {
            JsonObject n = notifications.get(i);
            long id = n.get("id").getAsLong();
            if (before > 0 && id >= before) continue;
            JsonObject copy = n.deepCopy();
            copy.addProperty("status", read.contains(id) ? 1 : 0);
            page.add(copy);
        }
        JsonObject o = status(OK, "");
        o.add("notifications", page);
        return o;
    }

    /** The session's account has read the notifications with these ids ("3,8,12"). */
    private JsonObject readNotifications(Map<String, String> p, String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        String ids = p.get("ids");
        if (!isEmpty(ids)) readNotifications.computeIfAbsent(a.id, k -> new java.util.HashSet<>()).addAll(idSet(ids));
        return status(OK, "");
    }

    /** Registers (or removes) a push token (fcm_token) for the session's account. */
    private JsonObject pushToken(Map<String, String> p, String session, boolean register) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        String token = p.get("fcm_token");
        if (isEmpty(token)) return status(BAD_PARAMS, "fcm_token is required");
        java.util.Set<String> tokens = pushTokens.computeIfAbsent(a.id, k -> new java.util.LinkedHashSet<>());
        if (register) tokens.add(token); else tokens.remove(token);
        return status(OK, "");
    }

    /** The push tokens registered for the account with this email. */
    public synchronized java.util.Set<String> pushTokensOf(String email) {
        Account a = accountsByEmail.get(normalize(email));
        if (a == null) return java.util.Collections.emptySet();
        return new java.util.LinkedHashSet<>(pushTokens.getOrDefault(a.id, java.util.Collections.emptySet()));
    }

    private static java.util.Set<Long> idSet(String ids) {
        java.util.Set<Long> set = new java.util.HashSet<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) set.add(parseLong(id.trim()));
        }
        return set;
    }

    // ---- the users of an account (remote.RemoteUserDataSource) ----

    /** The profile and goal fields a user of an account may have; other parameters are ignored. */
    private static final String[] USER_FIELDS = {"nickname", "nick_name", "gender", "birthday", "height", "stature",
            "height_unit", "weight_unit", "waistline", "hip", "person_type", "category_type", "avatar", "custom",
            "weighing_mode", "weight_goal", "initial_weight", "bodyfat_goal", "initial_bodyfat", "set_goal_at"};

    /** The account's members as local_users; remote_users: the owners of the other accounts linked to it. */
    private JsonObject listUsers(String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        JsonArray local = new JsonArray();
        for (JsonObject m : membersByAccount.getOrDefault(a.id, java.util.Collections.emptyList())) local.add(m.deepCopy());
        JsonArray remote = new JsonArray();
        java.util.Set<Long> linked = linkedAccounts.getOrDefault(a.id, java.util.Collections.emptySet());
        for (Account other : accountsByEmail.values()) {
            if (!linked.contains(other.id)) continue;
            JsonObject user = new JsonObject();
            addUser(user, other);
            remote.add(user);
        }
        JsonObject o = status(OK, "");
        o.add("local_users", local);
        o.add("remote_users", remote);
        return o;
    }

    /**
     * Asks the account named account_name (its email) to be linked to the session's account as its
     * remote family: that account gets a users/add_friend message about the asking one, to accept
     * or refuse (messages/operate_message.json).
     */
    private JsonObject sendFriendRequest(Map<String, String> p, String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        Account other = accountsByEmail.get(normalize(p.get("account_name")));
        if (other == null) return status(NO_ACCOUNT, "no account with this name");
        String name = firstNonEmpty(a.profile.get("nickname"), a.profile.get("nick_name"), a.email);
        postMessage(other.email, "users", "add_friend", name + " asks to add you as remote family", 1, a.id);
        return status(OK, "");
    }

    /** Adds a member (a nickname is required) to the session's account; the answer is the new user. */
    private JsonObject createUser(Map<String, String> p, String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        String name = firstNonEmpty(p.get("nickname"), p.get("nick_name")).trim();
        if (name.isEmpty()) return status(BAD_PARAMS, "nickname is required");
        JsonObject user = new JsonObject();
        user.addProperty("id", nextAccountId++);
        user.addProperty("user_type", 1);
        copyUserFields(p, user);
        membersByAccount.computeIfAbsent(a.id, k -> new ArrayList<>()).add(user);
        return withUser(user);
    }

    /** Changes the given fields of the owner or of a member of the session's account; the answer is the user. */
    private JsonObject updateUser(Map<String, String> p, String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        long id = parseLong(firstNonEmpty(p.get("id"), "0"));
        if (id == a.id) {
            for (String field : USER_FIELDS) {
                if (p.get(field) != null) a.profile.put(field, p.get(field));
            }
            String name = p.get("nickname") != null ? p.get("nickname") : p.get("nick_name");
            if (name != null) {
                a.profile.put("nickname", name);
                a.profile.put("nick_name", name);
            }
            JsonObject o = status(OK, "");
            addUser(o, a);
            return o;
        }
        JsonObject user = memberOf(a, id);
        if (user == null) return status(NOT_FOUND, "no such user in this account");
        copyUserFields(p, user);
        return withUser(user);
    }

    /** Removes a member of the session's account; the owner goes only with the account (delete_account). */
    private JsonObject deleteUser(Map<String, String> p, String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        long id = parseLong(firstNonEmpty(p.get("id"), "0"));
        if (id == a.id) return status(BAD_PARAMS, "the account owner can't be deleted");
        JsonObject user = memberOf(a, id);
        if (user == null) return status(NOT_FOUND, "no such user in this account");
        membersByAccount.get(a.id).remove(user);
        return status(OK, "");
    }

    /** The owner or a member (user_id) of the session's account. */
    private JsonObject showUserDetail(Map<String, String> p, String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        long id = parseLong(firstNonEmpty(p.get("user_id"), "0"));
        if (id == a.id) {
            JsonObject o = status(OK, "");
            addUser(o, a);
            return o;
        }
        JsonObject user = memberOf(a, id);
        if (user == null) return status(NOT_FOUND, "no such user in this account");
        return withUser(user);
    }

    /** Another account, by its email (account): id, email, account_name, nickname, gender, avatar. */
    private JsonObject showAccountUser(Map<String, String> p, String session) {
        if (accountOf(session) == null) return status(NO_SESSION, "session expired, please log in again");
        Account other = accountsByEmail.get(normalize(p.get("account")));
        if (other == null) return status(NO_ACCOUNT, "no account with this name");
        JsonObject o = status(OK, "");
        o.addProperty("id", other.id);
        o.addProperty("email", other.email);
        o.addProperty("account_name", other.email);
        o.addProperty("nickname", firstNonEmpty(other.profile.get("nickname"), other.profile.get("nick_name")));
        o.addProperty("gender", firstNonEmpty(other.profile.get("gender"), "0"));
        o.addProperty("avatar", firstNonEmpty(other.profile.get("avatar")));
        return o;
    }

    private JsonObject memberOf(Account a, long id) {
        for (JsonObject m : membersByAccount.getOrDefault(a.id, java.util.Collections.emptyList())) {
            if (m.get("id").getAsLong() == id) return m;
        }
        return null;
    }

    private static void copyUserFields(Map<String, String> p, JsonObject user) {
        for (String field : USER_FIELDS) {
            if (p.get(field) != null) user.addProperty(field, p.get(field));
        }
        // A nickname given under either key is kept under both.
        String name = p.get("nickname") != null ? p.get("nickname") : p.get("nick_name");
        if (name != null) {
            user.addProperty("nickname", name);
            user.addProperty("nick_name", name);
        }
    }

    private static JsonObject withUser(JsonObject user) {
        JsonObject o = status(OK, "");
        for (Map.Entry<String, com.google.gson.JsonElement> e : user.entrySet()) o.add(e.getKey(), e.getValue().deepCopy());
        return o;
    }

    // ---- helpers ----

    /**
     * The newest notice bar whose category the session's account has not closed, as notice_bar;
     * without one the answer has no notice_bar.
     */
    private JsonObject showNoticeBar(String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        java.util.Set<String> closed = closedNoticeCategories.getOrDefault(a.id, java.util.Collections.emptySet());
        JsonObject o = status(OK, "");
        for (int i = noticeBars.size() - 1; i >= 0; i--) {
            JsonObject n = noticeBars.get(i);
            String category = n.has("category") ? n.get("category").getAsString() : "";
            if (!closed.contains(category)) {
                o.add("notice_bar", n.deepCopy());
                break;
            }
        }
        return o;
    }

    /** The session's account closes the notice bars of the given categories ("1,2"). */
    private JsonObject closeNoticeBar(Map<String, String> p, String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        String categories = p.get("category");
        if (isEmpty(categories)) return status(BAD_PARAMS, "category is required");
        java.util.Set<String> closed = closedNoticeCategories.computeIfAbsent(a.id, k -> new java.util.HashSet<>());
        for (String c : categories.split(",")) {
            if (!c.trim().isEmpty()) closed.add(c.trim());
        }
        return status(OK, "");
    }

    private final Map<String, JsonObject> advertisements = new java.util.HashMap<>();

    /**
     * The operator publishes the advertisement of a page (ad_type, e.g. 2 the girth measuring page):
     * its picture url and jump link; a null picture removes it.
     */
    public synchronized void setAdvertisement(int adType, String picture, String jumpLink) {
        if (picture == null) {
            advertisements.remove(String.valueOf(adType));
            return;
        }
        JsonObject banner = new JsonObject();
        banner.addProperty("picture", picture);
        if (jumpLink != null) banner.addProperty("jump_link", jumpLink);
        advertisements.put(String.valueOf(adType), banner);
    }

    /** ad_type: the page's published advertisement as "banner"; no "banner" when there is none. */
    private synchronized JsonObject showAdvertisement(Map<String, String> p) {
        JsonObject o = status(OK, "");
        JsonObject banner = advertisements.get(String.valueOf(p.get("ad_type")).trim());
        if (banner != null) o.add("banner", banner.deepCopy());
        return o;
    }

    /** The operator publishes the shop link the app opens for a buy_type (null removes it). */
    public void setBuyLink(int buyType, String url) {
        girths.setBuyLink(buyType, url);
    }

    /** The scale calls of the session's account (ScaleStore). */
    private JsonObject scaleCall(String path, Map<String, String> p, String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        return scales.call(path, p, a.id, baseUrl());
    }

    /**
     * A Wi-Fi scale that has joined a network reports itself (what the real scale does after
     * pairing): mac, scale_name, internal_model, scale_type, hw_ble_version, hw_software_version,
     * and optionally device_type and demo. devices/show_wifi_device.json then finds it by MAC.
     */
    public void announceWifiScale(JsonObject scale) {
        scales.announce(scale);
    }

    /**
     * Readings a Wi-Fi scale uploaded that no user has been given yet, by account id (the accounts
     * the scale is bound to); each is {id, mac, weight, resistance, timestamp (s), accuracy_flag}.
     */
    private final Map<Long, List<JsonObject>> measurementTemps = new HashMap<>();
    /** The measurements given to each user (the owner's id is the account's), by user id. */
    private final Map<Long, List<JsonObject>> measurementsByUser = new HashMap<>();
    private long nextMeasurementTempId = 1;

    /**
     * A Wi-Fi scale puts a reading on the server (scales/upload_measurement.json: mac, weight in kg,
     * resistance, timestamp in s): it becomes an unknown measurement of every account the scale is
     * bound to. A scale bound to no account is refused. accuracy_flag is 1 when the reading has an
     * impedance.
     */
    private JsonObject uploadScaleMeasurement(Map<String, String> p) {
        if (isEmpty(p.get("mac")) || isEmpty(p.get("weight"))) return status(BAD_PARAMS, "mac and weight are required");
        List<Long> accounts = scales.accountsBoundTo(p.get("mac"));
        if (accounts.isEmpty()) return status(NOT_FOUND, "this scale is not bound");
        int resistance = isEmpty(p.get("resistance")) ? 0 : Integer.parseInt(p.get("resistance").trim());
        long timestamp = isEmpty(p.get("timestamp")) ? System.currentTimeMillis() / 1000L : Long.parseLong(p.get("timestamp").trim());
        for (long account : accounts) {
            JsonObject temp = new JsonObject();
            temp.addProperty("id", nextMeasurementTempId++);
            temp.addProperty("mac", p.get("mac"));
            temp.addProperty("weight", Float.parseFloat(p.get("weight").trim()));
            temp.addProperty("resistance", resistance);
            temp.addProperty("timestamp", timestamp);
            temp.addProperty("accuracy_flag", resistance > 0 ? 1 : 0);
            measurementTemps.computeIfAbsent(account, k -> new ArrayList<>()).add(temp);
        }
        return status(OK, "");
    }

    /** The session's account's unknown measurements, oldest first, as measurement_temps_ary. */
    private JsonObject listMeasurementTemps(String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        JsonArray list = new JsonArray();
        for (JsonObject t : measurementTemps.getOrDefault(a.id, java.util.Collections.emptyList())) list.add(t.deepCopy());
        JsonObject o = status(OK, "");
        o.add("measurement_temps_ary", list);
        return o;
    }

    /** Drops the account's unknown measurements whose ids are in ids ("3,7,9"). */
    private JsonObject deleteMeasurementTemps(Map<String, String> p, String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        if (isEmpty(p.get("ids"))) return status(BAD_PARAMS, "ids is required");
        java.util.Set<Long> ids = idSet(p.get("ids"));
        measurementTemps.getOrDefault(a.id, new ArrayList<>()).removeIf(t -> ids.contains(t.get("id").getAsLong()));
        return status(OK, "");
    }

    /**
     * Gives the account's unknown measurements whose ids are in ids to user_id (the owner or a
     * member of the account): they leave the unknown list and become that user's measurements.
     */
    private JsonObject distributeMeasurementTemps(Map<String, String> p, String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        if (isEmpty(p.get("ids")) || isEmpty(p.get("user_id"))) return status(BAD_PARAMS, "ids and user_id are required");
        long userId = Long.parseLong(p.get("user_id").trim());
        if (userId != a.id && memberOf(a, userId) == null) return status(NOT_FOUND, "no such user in this account");
        java.util.Set<Long> ids = idSet(p.get("ids"));
        List<JsonObject> mine = measurementsByUser.computeIfAbsent(userId, k -> new ArrayList<>());
        measurementTemps.getOrDefault(a.id, new ArrayList<>()).removeIf(t -> {
            if (!ids.contains(t.get("id").getAsLong())) return false;
            JsonObject m = t.deepCopy();
            m.addProperty("user_id", userId);
            mine.add(m);
            return true;
        });
        return status(OK, "");
    }

    /** The measurements the user was given (what the server would keep as the user's measurements). */
    public synchronized JsonArray measurementsOf(long userId) {
        JsonArray list = new JsonArray();
        for (JsonObject m : measurementsByUser.getOrDefault(userId, java.util.Collections.emptyList())) list.add(m.deepCopy());
        return list;
    }

    /** The girth calls, for the owner and members of the session's account (GirthStore). */
    private JsonObject girthCall(String path, Map<String, String> p, String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        java.util.function.LongPredicate ofAccount = id -> id == a.id || memberOf(a, id) != null;
        switch (path) {
            case "/girths/create_girth.json": return girths.createGirths(p, ofAccount);
            case "/girths/delete_girth.json": return girths.deleteGirths(p, ofAccount);
            case "/girths/list_girth.json": return girths.listGirths(p, ofAccount);
            case "/girth_goals/setup_girth_goal": return girths.setupGoals(p, ofAccount);
            case "/girth_goals/finish_girth_goal": return girths.finishGoals(p, ofAccount);
            case "/girth_goals/list_girth_goal": return girths.listGoals(p, ofAccount);
            default: return createCustomGirth(p, a);
        }
    }

    /** custom (the user's custom girth names, ";"-joined) for user_id: kept as the user's "custom" field. */
    private JsonObject createCustomGirth(Map<String, String> p, Account a) {
        if (p.get("custom") == null) return status(BAD_PARAMS, "custom is required");
        long id = parseLong(firstNonEmpty(p.get("user_id"), "0"));
        if (id == a.id) {
            a.profile.put("custom", p.get("custom"));
            return status(OK, "");
        }
        JsonObject user = memberOf(a, id);
        if (user == null) return status(NOT_FOUND, "no such user in this account");
        user.addProperty("custom", p.get("custom"));
        return status(OK, "");
    }

    /** Counts one report of a partner-app behaviour (behavior: a number the app gives). */
    private JsonObject countHealthAppBehavior(Map<String, String> p) {
        String behavior = p.get("behavior");
        if (isEmpty(behavior)) return status(BAD_PARAMS, "behavior is required");
        int b;
        try {
            b = Integer.parseInt(behavior.trim());
        } catch (NumberFormatException e) {
            return status(BAD_PARAMS, "behavior must be a number");
        }
        healthAppBehaviors.merge(b, 1, Integer::sum);
        return status(OK, "");
    }

    /**
     * Counts one report of a goal-screen kind (type: a number the app gives, e.g. 7 or 8) for the
     * session's account; answers the account's count for that type.
     */
    private JsonObject countGoalStat(Map<String, String> p, String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        String type = p.get("type");
        if (isEmpty(type)) return status(BAD_PARAMS, "type is required");
        int t;
        try {
            t = Integer.parseInt(type.trim());
        } catch (NumberFormatException e) {
            return status(BAD_PARAMS, "type must be a number");
        }
        int count = goalStats.computeIfAbsent(a.id, k -> new HashMap<>()).merge(t, 1, Integer::sum);
        JsonObject o = status(OK, "");
        o.addProperty("type", t);
        o.addProperty("count", count);
        return o;
    }

    /** The operator publishes a store where the brand's app can be rated. */
    public synchronized void addAppMarket(String brand, String id, String name, String url, String icon) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("name", name);
        m.addProperty("url", url);
        m.addProperty("icon", icon == null ? "" : icon);
        appMarkets.computeIfAbsent(brand, k -> new JsonArray()).add(m);
    }

    /** The stores published for the brand (none: an empty list). */
    private JsonObject listAppMarkets(Map<String, String> p) {
        String brand = p.get("brand");
        if (isEmpty(brand)) return status(BAD_PARAMS, "brand is required");
        JsonObject o = status(OK, "");
        o.add("markets", appMarkets.containsKey(brand) ? appMarkets.get(brand).deepCopy() : new JsonArray());
        return o;
    }

    /** The account's settings; those never set are 0. */
    private JsonObject showUserSetting(String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        Map<String, Integer> settings = userSettings.getOrDefault(a.id, new HashMap<>());
        JsonObject o = status(OK, "");
        o.addProperty("setting", settings.getOrDefault("setting", 0));
        o.addProperty("subscription_flag", settings.getOrDefault("subscription_flag", 0));
        o.addProperty("subscription_popup_behavior", settings.getOrDefault("subscription_popup_behavior", 0));
        return o;
    }

    /** Saves one setting of the account from the parameter [param] (a number). */
    private JsonObject updateUserSetting(Map<String, String> p, String session, String param) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        String value = p.get(param);
        if (isEmpty(value)) return status(BAD_PARAMS, param + " is required");
        int v;
        try {
            v = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return status(BAD_PARAMS, param + " must be a number");
        }
        String key = "behavior".equals(param) ? "subscription_popup_behavior" : param;
        userSettings.computeIfAbsent(a.id, k -> new HashMap<>()).put(key, v);
        // setting is whether store news may go to the account's inbox: the profile's sell_flag.
        if ("setting".equals(param)) a.profile.put("sell_flag", String.valueOf(v));
        return status(OK, "");
    }

    /** Keeps the uploaded measurements (cache_measurements: a JSON array) for the account; answers how many. */
    private JsonObject cacheMeasurements(Map<String, String> p, String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        String json = p.get("cache_measurements");
        if (isEmpty(json)) return status(BAD_PARAMS, "cache_measurements is required");
        com.google.gson.JsonElement parsed;
        try {
            parsed = com.google.gson.JsonParser.parseString(json);
        } catch (RuntimeException e) {
            return status(BAD_PARAMS, "cache_measurements is not JSON");
        }
        if (!parsed.isJsonArray()) return status(BAD_PARAMS, "cache_measurements must be a list");
        cachedMeasurements.computeIfAbsent(a.id, k -> new JsonArray()).addAll(parsed.getAsJsonArray());
        JsonObject o = status(OK, "");
        o.addProperty("count", parsed.getAsJsonArray().size());
        return o;
    }

    /**
     * Growth records (a baby's weight, height, head girth) of each account's users, by account id
     * (growth_records/save_growth_record.json and list_growth_record.json, helper nmp): a record is
     * identified by user_id and timestamp; saving one again replaces it. Each keeps the time (s) it
     * was last saved as updated_at.
     */
    private final Map<Long, java.util.List<JsonObject>> growthRecords = new HashMap<>();
    private long nextGrowthRecordId = 1;

    /** Saves the records of growth_records (JSON array); answers them with their ids. */
    private JsonObject saveGrowthRecords(Map<String, String> p, String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        String json = p.get("growth_records");
        if (isEmpty(json)) return status(BAD_PARAMS, "growth_records is required");
        com.google.gson.JsonElement parsed;
        try {
            parsed = com.google.gson.JsonParser.parseString(json);
        } catch (RuntimeException e) {
            return status(BAD_PARAMS, "growth_records is not JSON");
        }
        if (!parsed.isJsonArray()) return status(BAD_PARAMS, "growth_records must be a list");
        java.util.List<JsonObject> kept = growthRecords.computeIfAbsent(a.id, k -> new java.util.ArrayList<>());
        long now = System.currentTimeMillis() / 1000L;
        JsonArray saved = new JsonArray();
        for (com.google.gson.JsonElement e : parsed.getAsJsonArray()) {
            if (!e.isJsonObject()) continue;
            JsonObject record = e.getAsJsonObject().deepCopy();
            long userId = record.has("user_id") ? record.get("user_id").getAsLong() : 0L;
            long timestamp = record.has("timestamp") ? record.get("timestamp").getAsLong() : 0L;
            JsonObject old = null;
            for (JsonObject k : kept) {
                if (k.get("user_id").getAsLong() == userId && k.get("timestamp").getAsLong() == timestamp) old = k;
            }
            long id = old != null ? old.get("growth_record_id").getAsLong() : nextGrowthRecordId++;
            if (old != null) kept.remove(old);
            record.addProperty("user_id", userId);
            record.addProperty("timestamp", timestamp);
            record.addProperty("growth_record_id", id);
            record.addProperty("updated_at", now);
            kept.add(record);
            saved.add(record);
        }
        JsonObject o = status(OK, "");
        o.add("growth_records", saved);
        o.addProperty("last_updated_at", now);
        o.addProperty("finish_flag", 1);
        return o;
    }

    /** The user's records saved after last_updated_at (s), in one page. */
    private JsonObject listGrowthRecords(Map<String, String> p, String session) {
        Account a = accountOf(session);
        if (a == null) return status(NO_SESSION, "session expired, please log in again");
        String user = p.get("user_id");
        if (isEmpty(user)) return status(BAD_PARAMS, "user_id is required");
        long userId = Long.parseLong(user.trim());
        String sinceText = p.get("last_updated_at");
        long since = isEmpty(sinceText) ? 0L : Long.parseLong(sinceText.trim());
        long latest = since;
        JsonArray list = new JsonArray();
        for (JsonObject k : growthRecords.getOrDefault(a.id, java.util.Collections.emptyList())) {
            long updated = k.get("updated_at").getAsLong();
            if (k.get("user_id").getAsLong() == userId && updated >= since) {
                list.add(k);
                latest = Math.max(latest, updated);
            }
        }
        JsonObject o = status(OK, "");
        o.add("growth_records", list);
        o.add("deleted_growth_record_ids", new JsonArray());
        o.addProperty("last_updated_at", latest);
        o.addProperty("finish_flag", 1);
        return o;
    }

    private Account accountOf(String session) {
        if (isEmpty(session)) return null;
        Long id = sessions.get(session);
        if (id == null) return null;
        for (Account a : accountsByEmail.values()) {
            if (a.id == id) return a;
        }
        return null;
    }

    private static void addUser(JsonObject o, Account a) {
        o.addProperty("id", a.id);
        o.addProperty("email", a.email);
        o.addProperty("account_name", firstNonEmpty(a.profile.get("nick_name"), a.email));
        o.addProperty("area_code", a.areaCode);
        o.addProperty("locale", a.locale);
        o.addProperty("created_at", a.createdAt);
        for (Map.Entry<String, String> e : a.profile.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
    }

    private static JsonObject status(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", code);
        o.addProperty("status_message", message);
        return o;
    }

    /** Dotted versions compared part by part as numbers: "1.10.0" is newer than "1.9.2". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length ? parseLong(x[i]) : 0, v = i < y.length ? parseLong(y[i]) : 0;
            if (u != v) return u < v ? -1 : 1;
        }
        return 0;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] d = md.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String normalize(String email) {
        return email == null ? null : email.trim().toLowerCase(java.util.Locale.ROOT);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String firstNonEmpty(String... values) {
        for (String v : values) if (!isEmpty(v)) return v;
        return "";
    }
}
