// Stand-in for the scale maker's SDK (DecoderAdapterManager, see WspAdapter): holds the adapters of
// the dual-mode scale the scale layer connected last; none before a scale was connected.
package decoder;

import android.content.Context;

public final class DoubleDecoderManager {

    private static final DoubleDecoderManager INSTANCE = new DoubleDecoderManager();

    private WspAdapter adapter;

    public static DoubleDecoderManager getInstance() {
        return INSTANCE;
    }

    /** The scale layer connects the scale with this MAC: its adapters become available. */
    public synchronized void attach(Context context, String mac) {
        adapter = new WspAdapter(context.getApplicationContext(), mac);
    }

    /** The adapter of a dual-mode scale, or null. */
    public synchronized WspAdapter getAdapter() {
        return adapter;
    }

    /** The adapter of a WSP scale (the same link), or null. */
    public synchronized WspAdapter getWspAdapter() {
        return adapter;
    }
}
