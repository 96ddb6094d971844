// Stand-in for OkHttp's OkHttpClient under the obfuscated name network.FitbitClient imports; it
// passes every call to the real okhttp3 client on the class path.
package o0OOOo0o;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class o00Oo0_2 {

    private final OkHttpClient client;

    public o00Oo0_2() {
        this(new OkHttpClient());
    }

    private o00Oo0_2(OkHttpClient client) {
        this.client = client;
    }

    /** The okhttp3 client inside. */
    public OkHttpClient client() {
        return client;
    }

    /** newCall(request). */
    public Call quataza0Ofitindexfitindexo(o00oO0o_2 request) {
        return new Call(client.newCall(request.request()));
    }

    /** One prepared call. */
    public static final class Call {
        private final okhttp3.Call call;

        Call(okhttp3.Call call) {
            this.call = call;
        }

        /** execute(): runs the call on this thread. */
        public o0OOO0o_2 quatazaOfitindex00o() throws IOException {
            return new o0OOO0o_2(call.execute());
        }
    }

    /** OkHttpClient.Builder. */
    public static final class quataza0Ofitindexfitindexo_2 {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        /** addInterceptor. */
        public quataza0Ofitindexfitindexo_2 quataza0Ofitindexfitindexo(Interceptor interceptor) {
            builder.addInterceptor(interceptor);
            return this;
        }

        /** connectTimeout. */
        public quataza0Ofitindexfitindexo_2 quatazaOfitindex00o0(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        /** readTimeout. */
        public quataza0Ofitindexfitindexo_2 OooO(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        /** build. */
        public o00Oo0_2 quatazaOfitindex00Oo() {
            return new o00Oo0_2(builder.build());
        }
    }
}
