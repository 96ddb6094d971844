package contract;

/** The device password screen, as o0O00o0O.LockPresenter tells it whether the lock is on. */
public interface LockView {
    void showLockState(boolean enabled);
}
