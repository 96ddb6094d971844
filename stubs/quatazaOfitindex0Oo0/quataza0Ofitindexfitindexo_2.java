// Stand-in for androidx.browser's CustomTabsIntent (not on the class path) under the obfuscated name
// fitbit.FitbitHelper imports. Without the Custom Tabs library a page opens in the browser as a
// plain ACTION_VIEW intent.
package quatazaOfitindex0Oo0;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class quataza0Ofitindexfitindexo_2 {

    /** The intent that shows the page. */
    public final Intent intent;

    private quataza0Ofitindexfitindexo_2(Intent intent) {
        this.intent = intent;
    }

    /** launchUrl: opens the page (throws ActivityNotFoundException when nothing can show it). */
    public void launchUrl(Context context, Uri url) {
        intent.setData(url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** CustomTabsIntent.Builder. */
    public static final class quataza0Ofitindexfitindexo_3 {
        private final Intent intent = new Intent(Intent.ACTION_VIEW);

        /** build. */
        public quataza0Ofitindexfitindexo_2 quataza0Ofitindexfitindexo() {
            return new quataza0Ofitindexfitindexo_2(intent);
        }
    }
}
