/*
 * List row that slides left to reveal a holder view behind its content. init inflates the content
 * area and holder, measures the holder once and fixes its width. handleTouch scrolls the row by
 * horizontal drag, clamped between 0 and that width. On release it animates through the Scroller
 * to fully open or fully closed, and computeScroll advances each animation frame. Dragging works
 * only after setItemCanSlide(true). Progress goes to an OnSlideListener: 1 when a slide starts,
 * then 0 or 2 on release.
 */
package swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.tormenix.app.R;

public class SwipeItemLayout extends LinearLayout {
    /**
     * Maximum scroll distance, measured once in init; scrollX stays between 0 and this value while
     * dragging.
     */
    private int holderWidth;
    private boolean isScrolling;
    private boolean isTracking;
    private boolean canSlide;
    private int downX;
    private int lastY;
    private int lastX;
    private LinearLayout contentLayout;
    private RelativeLayout holderLayout;
    private OnSlideListener slideListener;
    private Scroller scroller;

    public SwipeItemLayout(Context context) {
        super(context);
        this.lastX = 0;
        this.lastY = 0;
        this.isScrolling = true;
        this.isTracking = false;
        init();
    }

    private void init() {
        this.scroller = new Scroller(this.getContext());
        this.setOrientation(HORIZONTAL);
        inflate(this.getContext(), R.layout.swip_item_view_merge, this);
        this.contentLayout = this.findViewById(R.id.view_content);
        this.holderLayout = this.findViewById(R.id.holder);
        // measure(0, 0) passes UNSPECIFIED specs, giving the holder's natural width before any
        // layout pass. That width is then pinned in its LayoutParams so the holder keeps it.
        this.holderLayout.measure(0, 0);
        this.holderWidth = this.holderLayout.getMeasuredWidth();
        this.holderLayout.setLayoutParams(new LayoutParams(this.holderWidth, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void smoothScrollTo(int destX, int destY) {
        int scrollX = this.getScrollX();
        int delta = destX - scrollX;
        // Duration is 3 ms per pixel, so closing from scrollX 120 takes 360 ms. destY is not used;
        // the scroll is horizontal only.
        this.scroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
        this.invalidate();
    }

    @Override
    public void computeScroll() {
        // While the Scroller is running, each frame scrolls to its current position and
        // postInvalidate schedules another draw, which calls computeScroll again until the
        // animation ends.
        if (this.scroller.computeScrollOffset()) {
            this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            this.postInvalidate();
        }
    }

    public void reset() {
        // Any running animation is stopped first, so it cannot move the row after the jump to 0.
        if (!this.scroller.isFinished()) this.scroller.abortAnimation();
        this.scrollTo(0, 0);
    }

    public boolean isTouchOnHolder(MotionEvent event) {
        // Event x is relative to the view, while the holder's left and right are in content
        // coordinates. Adding scrollX converts between them: with the holder at 300 to 420 and
        // scrollX 120, a touch at x 200 maps to 320, which is on the holder.
        float x = event.getX() + this.getScrollX();
        return x >= this.holderLayout.getLeft() && x <= this.holderLayout.getRight();
    }

    public boolean handleTouch(MotionEvent event) {
        // With sliding disabled nothing is tracked, and true lets onTouchEvent fall through to the
        // default handling.
        if (!this.canSlide) return true;
        int x = (int) event.getX();
        int y = (int) event.getY();
        int scrollX = this.getScrollX();
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = x;
                this.isScrolling = false;
                this.isTracking = true;
                // A new touch stops a settle animation so the drag continues from the current
                // offset.
                if (!this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // lastX and lastY hold the previous event's position; they are updated at the end
                // of this method for every action, including DOWN.
                int deltaX = x - this.lastX;
                int deltaY = y - this.lastY;
                // isTracking is cleared on the first move where horizontal motion dominates, so
                // onSlide(1) fires once per gesture.
                if (this.isTracking && Math.abs(deltaX) > Math.abs(deltaY)) {
                    this.isScrolling = true;
                    this.isTracking = false;
                    if (this.slideListener != null) {
                        // 1: sliding has started
                        this.slideListener.onSlide(this, 1);
                    }
                }
                if (this.isScrolling) {
                    // Dragging left gives a negative deltaX, which raises scrollX and reveals the
                    // holder. With holderWidth 200, scrollX 190 and deltaX -30, the sum 220 is
                    // clamped to 200.
                    scrollX -= deltaX;
                    if (deltaX != 0) {
                        if (scrollX < 0) {
                            scrollX = 0;
                        } else if (scrollX > this.holderWidth) {
                            scrollX = this.holderWidth;
                        }
                        this.scrollTo(scrollX, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                int dest = 0;
                if (this.isScrolling) {
                    // Snap open once more than three quarters of the holder is revealed
                    if (scrollX - this.holderWidth * 0.75 > 0) {
                        dest = this.holderWidth;
                        result = false;
                    } else if (Math.abs(x - this.downX) > this.holderWidth) {
                        result = false;
                    }
                }
                // This runs on every release, so a tap without a drag also animates an open row
                // back to closed.
                this.smoothScrollTo(dest, 0);
                if (this.isScrolling && this.slideListener != null) {
                    // 0: closed, 2: opened
                    this.slideListener.onSlide(this, dest == 0 ? 0 : 2);
                }
                break;
        }
        this.lastX = x;
        this.lastY = y;
        return result;
    }

    public void addContentView(View v, LayoutParams lp) {
        this.contentLayout.addView(v, lp);
    }

    public void close() {
        if (this.getScrollX() != 0) {
            this.smoothScrollTo(0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuits: the default handling runs only when handleTouch returned true.
        return this.handleTouch(event) && super.onTouchEvent(event);
    }

    /**
     * Depends on the inflated layout containing a TextView with id delete.
     */
    public void setButtonText(CharSequence text) {
        ((TextView) this.findViewById(R.id.delete)).setText(text);
    }

    public void setContentView(View view) {
        this.contentLayout.addView(view);
    }

    public void setItemCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.slideListener = listener;
    }

    public interface OnSlideListener {

        /**
         * @param status 0 when closed, 1 when sliding starts, 2 when opened
         */
        void onSlide(SwipeItemLayout view, int status);
    }
}
