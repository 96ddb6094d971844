/*
 * Two genders, each with an integer code (male 1, female 0) and a display label.
 */
package constant;

/**
 * 性别
 */

public enum Gender {
    MALE(1, "\u7537"),
    FEMALE(0, "\u5973");

    public final int code;
    public final String label;

    Gender(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
