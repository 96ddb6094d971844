package contract;

/** Told when a switch chosen on another screen (the athlete mode) is turned on or off. */
public interface OnEnabledChangedListener {
    void onEnabledChanged(boolean enabled);
}
