/*
 * Callback that receives a result as an action and its content.
 */
package listener

interface ResultListener {
    fun onResult(action: String, content: String)
}
