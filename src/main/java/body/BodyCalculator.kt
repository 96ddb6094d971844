package body

/**
 * The body-value calculator measure.MeasureItemHelper keeps (a lazily made instance). Its only
 * caller never calls into it, so it has no members; body-composition figures are computed by the
 * report items (report/, reportitem/, newui/) and bodyfat.BodyFatCalculator.
 */
class BodyCalculator
