package support;

/**
 * Stand-in for the scale maker's SDK class support.GattError (not available): names the GATT status codes
 * that Android reports when a link fails.
 */
public final class GattError {
    private GattError() {
    }

    public static String describe(int status) {
        switch (status) {
            case 0x00: return "GATT_SUCCESS";
            case 0x01: return "GATT_INVALID_HANDLE";
            case 0x02: return "GATT_READ_NOT_PERMIT";
            case 0x03: return "GATT_WRITE_NOT_PERMIT";
            case 0x05: return "GATT_INSUF_AUTHENTICATION";
            case 0x08: return "GATT_CONN_TIMEOUT";
            case 0x13: return "GATT_CONN_TERMINATE_PEER_USER";
            case 0x16: return "GATT_CONN_TERMINATE_LOCAL_HOST";
            case 0x22: return "GATT_CONN_LMP_TIMEOUT";
            case 0x3E: return "GATT_CONN_FAIL_ESTABLISH";
            case 0x85: return "GATT_ERROR";
            case 0x101: return "GATT_FAILURE";
            default: return "UNKNOWN (" + status + ")";
        }
    }
}
