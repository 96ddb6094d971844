package com.tormenix.app.measure.bean

/** One scale user as sent to wsp_scales/create_scale_users.json (the keys are the field names). */
class UploadScaleUserBean {
    var key: Int = 0
    var index: Int = 0
    var user_id: String = ""
    var mac: String = ""
    var method: Int = 0
}
