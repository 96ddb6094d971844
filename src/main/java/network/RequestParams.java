package network;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;

/**
 * The parameters of one request to the app's server, in the order they were put. Values are sent
 * as text; a null value removes the key. Decimals are written without exponent (0.1f gives "0.1").
 */
public class RequestParams {

    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public RequestParams put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, decimal((Number) value));
        } else {
            values.put(key, String.valueOf(value));
        }
        return this;
    }

    public RequestParams putString(String key, String value) {
        return put(key, value);
    }

    public RequestParams putInt(String key, int value) {
        return put(key, value);
    }

    public RequestParams putLong(String key, long value) {
        return put(key, value);
    }

    public RequestParams putFloat(String key, float value) {
        return put(key, value);
    }

    public RequestParams putDecimal(String key, Number value) {
        if (value == null) return put(key, null);
        values.put(key, decimal(value));
        return this;
    }

    /** A number of any kind, written as putDecimal writes it. */
    public RequestParams putNumber(String key, Number value) {
        return putDecimal(key, value);
    }

    public String getString(String key) {
        return values.get(key);
    }

    public boolean has(String key) {
        return values.containsKey(key);
    }

    public Map<String, String> toMap() {
        return new LinkedHashMap<>(values);
    }

    /** key=value pairs joined by '&', URL-encoded; empty when there are none. */
    public String toQueryString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    public FormBody toFormBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            builder.add(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    @Override
    public String toString() {
        return toQueryString();
    }

    private static String decimal(Number n) {
        if (n instanceof BigDecimal) return ((BigDecimal) n).toPlainString();
        // Through the decimal string, so a float keeps its short form (0.1f is not 0.100000001).
        return new BigDecimal(n.toString()).stripTrailingZeros().toPlainString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
