/*
 * A BaseObserver specialised to Boolean values, adding no members of its own.
 */
package app.measure.receiver

import com.tormenix.app.base.BaseObserver

class BooleanObserver : BaseObserver<Boolean>()
