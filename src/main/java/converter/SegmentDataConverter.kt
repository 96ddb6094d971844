/*
 * Builds a BodyInput from a measurement's gender, height and weight, plus five muscle and five fat
 * segment values. A null model yields a BodyInput with every field zero.
 */
package converter

import com.tormenix.app.measure.model.MeasuredDataModel
import input.BodyInput

/** Takes the segment values of a measurement out of its model; no measurement gives all zeros. */
class SegmentDataConverter {

    fun convert(md: MeasuredDataModel?): BodyInput {
        if (md == null) {
            // These arguments are positional: gender and height are 0, then eleven 0f values
            // follow for weight and the ten segment values, in BodyInput's parameter order.
            return BodyInput(0, 0, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        }
        return BodyInput(
            gender = md.gender,
            height = md.height,
            weight = md.weight,
            sinewLeftArm = md.sinew_left_arm,
            sinewRightArm = md.sinew_right_arm,
            sinewTrunk = md.sinew_trunk,
            sinewRightLeg = md.sinew_right_leg,
            sinewLeftLeg = md.sinew_left_leg,
            bodyfatLeftArm = md.bodyfat_left_arm,
            bodyfatRightArm = md.bodyfat_right_arm,
            bodyfatTrunk = md.bodyfat_trunk,
            bodyfatRightLeg = md.bodyfat_right_leg,
            bodyfatLeftLeg = md.bodyfat_left_leg
        )
    }
}
