/*
 * View contract handed height and weight as strings plus gender as an integer.
 */
package contract

import com.tormenix.app.base.BaseContract

interface ResultCallback : BaseContract.BaseView {
    fun onResult(height: String, weight: String, gender: Int)
}
