/*
 * Requests a user's settings through the shared SettingsRepo.repository instance and leaves each
 * result to BaseObserver's own onNext; setView stores the SettingsView.
 */
package presenter;

import com.tormenix.app.base.BaseObserver;

import repository.SettingsRepo;

import ui.SettingsView;

import model.SettingsInfo;

public class SettingsPresenter {
    SettingsView view;

    public void fetchSettings(String userId) {
        SettingsRepo.repository.loadSettings(userId).quataza0Ofitindexfitindexo(new BaseObserver<SettingsInfo>() {
            @Override
            public void onNext(SettingsInfo settingsInfo) {
                super.onNext(settingsInfo);
            }
        });
    }

    public void setView(SettingsView view) {
        this.view = view;
    }
}
