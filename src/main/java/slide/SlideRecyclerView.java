/*
 * Closes the open row of its SlideHelper when a new touch lands outside that row or when the list
 * starts being dragged. With no helper set, it behaves like a plain RecyclerView.
 */
package slide;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView of {@link SlideView} rows: a touch outside the open row, or a scroll, closes it
 * (through the {@link SlideHelper} given with {@link #setSwipeHelper}).
 */
public class SlideRecyclerView extends RecyclerView {

    private SlideHelper swipeHelper;
    private final Rect rect = new Rect();

    public SlideRecyclerView(Context context) {
        super(context);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeHelper(SlideHelper swipeHelper) {
        this.swipeHelper = swipeHelper;
    }

    public SlideHelper getSwipeHelper() {
        return swipeHelper;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Only the first touch of a gesture is checked. The row's hit rect and the event use the
        // list's coordinates, so they compare directly.
        if (swipeHelper != null && e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            SlideView open = swipeHelper.getOpenItem();
            if (open != null) {
                open.getHitRect(rect);
                if (!rect.contains((int) e.getX(), (int) e.getY())) {
                    swipeHelper.closeItem();
                    // Returning true takes the gesture for the list, so the tap that closes the
                    // row does not reach another row.
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // closeItem does nothing when no row is open.
        if (state == SCROLL_STATE_DRAGGING && swipeHelper != null) swipeHelper.closeItem();
    }
}
