package indexconfig

import android.content.Context
import com.tormenix.app.R
import indextype.BabyType
import indextype.IndexType
import measure.MeasureItemHelper
import model.IndexItemData
import users.CurrentUserManager

/**
 * The index picker entries under the weight trend chart (solnovan.WeightChartFragment): the
 * indexes the user has measured, as measure.MeasureItemHelper.getMeasureItems lists them (name
 * and index-type id), each with its icon. Adult indexes take the icons of the report entries
 * (report/ReportItems.kt, old-UI set); a baby user's indexes are indextype.BabyType ids (weight
 * takes the report's weight icon, height and head circumference plain icons).
 */
object IndexItemProvider {

    fun itemsFor(userId: Long, context: Context): List<IndexItemData> {
        val isBaby = CurrentUserManager.isBabyUser(CurrentUserManager.getUserById(userId))
        return MeasureItemHelper.getMeasureItems(userId, context).map {
            IndexItemData(it.value, it.name, if (isBaby) babyIcon(it.value) else adultIcon(it.value))
        }
    }

    private fun babyIcon(type: Int): Int = when (type) {
        BabyType.HEIGHT -> R.drawable.chart_baby_height_icon
        BabyType.HEAD_CIRCUMFERENCE -> R.drawable.chart_baby_head_icon
        else -> R.drawable.report_weight
    }

    private fun adultIcon(type: Int): Int = when (type) {
        IndexType.BMI -> R.drawable.report_bmi
        IndexType.BODY_FAT -> R.drawable.report_bodyfat
        IndexType.WATER -> R.drawable.report_water
        IndexType.MUSCLE -> R.drawable.report_muscle
        IndexType.BMR -> R.drawable.report_bmr
        IndexType.FFM -> R.drawable.report_ffm
        IndexType.SUBFAT -> R.drawable.report_subfat
        IndexType.VISFAT -> R.drawable.report_visfat
        IndexType.SKELETAL_MUSCLE -> R.drawable.report_skeletal_muscle
        IndexType.BONE -> R.drawable.report_bone
        IndexType.PROTEIN -> R.drawable.report_protein
        IndexType.BODY_AGE -> R.drawable.report_bodyage
        IndexType.HEART_RATE -> R.drawable.report_heart_rate
        IndexType.HEART_INDEX -> R.drawable.report_heart_index
        IndexType.FAT_MASS -> R.drawable.report_fat_mass_eight
        IndexType.MUSCLE_MASS -> R.drawable.report_muscle_mass_eight
        IndexType.SKELETAL_MUSCLE_RATE -> R.drawable.report_skeletal_muscle_ratio
        IndexType.BONE_RATE -> R.drawable.report_bone_ratio
        IndexType.SEA_WHR -> R.drawable.report_whr
        else -> R.drawable.report_weight
    }
}
