/*
 * Holds fixed integer tables that are built once, when the object is first used. It has one static
 * lookup per forward table, which returns the entry for an input or 0 when there is none. Most
 * tables map each key to itself. sparseToDenseCodes packs scattered inputs from 0 to 83 into codes
 * 1 to 61, and permutedCodes reorders 1 to 67 among themselves. Each table has a reversed copy
 * built by inverted right below it, and the lookups read the forward tables.
 */
package records

/**
 * Fixed integer-to-integer lookup tables, each with an inverted copy.
 * Every lookup returns 0 when the value has no entry.
 */
object IndexMappings {

    /** Inverts a map so that its values become keys and its keys become values. */
    private fun inverted(map: Map<Int, Int>): Map<Int, Int> =
        map.entries.associate { it.value to it.key }

    /**
     * Listing 5 first only changes iteration order, not lookup. Keys 1 to 6 each map to
     * themselves, so lookupIdentityUpToSix(0) or (7) yields 0.
     */
    private val identityUpToSix = mapOf(
        5 to 5,
        1 to 1,
        2 to 2,
        3 to 3,
        4 to 4,
        6 to 6
    )

    /**
     * Must stay below identityUpToSix. Object properties initialize in declaration order, so
     * calling inverted on a map that is not yet set would fail while the object initializes.
     */
    private val identityUpToSixReversed = inverted(identityUpToSix)

    private val identityUpToFour = mapOf(
        1 to 1,
        2 to 2,
        3 to 3,
        4 to 4
    )

    private val identityUpToFourReversed = inverted(identityUpToFour)

    /**
     * Keys are scattered between 0 and 83 with gaps such as 1, 3 and 6. The 61 values are distinct
     * and fill 1 through 61, so no code is 0, and a 0 from lookupSparseToDenseCode always means
     * the input had no entry. For example, 2 gives 1, 25 gives 60 and 3 gives 0.
     */
    private val sparseToDenseCodes = mapOf(
        0 to 58,
        2 to 1,
        4 to 2,
        5 to 3,
        8 to 4,
        9 to 5,
        10 to 6,
        11 to 7,
        13 to 8,
        14 to 9,
        16 to 10,
        25 to 60,
        26 to 11,
        27 to 12,
        28 to 13,
        29 to 14,
        31 to 15,
        32 to 16,
        33 to 17,
        34 to 18,
        35 to 19,
        36 to 20,
        37 to 21,
        38 to 22,
        39 to 23,
        44 to 24,
        46 to 25,
        47 to 26,
        48 to 27,
        50 to 28,
        51 to 29,
        52 to 30,
        53 to 31,
        54 to 61,
        55 to 32,
        56 to 33,
        57 to 34,
        58 to 35,
        59 to 36,
        60 to 37,
        61 to 38,
        62 to 39,
        63 to 40,
        64 to 41,
        65 to 42,
        66 to 43,
        68 to 44,
        69 to 59,
        70 to 45,
        71 to 46,
        72 to 47,
        73 to 48,
        74 to 49,
        75 to 50,
        76 to 51,
        78 to 52,
        79 to 53,
        80 to 54,
        81 to 55,
        82 to 56,
        83 to 57
    )

    /**
     * Every value above is distinct, so associate drops nothing here. If a value repeated, the
     * later key would overwrite the earlier one in the reversed map.
     */
    private val sparseToDenseCodesReversed = inverted(sparseToDenseCodes)

    private val secondIdentityUpToFour = mapOf(
        1 to 1,
        2 to 2,
        3 to 3,
        4 to 4
    )

    private val secondIdentityUpToFourReversed = inverted(secondIdentityUpToFour)

    private val identityUpToFive = mapOf(
        1 to 1,
        2 to 2,
        3 to 3,
        4 to 4,
        5 to 5
    )

    private val identityUpToFiveReversed = inverted(identityUpToFive)

    private val identityUpToThree = mapOf(
        1 to 1,
        2 to 2,
        3 to 3
    )

    private val identityUpToThreeReversed = inverted(identityUpToThree)

    private val identityUpToTen = mapOf(
        1 to 1,
        2 to 2,
        3 to 3,
        4 to 4,
        5 to 5,
        6 to 6,
        7 to 7,
        8 to 8,
        9 to 9,
        10 to 10
    )

    private val identityUpToTenReversed = inverted(identityUpToTen)

    private val thirdIdentityUpToFour = mapOf(
        1 to 1,
        2 to 2,
        3 to 3,
        4 to 4
    )

    private val thirdIdentityUpToFourReversed = inverted(thirdIdentityUpToFour)

    /**
     * This is the only table that contains 0. lookupIdentityZeroToThree(0) therefore returns 0
     * just as an unknown input such as 4 does, and callers cannot tell the two apart from the
     * result.
     */
    private val identityZeroToThree = mapOf(
        1 to 1,
        2 to 2,
        3 to 3,
        0 to 0
    )

    private val identityZeroToThreeReversed = inverted(identityZeroToThree)

    private val secondIdentityUpToThree = mapOf(
        1 to 1,
        2 to 2,
        3 to 3
    )

    private val secondIdentityUpToThreeReversed = inverted(secondIdentityUpToThree)

    private val identityUpToTwo = mapOf(
        1 to 1,
        2 to 2
    )

    private val identityUpToTwoReversed = inverted(identityUpToTwo)

    private val secondIdentityUpToSix = mapOf(
        1 to 1,
        2 to 2,
        3 to 3,
        4 to 4,
        5 to 5,
        6 to 6
    )

    private val secondIdentityUpToSixReversed = inverted(secondIdentityUpToSix)

    private val fourthIdentityUpToFour = mapOf(
        1 to 1,
        2 to 2,
        3 to 3,
        4 to 4
    )

    private val fourthIdentityUpToFourReversed = inverted(fourthIdentityUpToFour)

    private val identityUpToSeven = mapOf(
        1 to 1,
        2 to 2,
        3 to 3,
        4 to 4,
        5 to 5,
        6 to 6,
        7 to 7
    )

    private val identityUpToSevenReversed = inverted(identityUpToSeven)

    /**
     * Keys 1 to 67 map to a reordering of the same 67 numbers, so each value appears exactly once.
     * For example, 4 gives 1, 61 gives itself and 68 gives 0.
     */
    private val permutedCodes = mapOf(
        1 to 26,
        2 to 27,
        3 to 28,
        4 to 1,
        5 to 29,
        6 to 2,
        7 to 3,
        8 to 4,
        9 to 30,
        10 to 31,
        11 to 32,
        12 to 33,
        13 to 5,
        14 to 6,
        15 to 7,
        16 to 8,
        17 to 34,
        18 to 9,
        19 to 10,
        20 to 11,
        21 to 12,
        22 to 13,
        23 to 35,
        24 to 62,
        25 to 36,
        26 to 37,
        27 to 38,
        28 to 39,
        29 to 40,
        30 to 41,
        31 to 42,
        32 to 43,
        33 to 44,
        34 to 45,
        35 to 46,
        36 to 47,
        37 to 48,
        38 to 64,
        39 to 67,
        40 to 14,
        41 to 49,
        42 to 50,
        43 to 51,
        44 to 66,
        45 to 15,
        46 to 16,
        47 to 17,
        48 to 52,
        49 to 53,
        50 to 54,
        51 to 55,
        52 to 18,
        53 to 19,
        54 to 20,
        55 to 57,
        56 to 58,
        57 to 59,
        58 to 56,
        59 to 60,
        60 to 21,
        61 to 61,
        62 to 22,
        63 to 23,
        64 to 24,
        65 to 63,
        66 to 25,
        67 to 65
    )

    /**
     * Because permutedCodes is a permutation, this copy also holds all 67 keys; for example, 1
     * maps back to 4.
     */
    private val permutedCodesReversed = inverted(permutedCodes)

    private val thirdIdentityUpToThree = mapOf(
        1 to 1,
        2 to 2,
        3 to 3
    )

    private val thirdIdentityUpToThreeReversed = inverted(thirdIdentityUpToThree)

    /**
     * JvmStatic lets Java callers write IndexMappings.lookupIdentityZeroToThree(...) without going
     * through INSTANCE. Each lookup is a single map read that falls back to 0 for an absent key.
     */
    @JvmStatic
    fun lookupIdentityZeroToThree(value: Int): Int = identityZeroToThree[value] ?: 0

    @JvmStatic
    fun lookupFourthIdentityUpToFour(value: Int): Int = fourthIdentityUpToFour[value] ?: 0

    @JvmStatic
    fun lookupIdentityUpToFour(value: Int): Int = identityUpToFour[value] ?: 0

    @JvmStatic
    fun lookupSecondIdentityUpToSix(value: Int): Int = secondIdentityUpToSix[value] ?: 0

    @JvmStatic
    fun lookupThirdIdentityUpToFour(value: Int): Int = thirdIdentityUpToFour[value] ?: 0

    @JvmStatic
    fun lookupIdentityUpToTen(value: Int): Int = identityUpToTen[value] ?: 0

    @JvmStatic
    fun lookupIdentityUpToSix(value: Int): Int = identityUpToSix[value] ?: 0

    @JvmStatic
    fun lookupSecondIdentityUpToThree(value: Int): Int = secondIdentityUpToThree[value] ?: 0

    /**
     * Key 0 is present in this table and yields 58, so here an input of 0 gives a nonzero result.
     */
    @JvmStatic
    fun lookupSparseToDenseCode(value: Int): Int = sparseToDenseCodes[value] ?: 0

    /**
     * Results stay within 1 to 67 for inputs 1 to 67. Any other input, including 0, returns 0.
     */
    @JvmStatic
    fun lookupPermutedCode(value: Int): Int = permutedCodes[value] ?: 0

    @JvmStatic
    fun lookupSecondIdentityUpToFour(value: Int): Int = secondIdentityUpToFour[value] ?: 0

    @JvmStatic
    fun lookupIdentityUpToThree(value: Int): Int = identityUpToThree[value] ?: 0

    @JvmStatic
    fun lookupThirdIdentityUpToThree(value: Int): Int = thirdIdentityUpToThree[value] ?: 0

    @JvmStatic
    fun lookupIdentityUpToTwo(value: Int): Int = identityUpToTwo[value] ?: 0

    @JvmStatic
    fun lookupIdentityUpToSeven(value: Int): Int = identityUpToSeven[value] ?: 0

    /**
     * Inputs 1 to 5 return themselves. 0, negative numbers and anything from 6 upward return 0.
     */
    @JvmStatic
    fun lookupIdentityUpToFive(value: Int): Int = identityUpToFive[value] ?: 0
}
