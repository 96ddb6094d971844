package com.tormenix.app.other.image;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Drawing helpers for custom views.
 */
public final class CustomDrawingUtils {

    private CustomDrawingUtils() {
    }

    /**
     * Draws text wrapped to lines of at most {@code width} pixels, each line centred on
     * {@code centerX}; {@code baselineY} is the baseline of the first line (as for
     * Canvas.drawText). The paint's size, colour and typeface are used; its alignment is not (the
     * lines are always centred). Null or empty text draws nothing.
     */
    public static void drawWrappedText(Canvas canvas, String text, float centerX, float baselineY, int width, TextPaint paint) {
        if (text == null || text.isEmpty() || width <= 0) {
            return;
        }
        TextPaint linePaint = new TextPaint(paint);
        linePaint.setTextAlign(Paint.Align.LEFT);
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), linePaint, width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setIncludePad(true)
                .build();
        Paint.FontMetrics fm = linePaint.getFontMetrics();
        canvas.save();
        canvas.translate(centerX - width / 2f, baselineY + fm.top);
        layout.draw(canvas);
        canvas.restore();
    }
}
