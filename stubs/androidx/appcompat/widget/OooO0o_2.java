// Stand-in for the outside library androidx.appcompat (AppCompatTextView, under the name the app's code uses): a plain TextView.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView; appcompat's tinting and auto-sizing are not part of this stand-in. */
public class OooO0o_2 extends TextView {

    public OooO0o_2(Context context) {
        super(context);
    }

    public OooO0o_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OooO0o_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
