// Stand-in for the outside pull-to-refresh library (Ultra Pull To Refresh style, imported as package refresh): its handler.
package refresh;

import android.view.View;

/** What a {@link PtrFrame} asks and tells about a pull. */
public interface PtrHandler {
    /** Whether a pull may begin now (usually: the content is scrolled to its top). */
    boolean checkCanDoRefresh(PtrFrame frame, View content, View header);

    /** A pull went far enough: load, then call {@link PtrFrame#refreshComplete()}. */
    void onRefreshBegin(PtrFrame frame);
}
