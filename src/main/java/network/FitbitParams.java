package network;

import java.util.Map;

import okhttp3.RequestBody;

/** The form parameters of one request to Fitbit: sent as a form body or as a query string. */
public class FitbitParams extends RequestParams {

    /** The same parameters, in the same order. */
    public static FitbitParams of(RequestParams params) {
        FitbitParams copy = new FitbitParams();
        if (params != null) {
            for (Map.Entry<String, String> e : params.toMap().entrySet()) {
                copy.put(e.getKey(), e.getValue());
            }
        }
        return copy;
    }

    /** application/x-www-form-urlencoded. */
    public RequestBody toRequestBody() {
        return toFormBody();
    }
}
