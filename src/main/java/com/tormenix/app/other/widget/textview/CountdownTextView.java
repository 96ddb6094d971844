package com.tormenix.app.other.widget.textview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A "send code" button text that counts down: startCountdown shows the seconds left ("59s" ...)
 * until the time is up or stopCountdown is called, then the text it had before comes back.
 */
public class CountdownTextView extends TextView {

    private int seconds = 60;
    private CharSequence originalText;
    private long endAt;
    private boolean counting;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = (endAt - SystemClock.uptimeMillis() + 999) / 1000;
            if (left <= 0) {
                stopCountdown();
                return;
            }
            setText(left + "s");
            postDelayed(this, 1000);
        }
    };

    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The length of a countdown, in seconds (60 unless changed). */
    public void setCountdownSeconds(int seconds) {
        this.seconds = seconds;
    }

    public boolean isCounting() {
        return counting;
    }

    public void startCountdown() {
        if (!counting) {
            originalText = getText();
        }
        counting = true;
        endAt = SystemClock.uptimeMillis() + seconds * 1000L;
        removeCallbacks(tick);
        tick.run();
    }

    public void stopCountdown() {
        removeCallbacks(tick);
        if (counting) {
            counting = false;
            setText(originalText);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
