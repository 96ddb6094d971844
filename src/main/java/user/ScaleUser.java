package user;

import gender.UserGender;

/**
 * A user as a body scale knows them: gender, age, height, the app's user id, and the slot (index)
 * and key the scale gave the user. Base of sellelor.SelleLorUser.
 */
public class ScaleUser {
    protected UserGender gender;
    protected int age;
    protected double height;
    protected String userId;
    /** The user's slot on the scale (1..8 when registered). */
    protected int index;
    /** The key the scale handed out for the slot. */
    protected int key;
}
