package com.tormenix.app.girth.model

import java.util.Date

/**
 * One girth value taken on the measuring screen before it is saved: the part index [type]
 * (0 neck ... 11 right calf, 12 waist-to-hip ratio, 13..18 the user's custom parts), its [value]
 * and [unit] (0 cm, 1 inch) and the time it was taken. Values taken at the same time are saved
 * together as one record.
 */
class GirthDataModel {
    var type: Int = 0
    var value: Float = 0f
    var unit: Int = 0
    var date: Date = Date()
}
