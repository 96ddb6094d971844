package filelog

import android.util.Log
import java.io.File

/**
 * Where and how log lines are written to files: the folder, how many days of files are kept and
 * whether each line names its thread. With [isDebug] on, the file writer reports its own work and
 * failures to logcat.
 */
object FileLogConfig {

    /** Sub-folder of the configured folder that holds one log file per day. */
    const val LOG_FOLDER = "logs"

    @Volatile
    var isDebug: Boolean = false

    /** Days of log files kept; older files are deleted when a new day's file is opened. */
    @Volatile
    var keepDays: Int = 7
        private set

    /** Whether every written line names the thread that logged it. */
    @Volatile
    var includeThreadName: Boolean = false
        private set

    /** Folder of the daily log files, or null until [configure] has been called. */
    @Volatile
    var logDir: File? = null
        private set

    /**
     * Sets the files up under [dir]/logs, keeping [keepDays] days of files (at least one), with the
     * thread name in each line when [includeThreadName] is true.
     */
    fun configure(keepDays: Int, dir: String, includeThreadName: Boolean) {
        this.keepDays = if (keepDays < 1) 1 else keepDays
        this.includeThreadName = includeThreadName
        logDir = File(dir, LOG_FOLDER)
        debugLog("log files in ${logDir?.path}, kept ${this.keepDays} days")
    }

    /** Reports the file writer's own work to logcat when [isDebug] is on. */
    fun debugLog(message: String) {
        if (isDebug) Log.d("FileLog", message)
    }
}
