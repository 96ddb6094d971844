/*
 * Keeps weigh-in reminder clocks in preferences, each stored under a clock_time_N key and a
 * clock_status_N key. The single-clock getters and setters address a clock by that number N.
 * loadClocks reads clocks 1 to 3 and sends them to the WeighRemindView.
 */
package settings;

import android.content.SharedPreferences;

import com.tormenix.app.system.model.WeighRemindModel;

import java.util.ArrayList;
import java.util.List;

import contract.WeighRemindView;
import com.tormenix.app.base.PreferenceStore;

public class WeighRemindPresenter {

    PreferenceStore prefs;

    WeighRemindView view;

    public WeighRemindPresenter(){
        prefs = PreferenceStore.getInstance();
    }

    public boolean isClockEnabled(int clockNo){
        return prefs.getBoolean("clock_status_" + clockNo, false);
    }

    public String getClockTime(int clockNo, String defaultTime){

        return prefs.getString("clock_time_" + clockNo, defaultTime);
    }

    /**
     * Time and status go into one commit, so both keys are written together.
     */
    public void saveClock(int clockNo, String time, boolean status){

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("clock_time_" + clockNo, time);
        editor.putBoolean("clock_status_" + clockNo, status);
        editor.commit();
    }

    public void loadClocks(){

        List<WeighRemindModel> models = new ArrayList<>(3);

        // These are the fallback times for unsaved clocks. Index i maps to clock number i + 1, so
        // clock 2 falls back to 13:00, and a clock with no saved status shows as disabled.
        String[] times = {"07:00", "13:00", "19:00"};

        for (int i = 0; i < 3; i++){
            WeighRemindModel model = new WeighRemindModel();
            model.time = prefs.getString("clock_time_" + (i + 1), times[i]);
            model.remind = prefs.getBoolean("clock_status_" + (i + 1), false);
            models.add(model);
        }

        view.showClocks(models);
    }

    public void setClockEnabled(int no, boolean state){
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("clock_status_" + no, state);

        editor.commit();
    }

    public void setView(WeighRemindView view) {
        this.view = view;
    }
}
