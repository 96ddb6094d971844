/*
 * Lets the user pick an hour and a minute in two columns built on BasePickerDialog.
 * TimePickerBuilder creates the dialog, copies the colour and listener into it, and configures
 * hours 0..23 and minutes 0..59. AM/PM labels are shown unless 24-hour mode is set. Pressing
 * confirm reads both columns by index, passes them to OnTimeSetListener, and then dismisses the
 * dialog.
 */
package ui.picker;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tormenix.app.R;

import util.DensityUtils;

public class TimePickerDialog extends BasePickerDialog {

    OnTimeSetListener listener;

    public TimePickerDialog(Context context) {
        super(context);
    }

    private void onConfirmClicked(View view) {
        confirm();
    }

    @Override
    protected void setupListeners() {
        // The super call keeps the cancel handler. This runs inside the base constructor, so it
        // must not depend on this class's fields.
        super.setupListeners();
        findViewById(R.id.confirmBtn).setOnClickListener(this::onConfirmClicked);
    }

    /**
     * Builds a horizontal strip 30 dp tall with 25 dp side margins, a 20 dp top margin and a 1 dp
     * border in selectedColor.
     */
    void buildWheelLayout() {

        LinearLayout wheelLayout = new LinearLayout(getContext());
        wheelLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp(30.0F));
        params.leftMargin = DensityUtils.dp(25.0F);
        params.rightMargin = DensityUtils.dp(25.0F);
        params.topMargin = DensityUtils.dp(20.0F);
        wheelLayout.setLayoutParams(params);
        {
            GradientDrawable background = new GradientDrawable();
            background.setStroke(DensityUtils.dp(1.0F), selectedColor);
            background.setCornerRadius(DensityUtils.dp(5.0F));
            wheelLayout.setBackground(background);
        }
    }

    public interface OnTimeSetListener {

        void onTimeSet(int hour, int minute);
    }

    public void confirm() {
        if (listener != null) {
            // The hour is always 0..23, even in AM/PM mode, because only the labels change. For
            // example, 3 PM is passed as 15.
            listener.onTimeSet(getPickerValue(0), getPickerValue(1));
        }
        // Dismisses whether or not a listener is set.
        dismissDialog();
    }

    public static class TimePickerBuilder extends Builder<TimePickerDialog> {

        OnTimeSetListener listener;

        /**
         * The defaults give 12:00, which shows as 12 with PM in 12-hour mode.
         */
        int hour = 12;
        int minute = 0;
        boolean is24Hour = false;

        public TimePickerBuilder setOnTimeSetListener(OnTimeSetListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog(context);
            // selectedColor must be copied before setupPickers, which reads it for the bar, label,
            // dividers and pickers.
            dialog.selectedColor = selectedColor;
            dialog.listener = listener;

            PickerConfig hourConfig = new PickerConfig();
            hourConfig.minValue = 0;
            hourConfig.maxValue = 23;
            hourConfig.currentValue = hour;

            PickerConfig minConfig = new PickerConfig();
            minConfig.minValue = 0;
            minConfig.maxValue = 59;
            minConfig.currentValue = minute;

            dialog.buildWheelLayout();
            // Passing !is24Hour turns on the AM/PM label and the 12-hour hour labels when 24-hour
            // mode is off.
            dialog.setupPickers(!is24Hour,hourConfig, minConfig);

            return dialog;
        }

        public TimePickerBuilder setHour(int hour) {
            this.hour = hour;
            return this;
        }

        public TimePickerBuilder setMinute(int minute) {
            this.minute = minute;
            return this;
        }

        public TimePickerBuilder set24Hour(boolean is24Hour) {
            this.is24Hour = is24Hour;
            return this;
        }
    }
}
