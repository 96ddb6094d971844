package entity

/** A user's slot on a Wi-Fi scale: index and key given by the scale, and whether the server has it. */
class ScaleUser {
    var scaleUserId: String = ""
    var userId: String = ""
    var mac: String = ""
    var index: Int = 0
    var key: Int = 0
    var method: Int = 0
    var uploaded: Boolean = false
}
