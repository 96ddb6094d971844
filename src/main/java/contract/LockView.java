package contract;

/** The device password screen, as settings.LockPresenter tells it whether the lock is on. */
public interface LockView {
    void showLockState(boolean enabled);
}
