package logging

import android.content.Context
import android.util.Log
import filelog.FileLogConfig
import io.reactivex.Observable
import log.LogSink
import uploader.LogUploader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's one logger. Every log call takes its parts as varargs: with two or more parts the first
 * is the tag and the rest make the message; a single part is the message under [DEFAULT_TAG].
 * Throwables among the parts are written with their stack trace. Records go to logcat
 * (android.util.Log) and, when a [Handler] is set, to it as well (the app's handler writes them to
 * the log file through the file printer).
 */
object AppLog {

    const val DEFAULT_TAG = "AppLog"

    /** logcat cuts lines near 4 KB, so longer messages are printed in pieces of this size. */
    private const val LOGCAT_CHUNK = 3000

    /** Receives every record that passes the switches, e.g. to write it to a file. */
    fun interface Handler {
        fun handle(level: Int, tag: String, message: String)

        /** Writes out whatever is still held back. */
        fun flush() {}
    }

    @Volatile
    private var appContext: Context? = null

    @Volatile
    private var handler: Handler? = null

    @Volatile
    private var filePrinter: LogSink? = null

    @Volatile
    private var uploader: LogUploader? = null

    /** Server debug mode: when on, debug and verbose records are recorded by the handler too. */
    @JvmStatic
    @Volatile
    var isDebug: Boolean = false

    /** Switched on when BLE debugging is requested; records debug and verbose lines like [isDebug]. */
    @Volatile
    private var bleDebug: Boolean = false

    /** When off, nothing is printed to logcat. */
    @Volatile
    private var loggingEnabled: Boolean = true

    /** When off, nothing is passed to the handler (so nothing is recorded to file). */
    @Volatile
    private var trackingEnabled: Boolean = true

    /** Records below this android.util.Log level are dropped; null keeps every level. */
    @Volatile
    private var minLevel: Int? = null

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext ?: context
        if (FileLogConfig.logDir == null) {
            FileLogConfig.configure(FileLogConfig.keepDays, context.filesDir.path, false)
        }
    }

    @JvmStatic
    fun getContext(): Context? = appContext

    @JvmStatic
    fun setHandler(handler: Handler?) {
        this.handler = handler
    }

    @JvmStatic
    fun setFilePrinter(printer: LogSink?) {
        filePrinter = printer
    }

    @JvmStatic
    fun getFilePrinter(): LogSink? = filePrinter

    @JvmStatic
    fun setUploader(uploader: LogUploader?) {
        this.uploader = uploader
    }

    @JvmStatic
    fun setDebugMode(debug: Boolean) {
        isDebug = debug
    }

    @JvmStatic
    fun setLoggingEnabled(enabled: Boolean) {
        loggingEnabled = enabled
    }

    @JvmStatic
    fun setTrackingEnabled(enabled: Boolean) {
        trackingEnabled = enabled
    }

    /** Sets the lowest android.util.Log level that is kept; null goes back to keeping every level. */
    @JvmStatic
    fun setLevel(level: Int?) {
        minLevel = level
    }

    /** Called once BLE debugging has been switched on: debug lines are recorded from now on. */
    @JvmStatic
    fun refreshBleDebug() {
        bleDebug = true
    }

    /** Hands the recorded logs to the uploader, if one is set. */
    @JvmStatic
    fun uploadLogs() {
        flush()
        uploader?.uploadLog()
    }

    /** Writes out records the handler still holds (e.g. before the process dies). */
    @JvmStatic
    fun flush() {
        handler?.flush()
        filePrinter?.flush()
    }

    // ---- verbose ----
    @JvmStatic fun v(vararg parts: Any?) = tagged(Log.VERBOSE, parts)
    @JvmStatic fun verbose(vararg parts: Any?) = tagged(Log.VERBOSE, parts)

    // ---- debug ----
    @JvmStatic fun d(vararg parts: Any?) = tagged(Log.DEBUG, parts)
    @JvmStatic fun debug(vararg parts: Any?) = tagged(Log.DEBUG, parts)
    @JvmStatic fun log(vararg parts: Any?) = tagged(Log.DEBUG, parts)
    @JvmStatic fun print(vararg parts: Any?) = tagged(Log.DEBUG, parts)
    @JvmStatic fun logTag(vararg parts: Any?) = tagged(Log.DEBUG, parts)
    @JvmStatic fun logWithTag(vararg parts: Any?) = tagged(Log.DEBUG, parts)

    /** Every part is a message of its own, printed under [DEFAULT_TAG]. */
    @JvmStatic
    fun logAll(vararg parts: Any?) {
        for (part in parts) write(Log.DEBUG, DEFAULT_TAG, text(part))
    }

    // ---- info ----
    @JvmStatic fun i(vararg parts: Any?) = tagged(Log.INFO, parts)
    @JvmStatic fun info(vararg parts: Any?) = tagged(Log.INFO, parts)
    @JvmStatic fun record(vararg parts: Any?) = tagged(Log.INFO, parts)

    // ---- warn ----
    @JvmStatic fun w(vararg parts: Any?) = tagged(Log.WARN, parts)
    @JvmStatic fun warn(vararg parts: Any?) = tagged(Log.WARN, parts)

    // ---- error ----
    @JvmStatic fun e(vararg parts: Any?) = tagged(Log.ERROR, parts)
    @JvmStatic fun error(vararg parts: Any?) = tagged(Log.ERROR, parts)
    @JvmStatic fun logError(vararg parts: Any?) = tagged(Log.ERROR, parts)

    // ---- fatal ----
    @JvmStatic fun fatal(vararg parts: Any?) = tagged(Log.ASSERT, parts)

    /** Current time as written at the start of log lines, e.g. "2024-03-01 08:15:30.120". */
    @JvmStatic
    fun getTimeString(): String = timeFormat().format(Date())

    /** Bytes as upper-case hex pairs separated by spaces, e.g. [0x0A, 0xFF] gives "0A FF"; null gives "". */
    @JvmStatic
    fun toHex(bytes: ByteArray?): String {
        if (bytes == null) return ""
        val sb = StringBuilder(bytes.size * 3)
        for (b in bytes) {
            if (sb.isNotEmpty()) sb.append(' ')
            val v = b.toInt() and 0xFF
            sb.append(HEX[v ushr 4]).append(HEX[v and 0x0F])
        }
        return sb.toString()
    }

    @JvmStatic
    fun bytesToHexString(bytes: ByteArray?): String = toHex(bytes)

    /**
     * Puts the recorded log files together into one file called [fileName] and uploads it to the
     * [format] store, giving the URL of the uploaded file. This build has no upload server, so after
     * the file is made the request ends with an error saying so.
     */
    @JvmStatic
    fun createUploadRequest(fileName: String, format: String): Observable<String> {
        return Observable.fromCallable { packLogs(fileName) }
            .flatMap<String> { packed ->
                Observable.error(IOException("No upload server for \"$format\" logs; kept at ${packed.path}"))
            }
    }

    // ---- internals ----

    private val HEX = "0123456789ABCDEF".toCharArray()

    private fun timeFormat() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    private fun tagged(level: Int, parts: Array<out Any?>) {
        when (parts.size) {
            0 -> write(level, DEFAULT_TAG, "")
            1 -> write(level, DEFAULT_TAG, text(parts[0]))
            else -> {
                val tag = text(parts[0]).ifEmpty { DEFAULT_TAG }
                val sb = StringBuilder()
                for (k in 1 until parts.size) {
                    if (k > 1) sb.append(' ')
                    sb.append(text(parts[k]))
                }
                write(level, tag, sb.toString())
            }
        }
    }

    private fun text(part: Any?): String = when (part) {
        null -> "null"
        is Throwable -> Log.getStackTraceString(part).ifEmpty { part.toString() }
        is ByteArray -> toHex(part)
        is Array<*> -> part.joinToString(" ") { text(it) }
        else -> part.toString()
    }

    private fun write(level: Int, tag: String, message: String) {
        val min = minLevel
        if (min != null && level < min) return
        if (loggingEnabled) {
            if (message.length <= LOGCAT_CHUNK) {
                Log.println(level, tag, message)
            } else {
                var start = 0
                while (start < message.length) {
                    val end = minOf(message.length, start + LOGCAT_CHUNK)
                    Log.println(level, tag, message.substring(start, end))
                    start = end
                }
            }
        }
        val h = handler ?: return
        if (!trackingEnabled) return
        if (level < Log.INFO && !isDebug && !bleDebug) return
        try {
            h.handle(level, tag, message)
        } catch (ignored: RuntimeException) {
            // A failing handler must not break the caller that only wanted to log.
        }
    }

    private fun packLogs(fileName: String): File {
        flush()
        val dir = FileLogConfig.logDir ?: throw IOException("File logging is not configured")
        val outDir = File(dir.parentFile, "upload")
        if (!outDir.isDirectory && !outDir.mkdirs()) throw IOException("Cannot create ${outDir.path}")
        val safeName = fileName.replace('/', '_').replace(':', '-')
        val out = File(outDir, safeName)
        val files = (dir.listFiles() ?: emptyArray()).filter { it.isFile }.sortedBy { it.name }
        FileOutputStream(out).use { os ->
            for (f in files) {
                f.inputStream().use { it.copyTo(os) }
            }
        }
        return out
    }
}
