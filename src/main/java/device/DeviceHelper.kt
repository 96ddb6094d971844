package device

/**
 * The account screens' helper for the bound scales; the login presenter keeps one while a login
 * runs and asks nothing of it yet.
 */
class DeviceHelper
