// Stand-in for OkHttp's Response under the obfuscated name network.FitbitClient imports; it reads
// a real okhttp3.Response.
package o0OOOo0o;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class o0OOO0o_2 {

    private final Response response;

    o0OOO0o_2(Response response) {
        this.response = response;
    }

    /** code. */
    public int quatazaSolviRix0o() {
        return response.code();
    }

    /** isSuccessful (2xx). */
    public boolean quatazaO0o0Oo() {
        return response.isSuccessful();
    }

    /** body. */
    public Body quatazaOfitindex00Oo() {
        return new Body(response.body());
    }

    @Override
    public String toString() {
        return response.toString();
    }

    /** ResponseBody. */
    public static final class Body {
        private final ResponseBody body;

        Body(ResponseBody body) {
            this.body = body;
        }

        /** string(): the whole body as text (read once); empty when there is no body. */
        public String quatazaTelrovia0() throws IOException {
            return body == null ? "" : body.string();
        }
    }
}
