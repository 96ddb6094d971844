/*
 * Represents a one-decimal value as two picker columns: whole units in column 0 (0 to 7) and
 * tenths in column 1 (0 to 9), labelled with a decimal point and an "st" suffix. getDigit splits a
 * float into these digits, and updateColumns reacts to a units change by narrowing the tenths
 * range against startValue and endValue, which the class uses but does not declare.
 */
package com.tormenix.app.user.widget.datapicker;

class SuffixDigitAdapter extends DataPicker.Adapter {

    @Override
    public int getDigit(int col, float value) {
        if(col == 0 ) {
            return (int)value;
        }

        // tenths digit
        return (int)(value*10) % 10;
    }

    @Override
    public String getLabel(int col ) {
        // units digit
        if( col == 0 ) {
            return "";
        }

        // decimal point
        if( col == 1 ) {
            return ".";
        }

        // Any column past the decimal point gets the suffix followed by four spaces.
        return String.format("%s    ", getSuffix());
    }

    @Override
    public int getMinValue( int col ) {
        return 0;
    }

    @Override
    public int getMaxValue( int col ) {
        // units digit
        if( col == 0 ) {
            return 7;
        }

        // return 9 for tenths digit
        return 9;
    }

    @Override
    public String getSuffix() {
        return "st";
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public void updateColumns(int col, int value, DataPicker picker) {
        // Only a units change reshapes the tenths column.
        if( col == 0 ) {
            // if at the end value
            if( value == getEndDigit(0) ) {
                int curr = picker.getValue(1);
                int endDigit = getEndDigit(1);
                if( curr < endDigit ) {
                    picker.setValue(1, endDigit);
                }

                picker.setMinValue(1, endDigit);
                picker.setMaxValue(1, getMaxValue(1));

            } else if(value == getStartDigit(col)) {
                // if at the start value
                int startDigit = getStartDigit(1);
                // Example: startValue 0.4 and units 0 force tenths to 4 and limit it to 0..4.
                picker.setValue(1, startDigit);
                picker.setMinValue(1, getMinValue(1));
                picker.setMaxValue(1, startDigit);
            } else {
                picker.setMinValue(1, getMinValue(1));
                picker.setMaxValue(1, getMaxValue(1));
            }
        }
    }

    /**
     * Splits startValue as getDigit does, e.g. 2.5 gives 2 and 5.
     */
    int getStartDigit(int col) {
        if( col == 0 ) {
            return (int) startValue;
        }

        // tenths digit
        return (int) (startValue*10) % 10;
    }

    int getEndDigit(int col) {
        if( col == 0 ) {
            return (int) endValue;
        }

        // tenths digit
        return (int) (endValue*10) % 10;
    }
}
