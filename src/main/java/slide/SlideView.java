package slide;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tormenix.app.R;

/**
 * A list row that slides left to uncover a delete button behind its content. The row's content is
 * set with {@link #setContentView}; a horizontal drag further than half the button's width leaves
 * it open, a shorter one closes it again. The {@link OnSlideListener} hears when the row opens or
 * closes, when a touch starts on it and when the button is tapped (button position 0).
 */
public class SlideView extends FrameLayout {

    /** Told about one row's sliding. */
    public interface OnSlideListener {
        /** A touch started on this row (before it is known whether it slides). */
        void onSlideTouch(SlideView view);

        void onSlideOpened(SlideView view);

        void onSlideClosed(SlideView view);

        /** The button at this position (0: delete) was tapped. */
        void onSlideButtonClick(SlideView view, int buttonPosition);
    }

    private final TextView deleteButton;
    private View contentView;
    private OnSlideListener listener;
    private boolean canSlide = true;
    private boolean open;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float startOffset;
    private boolean dragging;

    public SlideView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        deleteButton = new TextView(context);
        deleteButton.setText(R.string.slide_delete);
        deleteButton.setTextColor(Color.WHITE);
        deleteButton.setGravity(Gravity.CENTER);
        deleteButton.setBackgroundColor(0xFFFF3B30);
        int padding = dp(20);
        deleteButton.setPadding(padding, 0, padding, 0);
        deleteButton.setOnClickListener(v -> {
            if (listener != null) listener.onSlideButtonClick(this, 0);
        });
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.END);
        addView(deleteButton, lp);
    }

    /** Puts the row's own views on top of the delete button. */
    public void setContentView(View view) {
        if (contentView != null) removeView(contentView);
        contentView = view;
        ViewGroup.LayoutParams given = view.getLayoutParams();
        int height = given != null ? given.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // The content answers clicks as the row: the row's click listener gets them.
        view.setOnClickListener(v -> {
            if (open) {
                close(true);
            } else {
                performClick();
            }
        });
        if (view.getBackground() == null) view.setBackgroundColor(Color.WHITE);
    }

    public View getContentView() {
        return contentView;
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.listener = listener;
    }

    /** Whether this row may be slid open. */
    public void setItemCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
        if (!canSlide) close(false);
    }

    public boolean isOpen() {
        return open;
    }

    /** Slides the row shut (animated or at once) and tells the listener if it was open. */
    public void close(boolean animate) {
        moveTo(0, animate);
        if (open) {
            open = false;
            if (listener != null) listener.onSlideClosed(this);
        }
    }

    /** Slides the row open so the button shows. */
    public void open(boolean animate) {
        moveTo(-deleteButton.getWidth(), animate);
        if (!open) {
            open = true;
            if (listener != null) listener.onSlideOpened(this);
        }
    }

    private void moveTo(float x, boolean animate) {
        if (contentView == null) return;
        contentView.animate().cancel();
        if (animate) {
            contentView.animate().translationX(x).setDuration(150).start();
        } else {
            contentView.setTranslationX(x);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSlide || contentView == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = contentView.getTranslationX();
                dragging = false;
                if (listener != null) listener.onSlideTouch(this);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canSlide || contentView == null) return super.onTouchEvent(ev);
        int max = deleteButton.getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startOffset = contentView.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = startOffset + ev.getX() - downX;
                contentView.setTranslationX(Math.max(-max, Math.min(0, x)));
                dragging = true;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    if (-contentView.getTranslationX() > max / 2f) {
                        open(true);
                    } else {
                        close(true);
                    }
                    dragging = false;
                    return true;
                }
                return super.onTouchEvent(ev);
            default:
                return true;
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
