package scale

import indextype.IndexType

/**
 * The mass index types by the names utils.UnitUtils.convertWeight uses for them; the ids are those
 * of the one index-type registry indextype.IndexType (its mass group IndexType.isMass: 1, 2, 9, 10,
 * 17, 25, the same ids UnitUtils.getUnitSuffix gives the weight unit). No ids of its own.
 * proteinMassType: the registry has no protein mass id (protein 11 is a percentage); the one mass
 * id left of the six is skeletal muscle (9).
 */
object ScaleDataTypes {
    @JvmStatic fun weightType(): Int = IndexType.WEIGHT
    @JvmStatic fun fatMassType(): Int = IndexType.FAT_MASS
    @JvmStatic fun muscleMassType(): Int = IndexType.MUSCLE_MASS
    @JvmStatic fun boneMassType(): Int = IndexType.BONE
    @JvmStatic fun leanMassType(): Int = IndexType.FFM
    @JvmStatic fun proteinMassType(): Int = IndexType.SKELETAL_MUSCLE
}
