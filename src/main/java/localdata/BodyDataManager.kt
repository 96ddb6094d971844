package localdata

import android.content.Context

/**
 * Local body-measurement data. init binds it to the application context the data is read through.
 */
object BodyDataManager {

    @Volatile
    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
