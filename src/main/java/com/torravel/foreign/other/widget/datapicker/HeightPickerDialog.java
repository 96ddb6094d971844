/*
 * Shows a height picker either as one centimetre column or as feet and inch columns, always
 * followed by a unit column. Changing the unit column converts the current reading and swaps the
 * columns. Confirming hands the first two column values to the listener and dismisses. Defaults
 * live in static fields that the Builder, build and unit switches all write, so each dialog opens
 * where the previous one or the last builder call left them.
 */
package com.torravel.foreign.other.widget.datapicker;

import android.content.Context;

import butterknife.OnClick;

import com.torravel.foreign.domain.util.locale.LocaleUtils;
import com.torravel.foreign.domain.util.log.Logger;
import com.torravel.foreign.domain.util.unit.HeightConverter;
import com.torravel.foreign.domain.util.prefs.SpHelper;
import com.torravel.foreign.settings.UnitSettings;
import com.torravel.foreign.system.language.region.RegionType;
import com.dravanex.quataza.R;

import java.util.Locale;

public class HeightPickerDialog extends heightDataPickerDialog {
    public interface OnHeightSetListener {
        void onHeightSet(int height, int inches);
    }
    /**
     * Set by each build and read by onPickerValueChanged, so it belongs to the most recently built
     * dialog.
     */
    static heightDataPickerDialog.PickerColumn unitColumn;
    static int defaultHeight = 165;
    static int defaultFeet = 3;
    /**
     * An index into inchValues rather than a count of inches: 22 selects "11".
     */
    static int defaultInches = 22;
    static String defaultUnit = "cm";
    /**
     * Twenty-four half-inch labels; index i means i/2 inches, so index 7 reads "3.5".
     */
    static String[] inchValues = {"0", "0.5", "1", "1.5", "2", "2.5", "3", "3.5", "4", "4.5", "5", "5.5", "6", "6.5", "7", "7.5", "8", "8.5", "9","9.5", "10","10.5","11","11.5"};

    /**
     * Feet and inch columns, kept even in centimetre mode so that switching to feet can reuse
     * them.
     */
    heightDataPickerDialog.PickerColumn[] columns;
    heightDataPickerDialog.PickerColumn heightColumn;

    HeightPickerDialog.OnHeightSetListener listener;

    public HeightPickerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onPickerValueChanged(int column, int value) {
        // Only the unit column, which is always placed last, triggers a conversion; scrolling the
        // value columns is ignored here.
        if (column == pickerColumns.length - 1) {
            unitColumn.currentValue = value;
            if (value == 0) {// switch to cm
                // Column 1 holds an inch index, so halving it gives inches: 5 ft with index 7
                // becomes feetInchesToCm(5, 3.5), truncated to whole centimetres.
                int heightInFt = (int) HeightConverter
                        .feetInchesToCm(getColumnValue(0), getColumnValue(1) / 2f);
                // Written to the static default so that later dialogs also open at this height.
                defaultHeight = heightInFt;
                heightColumn.currentValue = defaultHeight;
                setColumns(heightColumn, unitColumn);
            } else {// switch to feet and inches
                float[] result = HeightConverter.cmToFeetInches(getColumnValue(0));
                this.columns[0].currentValue = (int) result[0];
                // Doubling the half-inch value turns it back into an inchValues index, e.g. 3.5
                // becomes 7.
                this.columns[1].currentValue = (int) (HeightConverter.toHalfInchSteps(result[1]) * 2);
                defaultFeet = this.columns[0].currentValue;
                defaultInches = this.columns[1].currentValue;
                setColumns(this.columns[0], this.columns[1], unitColumn);
            }
        }
    }

    /**
     * In feet mode the listener gets feet and an inch index; in centimetre mode it gets
     * centimetres and the unit column's index. The dialog is dismissed whether or not a listener
     * is set.
     */
    @OnClick(R.id.confirmBtn)
    public void onConfirmClick() {
        if (listener != null) {
            int feet = getColumnValue(0);
            int inches = getColumnValue(1);
            listener.onHeightSet(feet, inches);
        }
        dismiss();
    }

    public static class Builder extends PickerDialogBuilder<HeightPickerDialog> {
        HeightPickerDialog.OnHeightSetListener listener;
        /**
         * Bounds of the centimetre column: initialValue is used as its minimum, giving a range of
         * 30 to 240.
         */
        int maxValue = 240;
        int initialValue = 30;

        /**
         * Writes the shared static default, not builder state, so it also affects dialogs built
         * later.
         */
        public HeightPickerDialog.Builder setHeight(int height) {
            defaultHeight = height;
            return this;
        }

        public HeightPickerDialog.Builder setFeetAndInches(int feet, int inches) {
            HeightPickerDialog.defaultFeet = feet;
            HeightPickerDialog.defaultInches = inches;
            return this;
        }

        public HeightPickerDialog.Builder setUnit(String unit) {
            HeightPickerDialog.defaultUnit = unit;
            return this;
        }

        public HeightPickerDialog.Builder setListener(HeightPickerDialog.OnHeightSetListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public HeightPickerDialog build() {
            HeightPickerDialog dialog = new HeightPickerDialog(context);
            dialog.dividerColor = dividerColor;
            dialog.listener = listener;

            PickerColumn kgColumn = new PickerColumn();
            kgColumn.maxValue = maxValue;
            kgColumn.currentValue = defaultHeight;
            kgColumn.minValue = initialValue;
            dialog.heightColumn = kgColumn;

            //设置单位选择列,依据语言判断
            PickerColumn unitPickerBuilder;
            boolean cmOnly = false;
            Locale locale = LocaleUtils.getLocale(context, context.getResources().getConfiguration());
            String systemLanguage = SpHelper.getInstance().getString("sp_key_system_language", "", true);
            String country = locale.getCountry();
            String language = locale.getLanguage();
            RegionType.Locale2 mLocal2 = RegionType.Locale2.JAPAN_TRAD_TYPE;
            String appLanguage = SpHelper.getInstance().getString("sp_key_language", "", true);
            Logger.debug("LauncherPresenterImpl", "地区：" + country + "------语言：$" + language + "-----app语言:$" + appLanguage);
            // A Japanese locale language, system language, country or app language gives a
            // centimetre-only unit column. Otherwise the column offers both cm and inch.
            if (!"ja".equalsIgnoreCase(language)
                    && !"ja".equalsIgnoreCase(systemLanguage)
                    && !mLocal2.locale.getCountry().equalsIgnoreCase(country)
                    && !"jp".equalsIgnoreCase(appLanguage)) {
                if (UnitSettings.getUnit().equals("cm")) {
                    unitPickerBuilder = new PickerColumn(new String[]{"cm", "inch"});
                } else {
                    unitPickerBuilder = new PickerColumn(new String[]{"cm", "inch"});
                }
            } else {
                unitPickerBuilder = new PickerColumn(new String[]{"cm"});
                cmOnly = true;
            }

            // The cm-only column has just index 0, so it always opens in centimetres.
            boolean openInCm = cmOnly || defaultUnit.equals("cm");
            unitPickerBuilder.currentValue = openInCm ? 0 : 1;
            unitPickerBuilder.setCyclic(false);
            // Published to the static field that onPickerValueChanged updates on unit switches.
            HeightPickerDialog.unitColumn = unitPickerBuilder;


            PickerColumn leftColumn = new PickerColumn();
            leftColumn.maxValue = 7;
            leftColumn.currentValue = HeightPickerDialog.defaultFeet;
            // Feet run from 1 to 7 and are shown with a ' suffix.
            leftColumn.minValue = 1;
            leftColumn.suffix = "'";

            PickerColumn rightColumn = new PickerColumn(HeightPickerDialog.inchValues, false);
            rightColumn.maxValue = HeightPickerDialog.inchValues.length - 1;
            // Inch values are indices 0..23 into inchValues, starting at the stored index.
            rightColumn.currentValue = HeightPickerDialog.defaultInches;
            rightColumn.minValue = 0;
            rightColumn.suffix = "\"";
            dialog.columns = new PickerColumn[]{leftColumn, rightColumn};

            // Both layouts keep the unit column last, which the last-column check in
            // onPickerValueChanged relies on.
            if (openInCm)
                dialog.setColumns(kgColumn, unitPickerBuilder);
            else
                dialog.setColumns(leftColumn, rightColumn, unitPickerBuilder);

            return dialog;
        }
    }
}
