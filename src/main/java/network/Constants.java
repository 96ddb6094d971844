package network;

/**
 * The Fitbit settings of the app: where Fitbit's web API and sign-in pages are, and the app's
 * OAuth client (id, secret, redirect URI). Fitbit's servers are outside this build, so the base URL
 * is a setting that points at this machine: the system property "tormenix.fitbit.baseUrl", else
 * http://127.0.0.1:8766 (where stubs/server/FitbitServer answers). The client id, secret and
 * redirect URI come from the properties "tormenix.fitbit.clientId", "tormenix.fitbit.clientSecret"
 * and "tormenix.fitbit.redirectUri"; the redirect URI's scheme is the one FitBitActivity's intent
 * filter takes.
 */
public final class Constants {

    public static final String BASE_URL_PROPERTY = "tormenix.fitbit.baseUrl";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8766";

    public static String clientId = System.getProperty("tormenix.fitbit.clientId", "tormenix-local");
    public static String clientSecret = System.getProperty("tormenix.fitbit.clientSecret", "tormenix-local-secret");
    public static String redirectUri = System.getProperty("tormenix.fitbit.redirectUri", "tormenix-fitbit://callback");

    private static String baseUrl = trim(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL));

    private Constants() {
    }

    /** Fitbit's base URL in force, without a trailing '/'. */
    public static synchronized String baseUrl() {
        return baseUrl;
    }

    /** Points the app at another Fitbit server (null: back to the property or the default). */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = trim(url != null ? url : System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL));
    }

    /** The sign-in (authorization) page. */
    public static String authorizeUrl() {
        return baseUrl() + "/oauth2/authorize";
    }

    /** Where codes and refresh tokens are exchanged for access tokens. */
    public static String tokenUrl() {
        return baseUrl() + "/oauth2/token";
    }

    /** Where a token is given back. */
    public static String revokeUrl() {
        return baseUrl() + "/oauth2/revoke";
    }

    /** The profile of a Fitbit user ("-" = the signed-in one). */
    public static String profileUrl(String userId) {
        return baseUrl() + "/1/user/" + userId + "/profile.json";
    }

    /** The body log of one kind ("weight" or "fat") of a Fitbit user. */
    public static String bodyLogUrl(String userId, String kind) {
        return baseUrl() + "/1/user/" + userId + "/body/log/" + kind + ".json";
    }

    private static String trim(String url) {
        String u = url.trim();
        while (u.endsWith("/")) {
            u = u.substring(0, u.length() - 1);
        }
        return u;
    }
}
