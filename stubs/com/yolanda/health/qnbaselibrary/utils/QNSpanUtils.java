// A stand-in for the outside library com.yolanda.health.qnbaselibrary (its span helper), with only
// the members this app calls.
package com.yolanda.health.qnbaselibrary.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/** Builds styled text: whole text in one colour, chosen parts in another. */
public final class QNSpanUtils {

    private QNSpanUtils() {
    }

    /**
     * The text in normalColor, with the first occurrence of part in highlightColor. A null or
     * missing part leaves the whole text in normalColor.
     */
    public static CharSequence highlight(CharSequence text, String part, int normalColor, int highlightColor) {
        if (text == null) {
            return "";
        }
        SpannableString result = new SpannableString(text);
        result.setSpan(new ForegroundColorSpan(normalColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(part)) {
            int start = text.toString().indexOf(part);
            if (start >= 0) {
                result.setSpan(new ForegroundColorSpan(highlightColor), start, start + part.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }

    /**
     * The text with every occurrence of each of the parts in color; the rest keeps the view's
     * colour. Null or empty parts are skipped.
     */
    public static CharSequence quatazaOfitindex00Oo(CharSequence text, String[] parts, int color) {
        if (text == null) {
            return "";
        }
        SpannableString result = new SpannableString(text);
        if (parts == null) {
            return result;
        }
        String plain = text.toString();
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            int start = plain.indexOf(part);
            while (start >= 0) {
                result.setSpan(new ForegroundColorSpan(color), start, start + part.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = plain.indexOf(part, start + part.length());
            }
        }
        return result;
    }

    /**
     * The text with every occurrence of each of the parts (unit names such as "st", "lb") in
     * color and in partSizeSp; the rest keeps the view's colour and size.
     */
    public static CharSequence quatazaOfitindex00o0(CharSequence text, String[] parts, int color, int partSizeSp) {
        if (text == null) {
            return "";
        }
        SpannableString result = new SpannableString(quatazaOfitindex00Oo(text, parts, color));
        if (parts == null) {
            return result;
        }
        String plain = text.toString();
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            int start = plain.indexOf(part);
            while (start >= 0) {
                result.setSpan(new AbsoluteSizeSpan(partSizeSp, true), start, start + part.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = plain.indexOf(part, start + part.length());
            }
        }
        return result;
    }

    /** The value in valueSizeSp followed by the unit in unitSizeSp. */
    public static CharSequence quatazaOfitindex00o(String value, String unit, int valueSizeSp, int unitSizeSp) {
        String v = value == null ? "" : value;
        String u = unit == null ? "" : unit;
        SpannableString result = new SpannableString(v + u);
        result.setSpan(new AbsoluteSizeSpan(valueSizeSp, true), 0, v.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!u.isEmpty()) {
            result.setSpan(new AbsoluteSizeSpan(unitSizeSp, true), v.length(), v.length() + u.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
