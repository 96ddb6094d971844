package limit

/**
 * The ages (in whole years) between which an index of a measurement is shown: an index counts for
 * a user aged at least its xxxMinAge and at most [maxAge] (measure.MeasureItemHelper; the chart
 * screens' IndexAgeLimits and report/MeasureReport's AgeRange.DEFAULT.getMaxAge() are the same
 * limits).
 *
 * The limits themselves are not in the first commit (no caller, comment or resource states them).
 * Until they are known, no index is hidden by age: every minimum is 0 and the maximum is unbounded.
 */
object AgeLimits {

    /** No lower age limit known. */
    private const val NO_MIN_AGE = 0

    @JvmStatic val weightMinAge: Int = NO_MIN_AGE
    @JvmStatic val bmiMinAge: Int = NO_MIN_AGE
    @JvmStatic val bodyfatMinAge: Int = NO_MIN_AGE
    @JvmStatic val ffmMinAge: Int = NO_MIN_AGE
    @JvmStatic val subfatMinAge: Int = NO_MIN_AGE
    @JvmStatic val visfatMinAge: Int = NO_MIN_AGE
    @JvmStatic val waterMinAge: Int = NO_MIN_AGE
    @JvmStatic val muscleMinAge: Int = NO_MIN_AGE
    @JvmStatic val skeletalMuscleMinAge: Int = NO_MIN_AGE
    @JvmStatic val boneMinAge: Int = NO_MIN_AGE
    @JvmStatic val proteinMinAge: Int = NO_MIN_AGE
    @JvmStatic val bmrMinAge: Int = NO_MIN_AGE
    @JvmStatic val bodyageMinAge: Int = NO_MIN_AGE

    /** No upper age limit known. */
    @JvmStatic val maxAge: Int = Int.MAX_VALUE
}
