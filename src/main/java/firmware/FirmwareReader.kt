package firmware

import java.io.File

/** Reads a downloaded firmware file. */
object FirmwareReader {

    @JvmStatic
    fun read(file: File): ByteArray = file.readBytes()
}
