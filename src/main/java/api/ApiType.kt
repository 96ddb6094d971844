package api

/**
 * The account-server calls that network.RequestClient sends by name, with their paths (relative to
 * the base URL).
 */
enum class ApiType(val path: String) {
    /** Uploads measurements kept on the phone (cache_measurements: a JSON array; immediate_assign_flag 1: assign them at once). */
    CACHE_MEASUREMENTS("measurements/cache_measurements.json")
}
