/*
 * Toggles an EditText between plain and masked text, with the icon's selected flag as the only
 * record of the mode; selected shows the text and a tinted open icon, unselected masks it with the
 * closed icon.
 */
package utils

import android.content.Context
import android.graphics.BitmapFactory
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView
import com.tormenix.app.R
import com.tormenix.app.other.image.ImageUtils

object PasswordVisibilityHelper {

    fun toggleVisibility(context: Context, icon: ImageView, editText: EditText, color: Int) {
        // The flag is flipped first, so each branch acts on the new state.
        icon.isSelected = !icon.isSelected
        if (icon.isSelected) {
            val icon_password =
                BitmapFactory.decodeResource(context.resources, R.drawable.password_open)
            val outBitmap = ImageUtils.replaceColorPixExceptWhite(icon_password, color)
            icon.setImageBitmap(outBitmap)
            editText.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            icon.setImageResource(R.drawable.password_close)
            editText.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Puts the cursor after the last character.
        editText.setSelection(editText.text.toString().length)
    }
}
