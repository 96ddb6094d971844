package state;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Launch-time state shared across screens.
 */
public final class LaunchState {

    private LaunchState() {
    }

    /** True until the launcher screen has set itself up. */
    public static final AtomicBoolean Flag = new AtomicBoolean(true);
}
