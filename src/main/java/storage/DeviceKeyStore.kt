package storage

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tormenix.app.base.PreferenceStore
import entity.DeviceKey

/**
 * The secret keys that Wi-Fi scales gave this phone's users, kept as a JSON list in the
 * preferences (key_device_keys). Keys not yet on the server are sent by the main screen.
 */
class DeviceKeyStore {

    private val gson = Gson()

    fun getAll(): MutableList<DeviceKey> {
        val json = PreferenceStore.getInstance().getString(KEY, "")
        if (json.isNullOrEmpty()) return mutableListOf()
        return gson.fromJson(json, object : TypeToken<MutableList<DeviceKey>>() {}.type) ?: mutableListOf()
    }

    /** The keys of the user not yet uploaded. */
    fun getKeysByUser(userId: String): List<DeviceKey> = getAll().filter { it.userId == userId && !it.uploaded }

    /** Stores a key, replacing the one of the same user and scale. */
    fun save(key: DeviceKey) {
        val all = getAll()
        all.removeAll { it.userId == key.userId && it.mac == key.mac }
        all.add(key)
        write(all)
    }

    /** Flags the given keys (by user and scale) as sent to the server. */
    fun markUploaded(keys: List<DeviceKey>) {
        val all = getAll()
        for (k in all) {
            if (keys.any { it.userId == k.userId && it.mac == k.mac }) k.uploaded = true
        }
        write(all)
    }

    private fun write(all: List<DeviceKey>) {
        PreferenceStore.getInstance().edit().putString(KEY, gson.toJson(all)).apply()
    }

    companion object {
        private const val KEY = "key_device_keys"

        @JvmField
        val instance = DeviceKeyStore()
    }
}
