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
}
