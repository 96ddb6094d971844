/*
 * Holds fixed switches: each method returns a constant, so options 1, 2, 3, 5, 9, 13, 14 and 15
 * are on and the others are off. Changing a flag means editing its return value.
 */
package helper

object FeatureFlags {

    /**
     * ThemeColorResolver reads this flag to decide whether European language settings get their
     * fixed default colour.
     */
    public fun isOption1(): Boolean {
        return true
    }

    public fun isOption2(): Boolean {
        return true
    }

    public fun isOption3(): Boolean {
        return true
    }

    public fun isOption4(): Boolean {
        return false
    }

    public fun isOption5(): Boolean {
        return true
    }

    public fun isOption6(): Boolean {
        return false
    }

    public fun isOption7(): Boolean {
        return false
    }

    public fun isOption8(): Boolean {
        return false
    }

    public fun isOption9(): Boolean {
        return true
    }

    public fun isOption10(): Boolean {
        return false
    }

    public fun isOption11(): Boolean {
        return false
    }

    public fun isOption12(): Boolean {
        return false
    }

    public fun isOption13(): Boolean {
        return true
    }

    public fun isOption14(): Boolean {
        return true
    }

    public fun isOption15(): Boolean {
        return true
    }



}
