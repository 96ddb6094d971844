/*
 * Shows a dialog at the bottom of the screen with a row of picker columns built from PickerConfig
 * entries, and reports each change to subclasses by column index. The constructor sets the content
 * view, finds views and wires the cancel button before it sizes the window. Subclass overrides of
 * findViews and setupListeners therefore run during base construction. setupPickers makes each
 * column a WheelView when displayedValues is set, or a NumberPicker otherwise, puts dividers
 * between them and stores them in pickerViews. selectedColor must be set before setupPickers,
 * which uses it to colour the bar, label, dividers and pickers.
 */
package ui.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormenix.app.R;
import com.tormenix.app.other.widget.numberpicker.NumberPicker;

import java.util.Arrays;

import logging.AppLog;

import util.DensityUtils;

public abstract class BasePickerDialog extends Dialog implements NumberPicker.OnValueChangedListener, WheelView.OnWheelViewListener {
    protected LinearLayout pickerContainer;
    protected Button confirmButton;
    protected LinearLayout dialogContainer;
    protected int selectedColor;
    /**
     * One view per PickerConfig, in config order. It is null until setupPickers runs, so the
     * index-based helpers and callbacks rely on that call first.
     */
    protected View[] pickerViews;
    /**
     * When true, the first column shows 12-hour labels and amPmLabel shows AM or PM.
     */
    protected boolean showAmPm;
    protected TextView amPmLabel;
    protected ViewGroup buttonBar;

    // 12-hour labels shown for the hour values 0..23
    String[] hourDisplayValues = new String[]{"00", "01", "02", "03", "04", "05", "06", "07", "08", "09","10", "11", "12", "01", "02", "03", "04", "05", "06", "07", "08", "09","10", "11"};


    /**
     * findViews and setupListeners can be overridden and are called here, so the overrides run
     * before the subclass's own field initializers.
     */
    public BasePickerDialog(Context context) {
        super(context, R.style.pickerDialog);
        setContentView(R.layout.data_picker_base_dialog);
        findViews();
        setupListeners();

        // The window is set up after setContentView. MATCH_PARENT width with BOTTOM gravity gives
        // a full-width sheet along the screen bottom.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomDialogAnimation);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void onCancelClicked(View view) {
        dismissDialog();
    }

    @Override
    public void onValueChange(NumberPicker mumberPicker, int oldValue, int newValue, EditText editText) {
        // Finds the source picker by identity. The loop position i, not the picker's flag, is what
        // reaches onPickerValueChanged.
        for (int i = 0; i < pickerViews.length; i++) {
            View view = pickerViews[i];
            if (view == mumberPicker) {
                // The flag equals the picker's index, so flag 0 is the hour picker. Values of 12
                // and above are labelled PM, for example 15 gives PM.
                if (showAmPm && amPmLabel != null && mumberPicker.getFlag() == 0) {
                    amPmLabel.setText(newValue >= 12 ? "PM" : "AM");
                }
                AppLog.log("BaseDataPickerDialog", "onValueChange--NumberPicker:" + newValue);
                onPickerValueChanged(i, newValue);
                break;
            }
        }
    }

    /**
     * Only NumberPicker columns have a range, so for a WheelView column this does nothing.
     */
    protected void setPickerMaxValue(int index, int maxValue) {
        View view = pickerViews[index];
        if (view instanceof NumberPicker) {
            ((NumberPicker) view).setMaxValue(maxValue);
        }
    }

    @Override
    public void onItemSelected(WheelView wheelView, int index, String text) {
        // For wheel columns the value passed on is the selected item position, not a number from a
        // range.
        for (int i = 0; i < pickerViews.length; i++) {
            View view = pickerViews[i];
            if (view == wheelView) {
                onPickerValueChanged(i, index);
                break;
            }
        }
    }

    protected void setupListeners() {
        findViewById(R.id.cancelBtn).setOnClickListener(this::onCancelClicked);
    }

    protected void findViews() {
        pickerContainer = findViewById(R.id.pickerContainer);
        confirmButton = findViewById(R.id.confirmBtn);
        dialogContainer = findViewById(R.id.dialogContainer);
        buttonBar = findViewById(R.id.buttonBar);
    }

    View createDivider(Context context) {
        ImageView view = new ImageView(context);
        view.setImageResource(R.drawable.picker_line);
        view.setBackgroundColor(selectedColor);
        return view;
    }

    /**
     * Any column that is not a NumberPicker is cast to WheelView, and its selected position is
     * returned.
     */
    protected int getPickerValue(int index) {
        View view = pickerViews[index];
        if (view instanceof NumberPicker) {
            return ((NumberPicker) view).getValue();
        } else {
            return ((WheelView) view).getSelectedIndex();
        }
    }

    /**
     * Each call adds more views to pickerContainer and replaces pickerViews, so it is meant to run
     * once per dialog.
     */
    protected void setupPickers(boolean showAmPm, PickerConfig... configs) {
        this.showAmPm = showAmPm;

        buttonBar.setBackgroundColor(selectedColor);

        pickerViews = new View[configs.length];

        if (showAmPm) {
            amPmLabel = new TextView(getContext());
            amPmLabel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            amPmLabel.setTextColor(selectedColor);
            amPmLabel.setGravity(Gravity.CENTER);
            amPmLabel.setPadding(0, 0, DensityUtils.dp(5.0F), 0);
            // Placeholder text. When the first column is a NumberPicker, this is replaced below
            // with AM or PM.
            amPmLabel.setText("ssssss");
        }

        for (int i = 0; i < configs.length; i++) {
            // Every column except the first gets a divider before it. With AM/PM on, the label
            // goes in just before the second divider, so the row reads hour, label, divider,
            // minute.
            if (i != 0) {

                // add label TextView for AM/PM
                if (showAmPm && i == 1 && amPmLabel != null) {
                    pickerContainer.addView(amPmLabel);
                }

                // add divider
                pickerContainer.addView(createDivider(getContext()));
            }
            PickerConfig builderConfig = configs[i];
            View view;
            // A config with displayedValues becomes a wheel, and its currentValue is used as an
            // item index.
            if (builderConfig.displayedValues != null) {
                WheelView wheelView = new WheelView(getContext());
                view = wheelView;
                wheelView.setOnWheelViewListener(this);
                wheelView.setSelectedColor(selectedColor);
                wheelView.setItems(Arrays.asList(builderConfig.displayedValues));
                wheelView.setSelection(builderConfig.currentValue);
            } else {
                NumberPicker picker = new NumberPicker(getContext());

                // The flag records the column index. The AM/PM check in onValueChange relies on
                // flag 0 being the first column.
                picker.setFlag(i);
                picker.setFocusable(true);
                picker.setFocusableInTouchMode(true);
                picker.setLabel(builderConfig.label);
                picker.setMaxValue(builderConfig.maxValue);
                picker.setMinValue(builderConfig.minValue);
                // Max and min are set before the current value, so the value is applied inside its
                // final range.
                picker.setCurValue(builderConfig.currentValue);
                if (showAmPm && i == 0) {
                    // amPmLabel is non-null here because showAmPm created it above. For example,
                    // currentValue 15 shows the label 03 and the text PM.
                    picker.setDisplayedValues(hourDisplayValues);
                    amPmLabel.setText(builderConfig.currentValue >= 12 ? "PM" : "AM");

                }
                picker.setSelectedColor(selectedColor);
                picker.setOnValueChangedListener(this);
                picker.setBackgroundID(0);
                view = picker;
            }

            // Width 0 with weight 1 shares the row equally among the columns, and the height is
            // fixed at 200 dp.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, DensityUtils.dp(200.0F));
            params1.weight = 1;
            view.setLayoutParams(params1);

            pickerContainer.addView(view);

            pickerViews[i] = view;
        }
    }

    protected void setupPickers(PickerConfig... configs) {
        setupPickers(false, configs);
    }

    public void dismissDialog() {
        dismiss();
    }

    /**
     * A hook with no default behaviour. index is the column position in pickerViews.
     */
    protected void onPickerValueChanged(int index, int newValue) {

    }

    protected void setPickerMinValue(int index, int minValue) {
        View view = pickerViews[index];
        if (view instanceof NumberPicker) {
            ((NumberPicker) view).setMinValue(minValue);

        }
    }

    /**
     * Holds the context and colour shared by every picker dialog. build must copy selectedColor
     * into the dialog before calling setupPickers.
     */
    public static abstract class Builder<D extends BasePickerDialog> {

        protected Context context;
        protected int selectedColor;

        /**
         * Returns the raw Builder type, so chaining a subclass setter after this call needs a
         * cast.
         */
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setSelectedColor(int selectedColor) {
            this.selectedColor = selectedColor;
            return this;
        }

        public abstract D build();
    }

    /**
     * Without displayedValues, minValue, maxValue, currentValue and label drive a NumberPicker.
     * With displayedValues, only currentValue is used, as the wheel's item index.
     */
    protected static class PickerConfig {
        public int maxValue;
        public int minValue;
        public int currentValue;
        String[] displayedValues;
        String label = "";

        public PickerConfig() {
        }
    }

}
