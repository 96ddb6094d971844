// Stand-in for the outside scale SDK class com.dravanex.scale.model.BleUser (not available): the user a scale
// measures, with only the members the app calls (obfuscated names kept as the callers write them).
package com.dravanex.scale.model;

public class BleUser implements java.io.Serializable, Cloneable {
    /** The user's slot on the scale (user index). */
    private int userIndex;

    /** Sets the user's slot on the scale. */
    public void Oooo0O0(int userIndex) {
        this.userIndex = userIndex;
    }

    /** The app's id of the user, and the body values the scale measures with. */
    public long userId;
    public double height;
    /** 0 female, 1 male. */
    public int gender;
    public int age;
    public int activityLevel;
    public double hipLine;
    /** Whether the user's age is within the range the scale computes body values for. */
    public boolean isAgeValid;

    public int getUserIndex() {
        return userIndex;
    }

    public long getUserId() {
        return userId;
    }

    public double getHeight() {
        return height;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public int getActivityLevel() {
        return activityLevel;
    }

    public double getHipLine() {
        return hipLine;
    }

    public boolean isAgeValid() {
        return isAgeValid;
    }

    /** A copy of the user. */
    @Override
    public BleUser clone() {
        BleUser copy = new BleUser();
        copy.userIndex = userIndex;
        copy.userId = userId;
        copy.height = height;
        copy.gender = gender;
        copy.age = age;
        copy.activityLevel = activityLevel;
        copy.hipLine = hipLine;
        copy.isAgeValid = isAgeValid;
        return copy;
    }

    @Override
    public String toString() {
        return "BleUser{userIndex=" + userIndex + "}";
    }
}
