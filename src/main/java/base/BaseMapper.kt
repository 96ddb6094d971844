package base

/**
 * Base of the converters between a display model and its stored record. [toModel] gives null
 * only for a null record.
 */
abstract class BaseMapper<Model, Record> {

    /** The display model of a stored record; null for a null record. */
    abstract fun toModel(module: Record?): Model?
}
