/*
 * Each constructor runs init, which takes an end drawable given in the layout as the clear button,
 * or else loads the platform's close icon. updateClearButton then decides after every text change
 * and focus change whether that drawable sits in the end slot. onTouchEvent treats a tap as a
 * clear only while the drawable is in place, comparing the touch x with the compound padding on
 * the end side. That side is the left one in a right-to-left layout.
 */
package com.tormenix.app.other.widget.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear button at its end. The button shows while the field has focus and
 * holds text; tapping it empties the field.
 */
public class EditTextWithClear extends EditText {

    private Drawable clearDrawable;

    public EditTextWithClear(Context context) {
        super(context);
        init();
    }

    public EditTextWithClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithClear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Slot 2 of the relative drawables is the end slot; a drawable set there is reused rather
        // than replaced.
        clearDrawable = drawables[2];
        if (clearDrawable == null) {
            clearDrawable = getContext().getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        if (clearDrawable != null) {
            // The button is a square of 1.2 times the text size, so 40 px text gives 48 px. Bounds
            // must be set because setCompoundDrawablesRelative uses the drawable's own bounds.
            int size = (int) (getTextSize() * 1.2f);
            clearDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Run once at construction so a drawable taken from the layout is removed unless the field
        // already has focus and text.
        updateClearButton();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    private void updateClearButton() {
        if (clearDrawable == null) {
            return;
        }
        // An empty field hides the button even while focused.
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        // The other three slots are passed back unchanged, so a start icon such as the one
        // EditTextSearch adds is kept.
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The identity check on slot 2 means taps on the end area while the button is hidden fall
        // through to normal editing.
        if (event.getAction() == MotionEvent.ACTION_UP && clearDrawable != null
                && getCompoundDrawablesRelative()[2] == clearDrawable) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            // The compound padding on the button's side covers the button and the padding beside it.
            boolean onButton = rtl ? x <= getCompoundPaddingLeft() : x >= getWidth() - getCompoundPaddingRight();
            if (onButton) {
                // Emptying the text fires the watcher, which hides the button again. Returning
                // true keeps this tap from the EditText's own handling.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
