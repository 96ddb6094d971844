package views

import android.content.Context
import android.widget.Button

/** Makes the plain buttons that rows built in code hold (Anko's button factory). */
object ButtonFactory {

    /** A factory of new buttons in a context. */
    @JvmStatic
    fun create(): (Context) -> Button = { ctx -> Button(ctx) }
}
