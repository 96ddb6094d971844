package storage

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tormenix.app.base.PreferenceStore
import entity.ScaleUser

/**
 * The users' slots on Wi-Fi scales, kept as a JSON list in the preferences (key_scale_users); one
 * entry per user and scale (mac).
 */
class ScaleUserStore {

    private val gson = Gson()

    fun getAll(): List<ScaleUser> {
        val json = PreferenceStore.getInstance().getString(KEY, "")
        if (json.isNullOrEmpty()) return emptyList()
        return gson.fromJson(json, object : TypeToken<List<ScaleUser>>() {}.type) ?: emptyList()
    }

    /** The entries of one user, one per scale. */
    fun getDevicesByUser(userId: String): List<ScaleUser> = getAll().filter { it.userId == userId }

    fun findByUserAndMac(userId: String, mac: String): ScaleUser? = getAll().firstOrNull { it.userId == userId && it.mac == mac }

    /** Stores the entry, replacing the one of the same user and scale. */
    fun save(user: ScaleUser) {
        val all = getAll().filterNot { it.userId == user.userId && it.mac == user.mac }.toMutableList()
        all.add(user)
        PreferenceStore.getInstance().edit().putString(KEY, gson.toJson(all)).apply()
    }

    fun clear() {
        PreferenceStore.getInstance().edit().remove(KEY).apply()
    }

    companion object {
        private const val KEY = "key_scale_users"

        @JvmField
        val instance = ScaleUserStore()
    }
}
