package com.tormenix.app.system.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import numbers.NumberUtils;

import report.ReportItemData;

import util.DensityUtils;

/**
 * The goal screen's bar for one value (weight or body fat): a caption ("Current weight:72.35 kg"),
 * the bar of the standard range with a pointer over the value's level, the range's two boundaries
 * with the unit at the ends and the name of the level the value falls in. The bar is cut into
 * eight levels: 0 below the range, 1 to 6 its sixths, 7 above it.
 */
public class GoalBarView extends LinearLayout {

    private static final int LEVELS = 8;

    private final TextView captionView;
    private final FrameLayout barFrame;
    private final ImageView barView;
    private final ImageView pointerView;
    private final TextView minView;
    private final TextView levelView;
    private final TextView maxView;

    public GoalBarView(Context context) {
        this(context, null);
    }

    public GoalBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        captionView = new TextView(context);
        addView(captionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        barFrame = new FrameLayout(context);
        barView = new ImageView(context);
        barView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(8));
        barParams.gravity = Gravity.BOTTOM;
        barFrame.addView(barView, barParams);
        pointerView = new ImageView(context);
        barFrame.addView(pointerView, new FrameLayout.LayoutParams(DensityUtils.dp2px(4), DensityUtils.dp2px(16)));
        LayoutParams frameParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(16));
        frameParams.topMargin = DensityUtils.dp2px(8);
        addView(barFrame, frameParams);

        LinearLayout labels = new LinearLayout(context);
        minView = new TextView(context);
        levelView = new TextView(context);
        levelView.setGravity(Gravity.CENTER_HORIZONTAL);
        maxView = new TextView(context);
        maxView.setGravity(Gravity.END);
        labels.addView(minView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        labels.addView(levelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        labels.addView(maxView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(labels, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the bar of item (its barResId, pointerResId, two boundaries, level and level names
     * low / standard / high) under the caption text; the boundaries are written with unit.
     */
    public void setBarData(ReportItemData item, String text, String unit) {
        captionView.setText(text);
        barView.setImageResource(item.getBarResId());
        pointerView.setImageResource(item.getPointerResId());
        float[] boundaries = item.getBoundaries();
        minView.setText(NumberUtils.format(boundaries[0], 1) + unit);
        maxView.setText(NumberUtils.format(boundaries[1], 1) + unit);
        final int level = item.getLevel();
        String[] names = item.getLevelNames();
        if (names != null) {
            levelView.setText(names[level == 0 ? 0 : (level == LEVELS - 1 ? 2 : 1)]);
        }
        barFrame.post(new Runnable() {
            @Override
            public void run() {
                float x = (level + 0.5f) * barFrame.getWidth() / LEVELS - pointerView.getWidth() / 2f;
                pointerView.setTranslationX(x);
            }
        });
    }
}
