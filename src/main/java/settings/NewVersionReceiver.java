/*
 * A broadcast receiver that writes false under key_new_version in the shared preference store when
 * it receives the action_new_version action. Any other action is ignored, and versionHelper is not
 * used here.
 */
package settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tormenix.app.base.PreferenceStore;
import remote.VersionApi;

/**
 * 接收新版本广播的接收器
 * */
public class NewVersionReceiver extends BroadcastReceiver {

    PreferenceStore prefs = PreferenceStore.getInstance();

    VersionApi versionHelper = new VersionApi();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action_new_version")){
            prefs.putBoolean("key_new_version", false, true);
        }
    }
}
