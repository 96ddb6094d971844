package com.tormenix.app.other.widget.custombtntextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import drawable.DrawableUtils;

/**
 * A button drawn on a rounded solid background of its own colour.
 */
public class HasBgButton extends Button {

    public HasBgButton(Context context) {
        super(context);
    }

    public HasBgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HasBgButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Background colour, text colour and corner radius in pixels. */
    public void setBgColor(int bgColor, int textColor, int radius) {
        setBackground(DrawableUtils.createRoundedDrawable(bgColor, radius));
        setTextColor(textColor);
    }
}
