/*
 * Draws a thin gray line across the full width and a thicker theme-coloured segment under the
 * selected tab. The segment width is the view width divided by the tab count.
 */
package com.tormenix.app.service.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tormenix.app.R;
import com.tormenix.app.base.BaseApplication;

import util.DensityUtils;

public class ChartTabsBottomLineView extends View {
    private int selectedIndex;
    private int tabCount;
    private int lineColor;

    public ChartTabsBottomLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedIndex = 0;
        // The colour is read once here, so it does not change while the view exists.
        lineColor = BaseApplication.getThemeColor(context);
    }

    public ChartTabsBottomLineView setSelectedIndex(int index) {
        selectedIndex = index;
        // Redraws so the highlight moves at once.
        invalidate();
        return this;
    }

    /**
     * This must be set before the first draw, because onDraw divides the width by it. It does not
     * invalidate.
     */
    public ChartTabsBottomLineView setTabCount(int cnt) {
        tabCount = cnt;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float lh = DensityUtils.dpToPx(1);
        float ih = DensityUtils.dpToPx(5);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.color_gray_dfdfdf));
        paint.setStrokeWidth(lh);
        // Drawing at half the stroke width puts the stroke's top edge on the view's top edge.
        canvas.drawLine(0, lh / 2, getWidth(), lh / 2, paint);

        // Both operands are int, so the division truncates. For example, a width of 1000 with 6
        // tabs gives 166, so tab 5 spans 830 to 996.
        float itemw = getWidth() / tabCount;
        float x = selectedIndex * itemw;
        paint.setColor(lineColor);
        paint.setStrokeWidth(ih);
        canvas.drawLine(x, ih / 2, x + itemw, ih / 2, paint);
    }
}
