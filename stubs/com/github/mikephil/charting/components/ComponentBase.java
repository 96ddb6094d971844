// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served by the registry (JitPack only): the members this project calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

/** Shared settings of the chart parts: enabled, text size (dp), text colour, offsets (dp). */
public abstract class ComponentBase {
    protected boolean enabled = true;
    protected float xOffset = 5f;
    protected float yOffset = 5f;
    protected float textSize = 10f;
    protected int textColor = Color.BLACK;
    protected Typeface typeface;

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public float getXOffset() { return xOffset; }

    public void setXOffset(float xOffset) { this.xOffset = xOffset; }

    public float getYOffset() { return yOffset; }

    public void setYOffset(float yOffset) { this.yOffset = yOffset; }

    public float getTextSize() { return textSize; }

    /** Size in dp, kept between 6 and 24 like the library does. */
    public void setTextSize(float size) {
        textSize = Math.max(6f, Math.min(24f, size));
    }

    public int getTextColor() { return textColor; }

    public void setTextColor(int color) { textColor = color; }

    public Typeface getTypeface() { return typeface; }

    public void setTypeface(Typeface typeface) { this.typeface = typeface; }
}
