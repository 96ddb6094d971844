// Stand-in for the Anko library (org.jetbrains.anko), not served by the registry.
package org.jetbrains.anko;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

/**
 * The LinearLayout under {@link _LinearLayout}. Besides LinearLayout's own getDividerWidth it
 * takes setDividerWidth, so that Kotlin code can write {@code layout.dividerWidth = px}: the
 * divider becomes an empty (transparent) drawable of that width.
 */
public class _LinearLayoutBase extends LinearLayout {

    public _LinearLayoutBase(Context ctx) {
        super(ctx);
    }

    public void setDividerWidth(int width) {
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(Color.TRANSPARENT);
        divider.setSize(width, 0);
        setDividerDrawable(divider);
    }
}
