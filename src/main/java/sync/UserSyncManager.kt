package sync

import entity.DeviceKey
import storage.DeviceKeyStore

/** The user's data that the main screen sends to the server later. */
object UserSyncManager {

    /** Keeps the secret key a Wi-Fi scale ([mac]) gave [userId]; it is uploaded with the user's keys. */
    @JvmStatic
    fun updateWifiSecret(userId: String, secretKey: String, mac: String) {
        DeviceKeyStore.instance.save(DeviceKey(userId, mac, secretKey, false))
    }
}
