package api

/** The measure method the server gives for an area (commons/set_area_code.json: status_code, method). */
class MeasureMethodResult(val statusCode: Int, val method: Int) {
    fun isSuccess(): Boolean = statusCode == 20000
}
