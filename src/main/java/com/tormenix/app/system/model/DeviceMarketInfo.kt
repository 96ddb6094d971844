package com.tormenix.app.system.model

/**
 * A place where the app can be rated (settings: rate us): the store's icon URL (may be empty), its
 * id, the link that opens it and the name shown. The first entry of the list is the phone's app
 * store (market://details?id=...).
 */
data class DeviceMarketInfo(
    val icon: String,
    val id: String,
    val url: String,
    val name: String
)
