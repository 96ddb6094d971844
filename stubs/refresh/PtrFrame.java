// Stand-in for the outside pull-to-refresh library (Ultra Pull To Refresh style, imported as package refresh): its frame layout.
package refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Holds one content view (its first child in the layout). When the handler allows it, pulling the
 * content down moves it (by half the finger's way) and shows a spinner above; letting go further
 * than the spinner's height starts a refresh ({@link PtrHandler#onRefreshBegin}) that stays shown
 * until {@link #refreshComplete()}; a shorter pull springs back.
 */
public class PtrFrame extends FrameLayout {

    private PtrHandler handler;
    private boolean pullToRefreshEnabled = true;
    private View content;
    private final ProgressBar header;
    private final int headerHeight;
    private final int touchSlop;
    private float downY;
    private float downX;
    private boolean pulling;
    private boolean refreshing;

    public PtrFrame(Context context) {
        this(context, null);
    }

    public PtrFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                getResources().getDisplayMetrics());
        header = new ProgressBar(context);
        header.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Any number of children is accepted: the first becomes the content, and the frame's own
        // spinner is always added as the header. The library itself takes its header and content
        // from at most two children and throws when given more.
        if (getChildCount() > 0) content = getChildAt(0);
        LayoutParams lp = new LayoutParams(headerHeight, headerHeight, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        addView(header, 0, lp);
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        this.pullToRefreshEnabled = enabled;
    }

    public boolean isPullToRefreshEnabled() {
        return pullToRefreshEnabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public View getContentView() {
        return content;
    }

    public View getHeaderView() {
        return header;
    }

    /** Starts a refresh as if the user had pulled. */
    public void autoRefresh() {
        if (refreshing || handler == null) return;
        beginRefresh();
    }

    /** The refresh is done: the content springs back and the spinner hides. */
    public void refreshComplete() {
        refreshing = false;
        springBack();
    }

    private boolean canPull() {
        return pullToRefreshEnabled && !refreshing && handler != null && content != null
                && handler.checkCanDoRefresh(this, content, header);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && dy > Math.abs(ev.getX() - downX) && canPull()) {
                    pulling = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && canPull()) {
                downY = ev.getY();
                pulling = true;
                return true;
            }
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The content moves half the finger's travel, a fixed ratio. The library uses its
                // resistance instead, which is 1.7 by default and can be set.
                float offset = Math.max(0, (ev.getY() - downY) / 2f);
                content.setTranslationY(offset);
                header.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
                header.setTranslationY(Math.min(0, offset - headerHeight));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // A refresh starts once the content is down at least the header's height. The
                // library's default needs 1.2 times that height.
                if (content.getTranslationY() >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    beginRefresh();
                } else {
                    springBack();
                }
                return true;
            default:
                return true;
        }
    }

    private void beginRefresh() {
        refreshing = true;
        if (content != null) content.setTranslationY(headerHeight);
        header.setTranslationY(0);
        header.setVisibility(View.VISIBLE);
        handler.onRefreshBegin(this);
    }

    private void springBack() {
        if (content != null) content.animate().translationY(0).setDuration(200).start();
        header.setVisibility(View.INVISIBLE);
        header.setTranslationY(0);
    }
}
