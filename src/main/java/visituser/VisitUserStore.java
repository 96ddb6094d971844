package visituser;

import com.dravanex.scale.model.BleUser;

import java.util.List;

/**
 * The scale users waiting to be deleted from the eight-electrode scale on its next connection
 * (null when none); their userId is the scale slot to free.
 */
public final class VisitUserStore {
    private static final VisitUserStore INSTANCE = new VisitUserStore();

    public volatile List<BleUser> deleteUser;

    private VisitUserStore() {
    }

    public static VisitUserStore getInstance() {
        return INSTANCE;
    }
}
