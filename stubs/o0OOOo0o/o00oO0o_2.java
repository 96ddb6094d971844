// Stand-in for OkHttp's Request under the obfuscated name network.FitbitClient imports; it builds
// a real okhttp3.Request.
package o0OOOo0o;

import okhttp3.Request;
import okhttp3.RequestBody;

public final class o00oO0o_2 {

    private final Request request;

    private o00oO0o_2(Request request) {
        this.request = request;
    }

    /** The okhttp3 request inside. */
    public Request request() {
        return request;
    }

    @Override
    public String toString() {
        return request.toString();
    }

    /** Request.Builder. */
    public static final class quataza0Ofitindexfitindexo_2 {
        private final Request.Builder builder = new Request.Builder();

        /** url. */
        public quataza0Ofitindexfitindexo_2 quatazaSolvirixOo(String url) {
            builder.url(url);
            return this;
        }

        /** post. */
        public quataza0Ofitindexfitindexo_2 quatazaSolviRix0o(RequestBody body) {
            builder.post(body);
            return this;
        }

        /** put. */
        public quataza0Ofitindexfitindexo_2 quatazaSolviRixOo(RequestBody body) {
            builder.put(body);
            return this;
        }

        /** method(name, body). */
        public quataza0Ofitindexfitindexo_2 quatazaOfitindex00oo(String method, RequestBody body) {
            builder.method(method, body);
            return this;
        }

        /** header(name, value): replaces the header. */
        public quataza0Ofitindexfitindexo_2 quatazaOfitindex00o(String name, String value) {
            builder.header(name, value);
            return this;
        }

        /** addHeader(name, value). */
        public quataza0Ofitindexfitindexo_2 quataza0Ofitindexfitindexo(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        /** tag. */
        public quataza0Ofitindexfitindexo_2 quatazaOfitindex0OoO(Object tag) {
            builder.tag(tag);
            return this;
        }

        /** build. */
        public o00oO0o_2 quatazaOfitindex00Oo() {
            return new o00oO0o_2(builder.build());
        }
    }
}
