/*
 * Builder gathers a context, choices and listener, and create() passes them to the constructor,
 * which builds the whole view tree once through buildContent and then fits the dialog window to
 * the bottom edge. The choices are fixed after that; each entry's click handler captures its own
 * index into the stored items array. The sheet is not shown until the caller calls show() on it.
 */
package sheets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormenix.app.R;

import listeners.OnItemSelectedListener;

/**
 * A list of choices sliding up from the bottom of the screen, with a Cancel entry under them.
 * Picking a choice closes the sheet and tells the listener its position and text; Cancel (or
 * back, or a tap outside) only closes it. Made with {@link Builder}.
 */
public class ActionSheet extends Dialog {

    private final String[] items;
    private final OnItemSelectedListener<String> listener;

    ActionSheet(Context context, String[] items, OnItemSelectedListener<String> listener) {
        super(context);
        // A null array becomes an empty one, so the sheet then holds only the Cancel entry and the
        // loop below adds nothing.
        this.items = items == null ? new String[0] : items;
        this.listener = listener;
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(buildContent(context));
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the 8 dp root padding show as gaps around the
            // white blocks instead of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private View buildContent(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int margin = dp(context, 8);
        root.setPadding(margin, margin, margin, margin);

        LinearLayout choices = new LinearLayout(context);
        choices.setOrientation(LinearLayout.VERTICAL);
        choices.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            TextView entry = entry(context, items[i]);
            // The position handed to the listener is the index into items, and dismiss() is called
            // before the listener runs.
            entry.setOnClickListener(v -> {
                dismiss();
                if (listener != null) listener.onItemSelected(position, items[position]);
            });
            // A divider goes only before each entry after the first, so three choices get two
            // lines; its height is 1 raw pixel, not dp.
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(0xFFE5E5E5);
                choices.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            choices.addView(entry);
        }
        root.addView(choices);

        TextView cancel = entry(context, context.getString(R.string.cancel));
        cancel.setBackgroundColor(Color.WHITE);
        cancel.setOnClickListener(v -> dismiss());
        // The top margin separates Cancel from the choices by the same 8 dp used as the root
        // padding.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = margin;
        root.addView(cancel, lp);
        return root;
    }

    private static TextView entry(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setMinHeight(dp(context, 52));
        return view;
    }

    /**
     * The cast truncates, so at density 2.625 the value 8 gives 21 and 52 gives 136 (from 136.5).
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /** Builds an {@link ActionSheet}: the context, the choices and who hears the pick. */
    public static class Builder {
        private Context context;
        private String[] items;
        private OnItemSelectedListener<String> listener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setItems(String[] items) {
            this.items = items;
            return this;
        }

        public Builder setOnItemClickListener(OnItemSelectedListener<String> listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Fields never set stay null; null items still produce a Cancel-only sheet.
         */
        public ActionSheet create() {
            return new ActionSheet(context, items, listener);
        }
    }
}
