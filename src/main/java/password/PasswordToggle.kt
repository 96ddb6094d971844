package password

import android.content.Context
import android.graphics.Color
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView

/**
 * Shows or hides the password typed in a field. The eye icon is tinted in the theme colour while
 * the password shows and grey while it is hidden; the cursor stays at the end.
 */
object PasswordToggle {

    private val HIDDEN_TINT = Color.parseColor("#999999")

    @JvmStatic
    fun toggle(context: Context, eye: ImageView, field: EditText, themeColor: Int) {
        val hidden = field.transformationMethod is PasswordTransformationMethod
        if (hidden) {
            field.transformationMethod = HideReturnsTransformationMethod.getInstance()
            eye.setColorFilter(themeColor)
        } else {
            field.transformationMethod = PasswordTransformationMethod.getInstance()
            eye.setColorFilter(HIDDEN_TINT)
        }
        eye.isSelected = hidden
        field.setSelection(field.text?.length ?: 0)
    }
}
