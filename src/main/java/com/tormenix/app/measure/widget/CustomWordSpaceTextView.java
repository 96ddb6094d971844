/*
 * Text view that shows its text with a non-breaking space between each pair of characters and
 * scales each of those spaces by the spacing value. setText and setSpacing both store their value
 * and rebuild the displayed spannable, while getText hands back the unspaced text last set.
 */
package com.tormenix.app.measure.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomWordSpaceTextView extends AppCompatTextView {

    private float spacing = 0.0f;
    /**
     * Unspaced text from the last setText; getText returns this instead of the displayed, spaced
     * text.
     */
    private CharSequence text;

    public CustomWordSpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        this.text = text;
        applySpacing();
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();
    }

    public float getSpacing() {
        return spacing;
    }

    private void applySpacing() {
        // Until text is set, changing the spacing leaves the display untouched.
        if (this.text == null) return;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < this.text.length(); i++) {
            builder.append(text.charAt(i));
            if (i + 1 < text.length()) {
                // 在每两个字符之间添加一个不间断的空格
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if (builder.toString().length() > 1) {
            // The inserted spaces sit at odd indexes ("abc" becomes a, space, b, space, c, so 1
            // and 3), and each is scaled by (spacing + 1) / 10: spacing 0 gives a tenth of a
            // normal space, spacing 9 a full one.
            for (int i = 1; i < builder.toString().length(); i += 2) {
                // 按间距缩放字符之间的空格宽度
                finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(finalText, BufferType.SPANNABLE);
    }
}
