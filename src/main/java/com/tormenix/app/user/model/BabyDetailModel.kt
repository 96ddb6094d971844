package com.tormenix.app.user.model

import com.tormenix.app.measure.model.EvreVikDataModel

/**
 * One entry of a baby's record list: the measurement and the texts telling how weight, height
 * and head girth changed since the measurement before it (empty when unchanged or unknown).
 */
class BabyDetailModel {
    lateinit var measure: EvreVikDataModel
    var weightDiff: String = ""
    var heightDiff: String = ""
    var headlineDiff: String = ""

    /** The names item/BabyDetailItem reads: the measurement, and the weight, height and head girth change texts. */
    val model: EvreVikDataModel get() = measure
    val weightChangeDesc: String get() = weightDiff
    val heightChangeDesc: String get() = heightDiff
    val girthChangeDesc: String get() = headlineDiff
}
