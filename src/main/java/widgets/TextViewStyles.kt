package widgets

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import textstyle.TextStyler

/** The label of a settings row: the app's primary text style. */
fun TextView.applyItemTextStyle() = TextStyler.applyDefault(this)

/** A tip under a settings row: the app's secondary (smaller, grey) text style. */
fun TextView.applyTipTextStyle() = TextStyler.setupSecondary(this)

/**
 * Shows [text] in [textColor] with every occurrence of [word] in [wordColor] (an exact,
 * case-sensitive match).
 */
fun TextView.loadTextMoreColor(text: String, textColor: Int, wordColor: Int, word: String) {
    val spannable = SpannableString(text)
    if (word.isNotEmpty()) {
        var start = text.indexOf(word)
        while (start >= 0) {
            spannable.setSpan(ForegroundColorSpan(wordColor), start, start + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = text.indexOf(word, start + word.length)
        }
    }
    setTextColor(textColor)
    setText(spannable)
}
