// Stand-in for the Anko library (org.jetbrains.anko), not served by the registry.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import java.io.Serializable

/** Runs [handler] with the clicked view on each click. */
fun View.onClick(handler: (v: View?) -> Unit) {
    setOnClickListener { v -> handler(v) }
}

/** Shows a short toast. */
fun Context.toast(message: CharSequence): Toast =
    Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

fun Context.toast(message: Int): Toast =
    Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

/** Shows a long toast. */
fun Context.longToast(message: CharSequence): Toast =
    Toast.makeText(this, message, Toast.LENGTH_LONG).apply { show() }

/** Starts the activity [T] with the given extras. */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    AnkoIntents.fill(intent, params)
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

/** Builds an Intent for [T] with the given extras. */
inline fun <reified T : Any> Context.intentFor(vararg params: Pair<String, Any?>): Intent =
    AnkoIntents.fill(Intent(this, T::class.java), params)

object AnkoIntents {
    /** Puts each pair into [intent] as an extra of the matching type. */
    fun fill(intent: Intent, params: Array<out Pair<String, Any?>>): Intent {
        for ((key, value) in params) {
            when (value) {
                null -> intent.putExtra(key, null as Serializable?)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is Char -> intent.putExtra(key, value)
                is Short -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Byte -> intent.putExtra(key, value)
                is android.os.Bundle -> intent.putExtra(key, value)
                is android.os.Parcelable -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                is IntArray -> intent.putExtra(key, value)
                is LongArray -> intent.putExtra(key, value)
                is BooleanArray -> intent.putExtra(key, value)
                else -> throw AnkoException("Intent extra $key has wrong type ${value.javaClass.name}")
            }
        }
        return intent
    }
}
