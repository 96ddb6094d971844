package app.measure.receiver

import com.google.gson.JsonObject

/**
 * One record the server keeps for an account that is moving to the other app (account migration),
 * as the server sent it. [MeasureView.showKnockDoorDialog] lists them. This build serves no
 * migrating accounts (see data.LoginApi), so none are made yet.
 */
class KnockDoorBean(val record: JsonObject)
