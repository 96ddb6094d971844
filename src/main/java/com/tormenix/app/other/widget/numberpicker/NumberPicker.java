package com.tormenix.app.other.widget.numberpicker;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * A scrolling number wheel (the platform picker) from minValue to maxValue. It carries a flag
 * (the pickers' row position in ui.picker.BasePickerDialog), a label shown after each value,
 * the colour of its texts, and reports changes together with its input field.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public interface OnValueChangedListener {
        void onValueChange(NumberPicker picker, int oldValue, int newValue, EditText editText);
    }

    private int flag;
    private String label = "";

    public NumberPicker(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /** Text put after each number, e.g. "kg"; empty for none. Displayed values are shown as given. */
    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        if (this.label.isEmpty()) {
            setFormatter(null);
        } else {
            setFormatter(value -> value + this.label);
        }
    }

    public String getLabel() {
        return label;
    }

    public void setCurValue(int value) {
        setValue(value);
    }

    /** Colours the numbers (API 29 and later) and the input field. */
    public void setSelectedColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextColor(color);
        }
        EditText input = findInput(this);
        if (input != null) {
            input.setTextColor(color);
        }
    }

    /** A drawable resource as background; 0 removes the background. */
    public void setBackgroundID(int resId) {
        setBackgroundResource(resId);
    }

    public void setOnValueChangedListener(final OnValueChangedListener listener) {
        if (listener == null) {
            setOnValueChangedListener((OnValueChangeListener) null);
            return;
        }
        setOnValueChangedListener((OnValueChangeListener) (picker, oldVal, newVal) ->
                listener.onValueChange(NumberPicker.this, oldVal, newVal, findInput(NumberPicker.this)));
    }

    private static EditText findInput(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
        }
        return null;
    }
}
