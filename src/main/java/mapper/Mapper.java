package mapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts stored entities (E) into the models the screens use (M). A subclass overrides
 * {@link #convert} (or {@link #toModel}); the single and list forms the callers use are built on it.
 * A null entity gives a null model.
 */
public abstract class Mapper<M, E> {

    /** Converts one entity; subclasses override this or {@link #toModel}. */
    public M convert(E entity) {
        throw new UnsupportedOperationException(getClass().getName() + " overrides neither convert nor toModel");
    }

    /** Converts one entity (null gives null unless the subclass decides otherwise). */
    public M toModel(E entity) {
        return convert(entity);
    }

    /** Same as {@link #toModel}. */
    public M fromEntity(E entity) {
        return toModel(entity);
    }

    /** Converts every entity in order; a null list gives an empty list. Null models are left out. */
    public List<M> fromEntities(List<? extends E> entities) {
        List<M> models = new ArrayList<>();
        if (entities == null) {
            return models;
        }
        for (E entity : entities) {
            M model = toModel(entity);
            if (model != null) {
                models.add(model);
            }
        }
        return models;
    }
}
