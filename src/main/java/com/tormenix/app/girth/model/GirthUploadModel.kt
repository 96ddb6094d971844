package com.tormenix.app.girth.model

import com.google.gson.annotations.SerializedName
import model.GirthGoal

/**
 * Answer of girth_goals/setup_girth_goal: the goals as the server keeps them, each with its
 * girth_goal_id (one goal per user and girth type).
 */
class GirthUploadModel {
    @SerializedName("girth_goals") var girthGoals: List<GirthGoal> = emptyList()
}
