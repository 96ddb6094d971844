/*
 * Animates a chart offset by building a list of offsets in fixed steps and then posting a runnable
 * every 25 ms. Each run applies one offset and redraws. When the list is used up, the runnable
 * calls onEnd once, resets the offset to 0 and clears running.
 */
package com.tormenix.app.service.widget.chart;

import java.util.ArrayList;
import java.util.List;

import util.DensityUtils;

public class FlingAnimator {
    static final float STEP = DensityUtils.dpToPx(20f);
    volatile boolean running;
    ChartView chartView;
    int index;
    final List<Float> offsets = new ArrayList<>();
    Runnable onEnd;

    public FlingAnimator(ChartView chartView) {
        this.chartView = chartView;
    }

    Runnable stepper = new Runnable() {
        @Override
        public void run() {
            if (index < offsets.size()) {
                chartView.setOffset(offsets.get(index++));
                chartView.invalidate();
                chartView.postDelayed(stepper, 25);
            } else if (onEnd != null) {
                onEnd.run();
                onEnd = null;
                chartView.setOffset(0);
                chartView.invalidate();
                running = false;
            }
        }
    };

    void fling(float from, float to) {
        // Removing the pending stepper keeps an old run from reading the list while it is rebuilt.
        if (running)
            chartView.removeCallbacks(stepper);
        float step = (to - from) > 0 ? STEP : -STEP;
        float cur = from;
        offsets.clear();
        index = 0;
        // The do-while always adds at least one step. It stops within one STEP of the target, so
        // the target itself may not be reached. For example, with a step of 40 px from 0 to 100,
        // the offsets are 40 and 80.
        do {
            cur += step;
            offsets.add(cur);
        } while (Math.abs(cur - to) > STEP);
        running = true;
        chartView.post(stepper);
    }

}
