/*
 * Holds one segment of a body analysis and classifies its value against a standard. Gson fills the
 * serialized fields but skips standBounds, because it is transient. applyStandard must be called
 * with a Context before compareToStandard, levelIndex, levelText and levelColor are meaningful. It
 * changes this instance in place and returns it for chaining. Parcelling writes and reads the
 * constructor fields in the same order, but levelColor is not written, so a copy read from a
 * Parcel has color 0 until applyStandard runs again.
 */
package com.tormenix.app.h5.extension

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.tormenix.app.R
import numbers.NumberUtils
import report.ReportItem

/**
 *  显示肌肉，脂肪身体分析
 *
 */
data class BodySegment
constructor( @SerializedName("value")       val valueSegment:Float,//数值
                                              @SerializedName("standard_value")  var standardValue:Double,//标准
                                              @Transient val standBounds:Pair<Double,Double>,//标准上下限
                                              @SerializedName("key")             private val keySegment:String,//数据分类key
                                              @SerializedName("compared_to_standard")  var compareToStandard:Double=0.0,//对比标准百分比
                                              @SerializedName("level_index")     private var levelIndex:Int=0,//状体基数
                                              @SerializedName("level_text")   var levelText:String=""//状态文字显示
): Parcelable {
    // Only applyStandard sets this, and it is neither serialized nor parcelled.
    @Transient
    var levelColor:Int=0
        private set

    fun applyStandard(context:Context):BodySegment{
        //计算对比标准
        val key_value=NumberUtils.roundTo(standardValue.toFloat().toDouble(),1)
        // Gives the value as a percentage of the stored standard, for example 45 against 50 gives
        // 90.0. The division is floating point, so a standard of 0 yields Infinity, or NaN when
        // the value is also 0, instead of throwing.
        compareToStandard=valueSegment/key_value*100
        // The stored standard must be updated before the level check, because the bounds below are
        // multiplied by standardValue.
        standardValue=key_value

        //计算体测状态
        levelIndex =when {
            //消瘦
            valueSegment<= standBounds.first*standardValue->1
            //标准
            valueSegment> standBounds.first*standardValue && valueSegment<= standBounds.second*standardValue->2
            //超出
            else->3
        }
        //状态文字显示
        levelText=when(levelIndex){
            1->context.getString(R.string.scale_target_low)
            2->context.getString(R.string.scale_target_standard)
            3->context.getString(R.string.scale_target_hight)
            else->""
        }
        //状态颜色值
        levelColor=when(levelIndex){
            1->ReportItem.AZURE
            2->ReportItem.VIVID_GREEN
            3->ReportItem.GOLD
            else-> ReportItem.AZURE
        }

        return this
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(valueSegment)
        parcel.writeDouble(standardValue)
        // The Pair is written as a Serializable, and createFromParcel casts it back without a
        // check.
        parcel.writeSerializable(standBounds)
        parcel.writeString(keySegment)
        parcel.writeDouble(compareToStandard)
        parcel.writeInt(levelIndex)
        parcel.writeString(levelText)
    }

    companion object CREATOR : Parcelable.Creator<BodySegment> {
        override fun createFromParcel(parcel: Parcel): BodySegment {
            // The arguments are read in exactly the order writeToParcel writes them, so any change
            // to one side must be made on the other as well.
            return BodySegment(
                    parcel.readFloat(), //valueSegment
                    parcel.readDouble(),//standardValue
                    (parcel.readSerializable() as Pair<Double,Double>),//standBounds
                    parcel.readString()!!,//keySegment
                    parcel.readDouble(),//compareToStandard
                    parcel.readInt(),//levelIndex
                    parcel.readString()!!//levelText
            )
        }

        override fun newArray(size: Int): Array<BodySegment?> {
            return arrayOfNulls(size)
        }
    }


}
