package unnamed;

import java.awt.Shape;

/**
 * Maps a colour entry of a pyramid level to the same colour with its shape transformed.
 */
final class EntryTransformer implements Mapper {
    private final PyramidLevel level;
    private final Transform4 transform;

    EntryTransformer(PyramidLevel level, Transform4 transform) {
        this.level = level;
        this.transform = transform;
    }

    public final Object apply(Object o) {
        final EntityEntry entry = (EntityEntry) o;
        return EntityEntry.of(entry.first, ClipUtil.transformShape((Shape) entry.second, transform));
    }
}
