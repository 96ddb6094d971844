package com.tormenix.app.girth.model

import com.google.gson.annotations.SerializedName
import model.GirthGoal

/** Answer of girth_goals/list_girth_goal: every goal the server keeps for the user. */
class OnDownloadGirthGoalModel {
    @SerializedName("girth_goals") var girthGoals: List<GirthGoal> = emptyList()
}
