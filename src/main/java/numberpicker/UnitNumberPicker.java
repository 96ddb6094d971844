package numberpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

/**
 * A number wheel that can draw a unit (for example "H" or "m") beside its selected value
 * ({@link #setIsCanvasUnit}, {@link #setUnitString}), in the theme colour, which also colours the
 * values ({@link #setThemeColor}, Android 10 and later). A side wheel ({@link #setSide}) sits left
 * or right of a middle one and takes the view id it is given.
 */
public class UnitNumberPicker extends NumberPicker {

    private final Paint unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean canvasUnit;
    private String unitString;
    private boolean side;

    public UnitNumberPicker(Context context) {
        super(context);
        init();
    }

    public UnitNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        unitPaint.setColor(Color.BLACK);
        unitPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        unitPaint.setTextAlign(Paint.Align.LEFT);
        setWillNotDraw(false);
    }

    /** Marks this wheel as a side wheel (left or right of the middle one) with the view id given. */
    public void setSide(boolean side, int id) {
        this.side = side;
        setId(id);
    }

    public boolean isSide() {
        return side;
    }

    /** Whether the unit is drawn beside the selected value. */
    public void setIsCanvasUnit(boolean canvasUnit) {
        this.canvasUnit = canvasUnit;
        invalidate();
    }

    /** The unit drawn beside the selected value while {@link #setIsCanvasUnit} is on. */
    public void setUnitString(String unitString) {
        this.unitString = unitString;
        invalidate();
    }

    /** Colours the unit and (Android 10 and later) the values. */
    public void setThemeColor(int color) {
        unitPaint.setColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextColor(color);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!canvasUnit || unitString == null || unitString.isEmpty()) {
            return;
        }
        String[] values = getDisplayedValues();
        int index = getValue() - getMinValue();
        String selected = values != null && index >= 0 && index < values.length
                ? values[index] : String.valueOf(getValue());
        // The values are drawn centred at about 16sp: the unit goes just right of the selected one.
        float valueSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        Paint measure = new Paint(unitPaint);
        measure.setTextSize(valueSize);
        float halfValue = measure.measureText(selected == null ? "" : selected) / 2f;
        float x = getWidth() / 2f + halfValue + unitPaint.getTextSize() / 3f;
        Paint.FontMetrics fm = unitPaint.getFontMetrics();
        float y = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(unitString, x, y, unitPaint);
    }
}
