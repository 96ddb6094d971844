package localdata

import android.content.Context

/**
 * Local fitness data. init binds it to the application context the data is read through.
 */
object FitDataManager {

    @Volatile
    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
