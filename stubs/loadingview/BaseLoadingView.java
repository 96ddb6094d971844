// Stand-in for the outside loading-animation library (its base view of animated loading
// indicators), written from the app's subclass LVCircularRing and the screens that run it.
package loadingview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A view animated by one value going from 0 to 1 per segment: {@link #startAnim(int)} runs
 * {@link #getSegmentCount()} segments of the given length (repeated with {@link #getRepeatMode()})
 * after {@link #getStartDelay()} ms, handing each value to {@link #onAnimationUpdate}. When the
 * last segment ends by itself the subclass hears {@link #onAnimStopped()} and the
 * {@link OnAnimStopListener} is told; {@link #stopAnim()} ends it early without telling the listener.
 */
public abstract class BaseLoadingView extends View {

    /** Segment length of {@link #startAnim()}, in ms. */
    public static final int DEFAULT_DURATION = 500;

    /** Told when a started animation has run all its segments. */
    public interface OnAnimStopListener {
        void onConnectStopped();
    }

    private ValueAnimator animator;
    private OnAnimStopListener onAnimStopListener;

    public BaseLoadingView(Context context) {
        this(context, null);
    }

    public BaseLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onInitPaint();
    }

    public void setOnAnimStopListener(OnAnimStopListener listener) {
        this.onAnimStopListener = listener;
    }

    public void startAnim() {
        startAnim(DEFAULT_DURATION);
    }

    /** Starts (or restarts) the animation with segments of duration ms. */
    public void startAnim(int duration) {
        stopAnim();
        final ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(duration);
        a.setStartDelay(getStartDelay());
        a.setInterpolator(new LinearInterpolator());
        int segments = getSegmentCount();
        a.setRepeatCount(segments <= 0 ? ValueAnimator.INFINITE : segments - 1);
        a.setRepeatMode(getRepeatMode() == ValueAnimator.REVERSE ? ValueAnimator.REVERSE : ValueAnimator.RESTART);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                BaseLoadingView.this.onAnimationUpdate(animation);
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                BaseLoadingView.this.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == a) animator = null;
                if (cancelled) return;
                onAnimStopped();
                if (onAnimStopListener != null) onAnimStopListener.onConnectStopped();
            }
        });
        animator = a;
        a.start();
    }

    /** Same as {@link #startAnim()} (the name the pairing screens call). */
    public void startLoading() {
        startAnim();
    }

    /** Same as {@link #stopAnim()}. */
    public void stopLoading() {
        stopAnim();
    }

    /** Ends the running animation at once; the stop listener is not told. */
    public void stopAnim() {
        ValueAnimator a = animator;
        animator = null;
        if (a != null) {
            a.cancel();
            a.removeAllUpdateListeners();
            onAnimStopped();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }

    /** ms before the first segment. */
    protected abstract int getStartDelay();

    /** How many segments one start runs (0 or less: until stopped). */
    protected abstract int getSegmentCount();

    /** ValueAnimator.RESTART (1) or ValueAnimator.REVERSE (2). */
    protected abstract int getRepeatMode();

    protected abstract void onAnimationUpdate(ValueAnimator animator);

    protected abstract void onAnimStopped();

    protected abstract void onAnimationRepeat(Animator animator);

    /** Sets up the paints; called from the constructor, before the subclass's own fields are set. */
    protected abstract void onInitPaint();
}
