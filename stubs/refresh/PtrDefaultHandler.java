// Stand-in for the outside pull-to-refresh library (Ultra Pull To Refresh style, imported as package refresh): its default checks.
package refresh;

import android.view.View;

/** The usual answers for {@link PtrHandler#checkCanDoRefresh}. */
public abstract class PtrDefaultHandler implements PtrHandler {

    /** Whether the content can scroll further up (then a pull scrolls it instead). */
    public static boolean canChildScrollUp(View view) {
        return view != null && view.canScrollVertically(-1);
    }

    /** A pull may begin when the content is at its top. */
    public static boolean checkContentCanBePulledDown(PtrFrame frame, View content, View header) {
        return !canChildScrollUp(content);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
