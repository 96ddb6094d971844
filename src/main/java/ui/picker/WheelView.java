package ui.picker;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling wheel of text items (the platform picker showing the items as its values). The
 * selection is the item's position; the listener hears the new position and its text.
 */
public class WheelView extends android.widget.NumberPicker {

    public interface OnWheelViewListener {
        void onItemSelected(WheelView wheelView, int index, String text);
    }

    private final List<String> items = new ArrayList<>();
    private OnWheelViewListener wheelViewListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (wheelViewListener != null && newVal < items.size()) {
                wheelViewListener.onItemSelected(this, newVal, items.get(newVal));
            }
        });
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.size() - 1));
        if (!items.isEmpty()) {
            setDisplayedValues(items.toArray(new String[0]));
        }
    }

    public void setSelection(int position) {
        setValue(position);
    }

    public int getSelectedIndex() {
        return getValue();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.wheelViewListener = listener;
    }

    /** Colours the items (API 29 and later). */
    public void setSelectedColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextColor(color);
        }
    }
}
