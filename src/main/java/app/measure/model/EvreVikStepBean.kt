/*
 * Holds one step of a stepped screen: a text resource id, a background resource id, a step number
 * and whether it is the current step. Equality and hashing both use all four fields, so two beans
 * match only when every value matches. The setters are private, so only this class can change the
 * values.
 */
package app.measure.model

class EvreVikStepBean {

    /**
     * 文案
     */
    var descResId: Int = 0
        private set

    /**
     * 背景图
     */
    var stepBgImgResId: Int = 0
        private set

    /**
     * 是否当前步骤
     */
    var isCurStep: Boolean = false
        private set

    /**
     * 步骤
     */
    var num: Int = 0
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EvreVikStepBean) return false

        if (descResId != other.descResId) return false
        if (stepBgImgResId != other.stepBgImgResId) return false
        if (num != other.num) return false
        if (isCurStep != other.isCurStep) return false

        return true
    }

    override fun hashCode(): Int {
        var result = descResId
        result = 31 * result + stepBgImgResId
        result = 31 * result + num
        // The flag adds 1 or 0; for example, all-zero ids and num with isCurStep true give a hash
        // of 1.
        result = 31 * result + if (isCurStep) 1 else 0
        return result
    }

    override fun toString(): String {
        return "EvreVikStepBean(descResId=$descResId, stepBgImgResId=$stepBgImgResId, num=$num, isCurStep=$isCurStep)"
    }
}
