// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry (JitPack only): the members this project calls.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import com.github.mikephil.charting.utils.MPPointF;

/**
 * A marker that can be tapped: LineChartWithClick calls onLayoutClick when a tap lands inside
 * the place where the marker was last drawn.
 */
public class MarkerViewWithClick extends MarkerView {
    private final RectF drawnBounds = new RectF();
    private boolean drawn;

    public MarkerViewWithClick(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    /** Called with the marker's view when the drawn marker is tapped. */
    public void onLayoutClick(View view) {
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF off = getOffsetForDrawingAtPoint(posX, posY);
        drawnBounds.set(posX + off.x, posY + off.y, posX + off.x + getWidth(), posY + off.y + getHeight());
        drawn = true;
        super.draw(canvas, posX, posY);
    }

    /** Forgets the last drawn place (the marker is no longer shown). */
    public void clearDrawnBounds() {
        drawn = false;
        drawnBounds.setEmpty();
    }

    public boolean isHit(float x, float y) {
        return drawn && drawnBounds.contains(x, y);
    }
}
