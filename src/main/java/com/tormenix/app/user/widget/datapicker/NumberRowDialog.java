package com.tormenix.app.user.widget.datapicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Bottom dialog with a row of number wheels and a confirm button (in the theme colour) under
 * them. The pickers of this package (ValuePicker, WeightPicker, DateTimePicker) fill the row and
 * say what confirm does.
 */
abstract class NumberRowDialog extends Dialog {

    private final LinearLayout row;
    final Button confirmButton;

    NumberRowDialog(Context context, int themeColor) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        confirmButton = new Button(context);
        confirmButton.setText(android.R.string.ok);
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setBackgroundColor(themeColor);
        confirmButton.setOnClickListener(v -> {
            confirm();
            dismiss();
        });
        root.addView(confirmButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Adds a wheel of min..max showing current (brought into the range). */
    NumberPicker addWheel(int min, int max, int current) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(Math.max(min, max));
        picker.setValue(Math.max(min, Math.min(max, current)));
        row.addView(picker);
        return picker;
    }

    /** Adds a text (a separator or unit) to the row. */
    void addLabel(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(16, 0, 16, 0);
        row.addView(view);
    }

    /** Hands the picked values on; the dialog closes after it. */
    abstract void confirm();
}
