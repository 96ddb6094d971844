/*
 * Reads the lock_flag preference, which defaults to false, and passes it to the LockView. setView
 * must run before refreshLockState.
 */
package settings;

import contract.LockView;
import com.tormenix.app.base.PreferenceStore;

public class LockPresenter {

    LockView view;

    PreferenceStore prefs;

    public LockPresenter(){
        prefs = PreferenceStore.getInstance();

    }

    public void refreshLockState(){
        boolean lockFlag = prefs.getBoolean("lock_flag", false);

        view.showLockState(lockFlag);
    }

    public void setView(LockView view) {
        this.view = view;
    }
}
