package json

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Gson工具
 */
object GsonUtil {

    /**
     * One Gson instance, created on first use and shared by all callers.
     */
    private val gson by lazy {
        Gson()
    }

    fun <T> fromJson(jsonResult: JsonObject, clz: Class<T>): T {
       return gson.fromJson(jsonResult, clz)
    }

    /** The object of the class read from JSON text. */
    fun <T> fromJson(json: String, clz: Class<T>): T {
        return gson.fromJson(json, clz)
    }

    fun toJson(obj:Any):String{
       return gson.toJson(obj)
    }
}
