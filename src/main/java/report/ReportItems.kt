/*
 * Holds three parallel lookup tables for twenty body-report metrics: an item index, an icon
 * drawable and a label string for each position. Each table is picked when the companion object is
 * first initialized, from the result of UiConfig.shouldUseNewUi() at that moment, and does not
 * change afterwards. Position i means the same metric in every table, so any entry that is added,
 * removed or reordered must be changed in all of them together.
 */
package report

import com.tormenix.app.R
import settings.UiConfig

class ReportItems {
    /**
     * Each of the three if-expressions calls shouldUseNewUi() on its own when the companion loads,
     * so each table makes its own choice.
     */
    companion object {
        /**
         * Each constant equals its array position. For example, itemIndex13 = 13 selects
         * drawableIds[13], report_heart_rate, and stringIds[13], R.string.heartRate.
         */
        val itemIndex0 = 0
        val itemIndex1 = 1
        val itemIndex2 = 2
        val itemIndex3 = 3
        val itemIndex4 = 4
        val itemIndex5 = 5
        val itemIndex6 = 6
        val itemIndex7 = 7
        val itemIndex8 = 8
        val itemIndex9 = 9
        val itemIndex10 = 10
        val itemIndex11 = 11
        val itemIndex12 = 12
        val itemIndex13 = 13
        val itemIndex14 = 14
        val itemIndex15 = 15
        val itemIndex16 = 16
        val itemIndex17 = 17
        val itemIndex18 = 18
        val itemIndex19 = 19
        /**
         * Both branches list indices 0 to 19 in order, so itemIndices[i] == i and the size, 20,
         * matches drawableIds and stringIds.
         */
        val itemIndices = if (UiConfig.shouldUseNewUi()) {
            arrayOf(
                itemIndex0, itemIndex1, itemIndex2, itemIndex3, itemIndex4,
                itemIndex5, itemIndex6, itemIndex7, itemIndex8, itemIndex9,
                itemIndex10, itemIndex11, itemIndex12,itemIndex13,itemIndex14,
                itemIndex15, itemIndex16,itemIndex17,itemIndex18,itemIndex19
            )
        } else {
            arrayOf(
                itemIndex0, itemIndex1, itemIndex2, itemIndex3, itemIndex4,
                itemIndex5, itemIndex6, itemIndex7, itemIndex8, itemIndex9,
                itemIndex10, itemIndex11, itemIndex12,itemIndex13,itemIndex14,
                itemIndex15, itemIndex16,itemIndex17,itemIndex18,itemIndex19
            )
        }
        /**
         * The new-UI icons mostly use the _eight variants. Positions 13 and 14 (heart rate, heart
         * index) and 15 and 16 (fat mass, muscle mass) use the same drawables in both branches.
         */
        val drawableIds = if (UiConfig.shouldUseNewUi()) {
            arrayOf(
                R.drawable.report_weight_eight, R.drawable.report_bmi_eight,
                R.drawable.report_bodyfat_eight, R.drawable.report_water_eight, R.drawable.report_muscle_mass_ratio_eight,
                R.drawable.report_bmr_eight, R.drawable.report_ffm_eight,
                R.drawable.report_subfat_eight, R.drawable.report_visfat_eight,R.drawable.report_skeletal_muscle_eight,
                R.drawable.report_bone_eight, R.drawable.report_protein_eight, R.drawable.report_bodyage_eight,
                R.drawable.report_heart_rate, R.drawable.report_heart_index,
                R.drawable.report_fat_mass_eight,R.drawable.report_muscle_mass_eight,
                R.drawable.report_skeletal_muscle_ratio_eight,R.drawable.report_bone_ration_eight,R.drawable.report_whr_eight)

        }else{
            // These are the legacy icons, in the same position order as the new-UI list, so that
            // the index lookups stay aligned.
            arrayOf(
                R.drawable.report_weight, R.drawable.report_bmi,
                R.drawable.report_bodyfat, R.drawable.report_water, R.drawable.report_muscle,
                R.drawable.report_bmr, R.drawable.report_ffm,
                R.drawable.report_subfat, R.drawable.report_visfat, R.drawable.report_skeletal_muscle,
                R.drawable.report_bone, R.drawable.report_protein, R.drawable.report_bodyage,
                R.drawable.report_heart_rate, R.drawable.report_heart_index,
                R.drawable.report_fat_mass_eight,R.drawable.report_muscle_mass_eight,
                R.drawable.report_skeletal_muscle_ratio,R.drawable.report_bone_ratio,R.drawable.report_whr)
        }
        /**
         * Labels follow the same position order as drawableIds. For example, position 19 pairs
         * R.string.whr with the whr icon.
         */
        val stringIds = if (UiConfig.shouldUseNewUi()) {
            arrayOf(
                R.string.weight,
                R.string.bmi,
                R.string.bodyfat,
                R.string.water,
                R.string.muscle,
                R.string.bmr,
                R.string.fatFreeWeight,
                R.string.subfat,
                R.string.visfat,
                R.string.sinew,
                R.string.bone,
                R.string.protein,
                R.string.bodyage,
                R.string.heartRate,
                R.string.calcHeartIndex,
                R.string.Body_Fat_Mass,
                R.string.Muscle_Mass,
                R.string.sinew_percent,
                R.string.bone_percent,
                R.string.whr
            )
        }else{
            // The legacy labels list the same twenty resources in the same order as the new-UI
            // branch.
            arrayOf(
                R.string.weight,
                R.string.bmi,
                R.string.bodyfat,
                R.string.water,
                R.string.muscle,
                R.string.bmr,
                R.string.fatFreeWeight,
                R.string.subfat,
                R.string.visfat,
                R.string.sinew,
                R.string.bone,
                R.string.protein,
                R.string.bodyage,
                R.string.heartRate,
                R.string.calcHeartIndex,
                R.string.Body_Fat_Mass,
                R.string.Muscle_Mass,
                R.string.sinew_percent,
                R.string.bone_percent,
                R.string.whr
            )
        }
    }
}
