package measureresult

import com.google.gson.annotations.SerializedName
import com.tormenix.app.measure.result.UnKnownData
import java.util.ArrayList

/**
 * @describe:未知数据解析类
 */
data class UnKnownResult(@SerializedName("measurement_temps_ary")
                         val unknownDataList: ArrayList<UnKnownData?>?)
