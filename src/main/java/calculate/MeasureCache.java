package calculate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the measure handlers remember across connections: the serial number of the last steady
 * packet each scale (by mac) sent, so a repeated packet is handled once.
 */
public final class MeasureCache {

    public static final Map<String, Integer> lastSerialNumbers = new ConcurrentHashMap<>();

    private MeasureCache() {
    }
}
