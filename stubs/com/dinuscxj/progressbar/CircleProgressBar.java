// Stand-in for the outside circular progress view (com.dinuscxj:circleprogressbar, not on the Maven
// registry): a plain horizontal ProgressBar (0..100) that keeps the start, end and text colours the
// screens give it.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircleProgressBar extends ProgressBar {

    private int progressStartColor;
    private int progressEndColor;
    private int progressTextColor;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void setProgressStartColor(int color) {
        progressStartColor = color;
    }

    public void setProgressEndColor(int color) {
        progressEndColor = color;
    }

    public void setProgressTextColor(int color) {
        progressTextColor = color;
    }

    public int getProgressStartColor() {
        return progressStartColor;
    }

    public int getProgressEndColor() {
        return progressEndColor;
    }

    public int getProgressTextColor() {
        return progressTextColor;
    }
}
