/*
 * Shows a time picker with an hour column (0–23) and a minute column (0–59), built through its
 * Builder. Confirming reads column 0 as hours and column 1 as minutes, passes them to the listener
 * if one is set, and always dismisses.
 */
package com.torravel.foreign.other.widget.datapicker;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

import butterknife.OnClick;

import com.torravel.foreign.ui.display.DensityUtils;
import com.dravanex.quataza.R;

public class TimePickerDialog extends BaseDataPickerDialog {
    public interface OnTimeSetListener {
        void onTimeSet(int hours, int minutes);
    }

    TimePickerDialog.OnTimeSetListener listener;

    public TimePickerDialog(Context context) {
        super(context);
    }

    /**
     * Builds a horizontal layout 30 dp tall with 25 dp side margins and a 20 dp top margin, framed
     * by a 1 dp stroke in dividerColor with 5 dp corners. dividerColor must already be set, which
     * build does before calling this.
     */
    void buildSelectorLayout() {
        LinearLayout selectionLayout = new LinearLayout(getContext());
        selectionLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(30.0F));
        params.leftMargin = DensityUtils.dpToPx(25.0F);
        params.rightMargin = DensityUtils.dpToPx(25.0F);
        params.topMargin = DensityUtils.dpToPx(20.0F);
        selectionLayout.setLayoutParams(params);
        GradientDrawable shape = new GradientDrawable();
        shape.setStroke(DensityUtils.dpToPx(1.0F), dividerColor);
        shape.setCornerRadius(DensityUtils.dpToPx(5.0F));
        selectionLayout.setBackground(shape);
    }

    @OnClick(R.id.confirmBtn)
    public void onConfirmClick() {
        if (listener != null) {
            int hours = getColumnValue(0);
            int minutes = getColumnValue(1);
            listener.onTimeSet(hours, minutes);
        }
        dismiss();
    }

    public static class Builder extends BasePickerDialogBuilder<TimePickerDialog> {
        /**
         * With no setter calls, the dialog opens at 12:00 with useAmPm off.
         */
        int hour = 12;
        int minute = 0;
        boolean useAmPm = false;
        TimePickerDialog.OnTimeSetListener listener;

        public TimePickerDialog.Builder setHour(int hour) {
            this.hour = hour;
            return this;
        }

        public TimePickerDialog.Builder setMinute(int minute) {
            this.minute = minute;
            return this;
        }

        public TimePickerDialog.Builder setListener(TimePickerDialog.OnTimeSetListener listener) {
            this.listener = listener;
            return this;
        }

        public TimePickerDialog.Builder setAmPm(boolean useAmPm) {
            this.useAmPm = useAmPm;
            return this;
        }

        @Override
        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog(context);
            // dividerColor is copied before buildSelectorLayout runs, because that method draws
            // its border with it.
            dialog.dividerColor = dividerColor;
            dialog.listener = listener;
            // setHour and setMinute values are copied without range checks into columns bounded
            // 0–23 and 0–59.
            BasePickerColumn hoursBuilder = new BasePickerColumn();
            hoursBuilder.maxValue = 23;
            hoursBuilder.currentValue = hour;
            hoursBuilder.minValue = 0;
            BasePickerColumn minutesBuilder = new BasePickerColumn();
            minutesBuilder.maxValue = 59;
            minutesBuilder.currentValue = minute;
            minutesBuilder.minValue = 0;
            dialog.buildSelectorLayout();
            // The first argument is the negation of useAmPm, so it is true by default.
            dialog.setColumns(!useAmPm, new BasePickerColumn[]{hoursBuilder, minutesBuilder});

            return dialog;
        }
    }
}
