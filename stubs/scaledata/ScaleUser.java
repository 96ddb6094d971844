package scaledata;

import constant.Gender;
import electrode.ElectrodeMode;
import sellelor.SelleLorUser;

/**
 * Stand-in for the scale maker's SDK class scaledata.ScaleUser (not available): the user the app hands
 * an eight-electrode scale to register or visit; it is the link's user (sellelor.SelleLorUser) with
 * the user's body values and the app's user id.
 */
public class ScaleUser extends SelleLorUser {
    public ElectrodeMode electrodeMode;
    public boolean hasHistory;
    public Gender userGender;
    public int activityLevel;
    public double hipLine;
    public boolean alternate;
    public long appUserId;

    public void setElectrodeMode(ElectrodeMode electrodeMode) {
        this.electrodeMode = electrodeMode;
    }

    public void setHasHistory(boolean hasHistory) {
        this.hasHistory = hasHistory;
    }

    public void setAthleteMode(boolean athleteMode) {
        setAthlete(athleteMode);
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setGender(Gender gender) {
        this.userGender = gender;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setActivityLevel(int activityLevel) {
        this.activityLevel = activityLevel;
    }

    public void setUserId(long userId) {
        this.appUserId = userId;
        this.userId = String.valueOf(userId);
    }

    public long getUserId() {
        return appUserId;
    }

    public void setHipLine(double hipLine) {
        this.hipLine = hipLine;
    }

    public void setAlternate(boolean alternate) {
        this.alternate = alternate;
    }
}
