package com.tormenix.app.system.model

/**
 * A row of the measurement-voice screens: [name] shown, [detail] beside it (on the voice page the
 * chosen clip of that weight change) and [check] whether it is the chosen one (choice page).
 */
data class MeasureSoundModel(
    val name: String,
    val detail: String = "",
    var check: Boolean = false
)
