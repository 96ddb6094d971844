package api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import com.tormenix.app.domain.base.exception.HttpResponseErrorException;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A synchronous HTTP connection that posts a multipart form (FormBuilder) and gives the JSON answer
 * as it is (no status_code check: the upload-token answer has none). Runs on the caller's thread.
 */
public class ApiConnection {

    public static ApiConnection create() {
        return new ApiConnection();
    }

    /** The answer's JSON object, or null when the body is not a JSON object. */
    public JsonObject post(String url, FormBuilder params) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .post((params == null ? new FormBuilder() : params).build())
                .build();
        try (Response response = SdkManager.client().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new HttpResponseErrorException(response.code());
            }
            String body = response.body() == null ? "" : response.body().string();
            JsonElement parsed = JsonParser.parseString(body);
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        }
    }
}
