package com.tormenix.app.measure.bean

/**
 * A user slot on a WSP (Wi-Fi) scale as the server lists it: the slot's id on the server, the app user
 * it belongs to, the scale's MAC, the slot index on the scale and the user's key on that scale.
 */
class OnScaleUserBean {
    var scaleUserId: String = ""
    var userId: String = ""
    var mac: String = ""
    var index: Int = 0
    var key: Int = 0

    override fun toString(): String =
        "OnScaleUserBean(scaleUserId=$scaleUserId, userId=$userId, mac=$mac, index=$index, key=$key)"
}
