package network;

import java.nio.charset.StandardCharsets;

import okio.ByteString;

/**
 * The app's own credentials at Fitbit's token endpoints: "Basic " + base64(clientId:clientSecret),
 * made from the client in {@link Constants} when read.
 */
public final class TokenStore {

    public static String authorization = basic();

    private TokenStore() {
    }

    /** Rebuilds {@link #authorization} after the client id or secret changed. */
    public static void refresh() {
        authorization = basic();
    }

    private static String basic() {
        String pair = Constants.clientId + ":" + Constants.clientSecret;
        return "Basic " + ByteString.encodeString(pair, StandardCharsets.UTF_8).base64();
    }
}
