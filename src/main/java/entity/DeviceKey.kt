package entity

/** The secret key a Wi-Fi scale (mac) handed out for a user, and whether the server has it. */
class DeviceKey(var userId: String = "", var mac: String = "", var secretKey: String = "", var uploaded: Boolean = false)
