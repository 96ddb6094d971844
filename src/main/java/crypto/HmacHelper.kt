package crypto

import android.util.Base64
import logging.AppLog
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Helper lightweight encoded Base64
 */
object HmacHelper {


    /**
     * Encode text (Base64 URL-safe, không xuống dòng)
     */
    fun encodeBase64(s: String): String {
        // Output uses '-' and '_' instead of '+' and '/', stays on one line, and keeps '='
        // padding.
        return Base64.encodeToString(
            s.toByteArray(Charsets.UTF_8),
            Base64.URL_SAFE or Base64.NO_WRAP
        )
    }

    /**
     * Tạo HMAC:
     * - Thuật toán lấy từ CryptoConfig
     * - Kết quả Base64 URL-safe, không xuống dòng
     * - Trả về null nếu lỗi
     */
    fun hmac(data: String, key: String): String? {
        // Only an unknown algorithm or a rejected key returns null. Any other exception reaches
        // the caller.
        val hmacBytes: ByteArray? = try {
            val mac = Mac.getInstance(CryptoConfig.macAlgorithm())
            // The key takes the Mac's own algorithm name, so both always match.
            val secretKey = SecretKeySpec(key.toByteArray(Charsets.UTF_8), mac.algorithm)
            mac.init(secretKey)
            mac.doFinal(data.toByteArray(Charsets.UTF_8))
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            null
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
            null
        }

        return hmacBytes?.let {
            // The digest is encoded like encodeBase64, so a 32-byte digest gives 44 characters.
            Base64.encodeToString(it, Base64.URL_SAFE or Base64.NO_WRAP)
                .also { s ->
                    AppLog.log("QNLogStringUtils", "genHMAC:$s") }
        }
    }
}
