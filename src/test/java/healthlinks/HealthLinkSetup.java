package healthlinks;

import com.tormenix.app.base.PreferenceStore;
import com.tormenix.app.measure.model.MeasuredDataModel;
import com.tormenix.app.user.model.UserModel;

import app.measure.receiver.MeasureReceiver;
import base.BaseActivity;
import users.CurrentUserManager;

/** What the platform link tests share: a current user, and a measurement handed on as the pair tips screen does. */
final class HealthLinkSetup {

    private HealthLinkSetup() {
    }

    static void currentUser() {
        UserModel user = new UserModel();
        user.nickName = "Owner";
        user.birthday = new java.util.GregorianCalendar(1990, 4, 17).getTime();
        user.height = 172;
        CurrentUserManager.INSTANCE.saveUser(user);
        CurrentUserManager.INSTANCE.setCurrentUserById(user.id);
        PreferenceStore.getInstance().edit().putInt("health_connect_request_count", 0).commit();
    }

    /** A finished measurement through the measure presenter with data sync on (as PairTipsActivity sets it up). */
    static MeasuredDataModel measure(BaseActivity screen, float weight, float fat) {
        MeasureReceiver receiver = new MeasureReceiver(screen, screen);
        receiver.setDataSyncEnabled(true);
        MeasuredDataModel m = new MeasuredDataModel();
        m.setUserId(CurrentUserManager.INSTANCE.getCurrentUser().getUserId());
        m.setTimeStamp(System.currentTimeMillis() - 60_000L);
        m.setWeight(weight);
        m.setBodyfat(fat);
        receiver.saveMeasuredData(m);
        return m;
    }
}
