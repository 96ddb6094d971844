// Stand-in for a Wi-Fi body scale that has joined a network (no scale can be had here): it uploads each reading
// to the account server itself, as the scale does, with no phone in between: an HTTP form post of its MAC, the
// weight (kg), the impedance (ohm) and the time (s) to scales/upload_measurement.json of the server it was
// given. The server keeps the reading for the accounts the scale is bound to.
package wifiscale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class StandInWifiScale {

    public static final String UPLOAD_PATH = "scales/upload_measurement.json";

    private final String mac;
    private final String serverUrl;

    /** A scale of this MAC ("A1:B2:C3:D4:E5:F6") that uploads to the server at serverUrl (ending in "/"). */
    public StandInWifiScale(String mac, String serverUrl) {
        this.mac = mac;
        this.serverUrl = serverUrl;
    }

    /** Uploads a reading taken now; answers the server's status_code (20000 kept). */
    public int upload(float weightKg, int resistance) throws IOException {
        long timestamp = System.currentTimeMillis() / 1000L;
        String form = "mac=" + URLEncoder.encode(mac, "UTF-8")
                + "&weight=" + String.format(Locale.ROOT, "%.2f", weightKg)
                + "&resistance=" + resistance
                + "&timestamp=" + timestamp;
        HttpURLConnection c = (HttpURLConnection) new URL(serverUrl + UPLOAD_PATH).openConnection();
        try {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                return JsonParser.parseString(body).getAsJsonObject().get("status_code").getAsInt();
            }
        } finally {
            c.disconnect();
        }
    }
}
