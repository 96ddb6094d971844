package sellelor;

import response.ResponseCode;
import response.ResponseUtil;

/**
 * Description: Va秤相关的错误码
 **/
public enum SelleLorResponse implements ResponseCode, result.ScaleResult {

    /**
     * 设置测量脂肪模式失败
     */
    SET_MEASURE_FAT_MODE_FAIL(8001, "Set measure fat mode fail"),  //Set measure fat mode fail

    /**
     * 设置秤功能配置失败
     */
    SET_SCALE_FEATURE_CONFIG_FAIL(8002, "Set scale feature config fail"),   //Set scale feature config fail

    /**
     * 设置抱宝宝模式失败
     */
    SET_HOLD_BABY_MODE_FAIL(8003, "Set hold baby mode fail"),  //Set hold baby mode fail

    /**
     * 发送最近一次测量数据失败
     */
    SEND_RECENT_MEASURE_DATA_FAIL(8004, "Send recent measure data fail");   //Send recent measure data fail

    /**
     * Codes for this scale run from 8001 to 8004; isSame and isSuccess delegate to ResponseCodes.
     */
    public final int code;
    public final String description;

    SelleLorResponse(int code, String description) {
        this.code = code;
        this.description = description;
    }


    @Override
    public boolean isSameCode(ResponseCode other) {
        return ResponseUtil.isSameCode(this, other);
    }


    @Override
    public boolean isSuccess() {
        return ResponseUtil.isSuccess(this);
    }


    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Yields nested JSON-shaped text, e.g. {"SelleLorResponse": {"code":8001, "description":
        // "Set measure fat mode fail"}}.
        return "{" +
                "\"SelleLorResponse\": " +
                "{" +
                "\"code\":" + code +
                ", \"description\": \"" + description + "\"" +
                "}" +
                "}";
    }
}
