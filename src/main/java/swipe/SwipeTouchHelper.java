/*
 * Item touch listener that pairs a RecyclerView with SwipeItemLayout rows. Rows report slide
 * status through onSlide: a starting slide attaches the row and begins forwarding, an open row
 * stops forwarding, and a closed row is reset and detached. While a row is attached, the helper
 * intercepts every list touch. During a slide it translates events into the row's coordinates and
 * passes them on. Once the row is open, a down on its holder followed by a release counts as an
 * item click, and any other release closes the row.
 */
package swipe;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeTouchHelper implements RecyclerView.OnItemTouchListener, SwipeItemLayout.OnSlideListener {

    public interface OnItemClickListener {
        void onItemClick(SwipeItemLayout v, int position);
    }

    private SwipeItemLayout swipeLayout;
    OnItemClickListener itemClickListener;

    int position;
    boolean holderTouched = false;
    boolean dispatching = false;


    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // Returning true once a row is attached sends the rest of the gesture to onTouchEvent
        // instead of the list's children.
        if (swipeLayout != null) {
            dispatchTouch(recyclerView, e);
        }
        return swipeLayout != null;
    }


    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        dispatchTouch(rv, e);
    }

    public void stopDispatching() {
        dispatching = false;
    }

    void dispatchTouch(RecyclerView recyclerView, MotionEvent e) {

        if (swipeLayout == null) return;
        if (dispatching) {
            // offsetLocation changes the event in place, turning list coordinates into row
            // coordinates: for a row whose top is at 300, y 350 becomes 50.
            e.offsetLocation(recyclerView.getScrollX() - swipeLayout.getLeft(), recyclerView.getScrollY() - swipeLayout.getTop());
            swipeLayout.onTouchEvent(e);
            return;
        }

        // The child lookup uses the untranslated list coordinates.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                holderTouched = false;
                // Only a down on the attached row can hit its holder. A down anywhere else leaves
                // holderTouched false, so the following release closes the row.
                if (child == swipeLayout) {
                    e.offsetLocation(recyclerView.getScrollX() - child.getLeft(), recyclerView.getScrollY() - child.getTop());
                    holderTouched = swipeLayout.isTouchOnHolder(e);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (holderTouched) {
                    // itemClickListener is called without a null check, so setOnItemClickListener
                    // must be called before an open row's holder is tapped.
                    itemClickListener.onItemClick(swipeLayout, position);
                } else {
                    closeLayout();
                }
                break;
        }
    }

    public void resetLayout() {
        holderTouched = false;
        if (swipeLayout != null) {
            // reset jumps straight to 0, unlike closeLayout, which animates through close.
            swipeLayout.reset();
            swipeLayout = null;
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onSlide(SwipeItemLayout layout, int status) {
        switch (status) {
            case 0: // closed
                resetLayout();
                break;
            case 1: // sliding started
                attachLayout(layout);
                break;
            case 2: // opened
                // Forwarding stops, so the next down and up on the open row go through the
                // click-or-close branch of dispatchTouch.
                stopDispatching();
                break;
        }
    }

    public void attachLayout(SwipeItemLayout swipeItemLayout) {
        this.swipeLayout = swipeItemLayout;
        dispatching = true;
    }

    public void closeLayout() {
        holderTouched = false;
        if (swipeLayout != null) {
            swipeLayout.close();
            swipeLayout = null;
        }
    }
}
