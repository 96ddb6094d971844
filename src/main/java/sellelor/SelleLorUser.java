/*
 * Extends the shared ScaleUser profile with per-user settings for this scale: the algorithm to
 * use, athlete, visitor and register flags, a fat grade, and a list of storage users read during a
 * visitor session. The user index is read and written through the inherited index field, and
 * validity of that index is decided by ByteUtils.
 */
package sellelor;

import java.util.ArrayList;
import java.util.List;

import util.ByteUtils;

import user.ScaleUser;

import algorithm.ScaleAlgorithm;

public class SelleLorUser extends ScaleUser {

    public ScaleAlgorithm algorithm;
    public boolean changeScaleBodyAge;
    public int fatGrade;
    /**
     * A raw list that getVisitorReadStorageUserList exposes as List<Integer> through an unchecked
     * conversion, so anything added must be an Integer or readers will fail with a
     * ClassCastException.
     */
    public List visitorReadStorageUserList = new ArrayList();
    public boolean isAthlete;
    public boolean isVisitor;
    public boolean needRegister;

    public void setAthlete(boolean z) {
        isAthlete = z;
    }

    public void setFatGrade(int i) {
        fatGrade = i;
    }

    public ScaleAlgorithm getAlgorithm() {
        return algorithm;
    }

    public void setNeedRegister(boolean z) {
        needRegister = z;
    }

    public void setAlgorithm(ScaleAlgorithm userAlgorithm) {
        algorithm = userAlgorithm;
    }

    public void setVisitor(boolean z) {
        isVisitor = z;
    }

    public int getFatGrade() {
        return fatGrade;
    }

    /**
     * Returns the live list, not a copy, so callers that add to it change this user's state.
     */
    public List<Integer> getVisitorReadStorageUserList() {
        return visitorReadStorageUserList;
    }

    /**
     * Writes the inherited index field, so it also changes the index printed by toString.
     */
    public void setUserIndex(int index) {
        this.index = index;
    }

    public int getUserIndex() {
        return index;
    }

    /**
     * Only the inherited index is checked, through ByteUtils.isInRange1To8.
     */
    public boolean isIndexValid() {
        return ByteUtils.isInRange1To8(index);
    }

    public boolean isAthlete() {
        return isAthlete;
    }

    public boolean isChangeScaleBodyAge() {
        return changeScaleBodyAge;
    }

    public boolean isNeedRegister() {
        return needRegister;
    }

    public boolean isVisitor() {
        return isVisitor;
    }

    @Override
    public String toString() {
        return "{\"SelleLorUser\": {" +
                "\"userAlgorithm\": \"" + algorithm + '\"' +
                ", \"isAthlete\":" + isAthlete +
                ", \"needRegister\":" + needRegister +
                ", \"isVisitor\":" + isVisitor +
                ", \"fatGrade\":" + fatGrade +
                ", \"changeScaleBodyAge\":" + changeScaleBodyAge +
                ", \"visitorReadStorageUserList\":" + visitorReadStorageUserList +
                ", \"gender\": \"" + gender + '\"' +
                ", \"age\":" + age +
                ", \"height\":" + height +
                ", \"userId\": \"" + userId + '\"' +
                ", \"index\":" + index +
                ", \"key\":" + key + "}}";
    }
}
