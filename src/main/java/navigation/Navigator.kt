package navigation

import android.content.Context
import android.content.Intent

/** Something that opens screens: a context plus ways to start an intent. */
interface Navigator {

    fun getContext(): Context

    /** Opens the screen the intent names. */
    fun navigate(intent: Intent)

    /** Opens the screen the intent names and closes this one. */
    fun navigateAndFinish(intent: Intent)
}
