package measure

import com.google.gson.JsonObject
import com.tormenix.app.girth.model.GirthUploadModel
import com.tormenix.app.girth.model.OnGirthModel
import girth.GirthRepository
import girthconst.GirthConst
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import json.GsonUtil
import model.GirthGoal
import unitconvert.UnitConverter
import users.CurrentUserManager
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Presenter of the girth goal screen (GirthGoalActivity) for the current user. Part index 0..11
 * are lengths, 12 the waist-to-hip ratio (no unit). Girth records keep unit 0 for cm and 1 for
 * inches (as the measuring presenter does); goals keep the flag the screen gives (0 cm, 1 inch). A goal starts from the
 * part's latest measurement (initial value) and is stored one per user and part; when the user is
 * logged in it is also sent to the server, whose girth_goal_id is then kept.
 */
class SpanLayoutFactory(private val view: GirthGoalView) {

    /**
     * The value the ruler starts at, in unit ("cm" or inches): the goal not yet reached for the
     * part, else its latest measurement, else 0.
     */
    fun getGoalValue(unit: String, type: Int): Float {
        val userId = CurrentUserManager.currentUser?.id ?: return 0f
        if (type !in 0..12) return 0f
        val goal = GirthRepository.getGirthGoal(userId, GirthConst.typeStrVaules[type])
        val goalValue = goal?.goalValue
        if (goal != null && (goal.finishGoalAt ?: 0L) <= 0L && goalValue != null && goalValue > 0f) {
            return if (type == 12) goalValue else fromGoalUnit(goalValue, goal.goalUnit ?: 0, unit == "cm")
        }
        return latestValue(userId, type, unit == "cm") ?: 0f
    }

    /** Stores value (unitFlag 0 cm, 1 inch) as the goal of part type. */
    fun setGoal(type: Int, value: Float, unitFlag: Int) {
        val userId = CurrentUserManager.currentUser?.id ?: return
        if (type !in 0..12) return
        val metric = unitFlag == 0
        val initial = latestValue(userId, type, metric)
        if (initial == null) {
            view.showPlzInitGirth()
            return
        }
        val decimals = if (type == 12 || !metric) 2 else 1
        if (value <= 0f || round(value, decimals) == round(initial, decimals)) {
            view.showReselectTarget()
            return
        }
        val typeStr = GirthConst.typeStrVaules[type]
        val goal = GirthRepository.getGirthGoal(userId, typeStr) ?: GirthGoal()
        goal.userId = userId
        goal.girthType = typeStr
        goal.setupGoalAt = System.currentTimeMillis() / 1000L
        goal.goalValue = value
        goal.goalUnit = unitFlag
        goal.initialValue = initial
        goal.initialUnit = unitFlag
        goal.finishGoalAt = 0L
        goal.finishValue = 0f
        goal.finishUnit = unitFlag
        goal.status = 0
        GirthRepository.saveGirthGoal(goal)
        view.showSetGoalSuccess()
        if (CurrentUserManager.isLoggedIn) upload(goal)
    }

    private fun upload(goal: GirthGoal) {
        GirthRepository.uploadGirthGoalsRx(GsonUtil.toJson(listOf(goal)))
            .subscribe(object : Observer<GirthUploadModel> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: GirthUploadModel) {
                    t.girthGoals.firstOrNull { it.girthType == goal.girthType }?.girthGoalId?.let {
                        goal.girthGoalId = it
                        GirthRepository.saveGirthGoal(goal)
                    }
                }
                // The goal stays stored here; without a server id it is sent again with the next goal.
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    /** The latest measurement of the part in cm (metric) or inches; the ratio as is; null when there is none. */
    private fun latestValue(userId: Long, type: Int, metric: Boolean): Float? {
        val latest: OnGirthModel = GirthRepository.getGirthsByPart(userId, type).firstOrNull() ?: return null
        val (value, unit) = when (type) {
            0 -> latest.neckValue to latest.neckUnit
            1 -> latest.shoulderValue to latest.shoulderUnit
            2 -> latest.chestValue to latest.chestUnit
            3 -> latest.waistValue to latest.waistUnit
            4 -> latest.abdomenValue to latest.abdomenUnit
            5 -> latest.hipValue to latest.hipUnit
            6 -> latest.leftArmValue to latest.leftArmUnit
            7 -> latest.rightArmValue to latest.rightArmUnit
            8 -> latest.leftThighValue to latest.leftThighUnit
            9 -> latest.rightThighValue to latest.rightThighUnit
            10 -> latest.leftCalfValue to latest.leftCalfUnit
            11 -> latest.rightCalfValue to latest.rightCalfUnit
            else -> return latest.whrValue
        }
        val isCm = unit == 0
        return when {
            isCm == metric -> value
            isCm -> UnitConverter.cmToInch(value)
            else -> UnitConverter.inchToCm(value)
        }
    }

    private fun fromGoalUnit(value: Float, goalUnit: Int, metric: Boolean): Float {
        val isCm = goalUnit == 0
        return when {
            isCm == metric -> value
            isCm -> UnitConverter.cmToInch(value)
            else -> UnitConverter.inchToCm(value)
        }
    }

    private fun round(value: Float, decimals: Int): BigDecimal =
        BigDecimal.valueOf(value.toDouble()).setScale(decimals, RoundingMode.HALF_UP)
}
