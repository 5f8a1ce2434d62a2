package unnamed;

/**
 * Receives points, e.g. to collect the bounds of entities ({@link BoundingBox}).
 */
public interface Sink {
    void add(Position3 point);

    /**
     * Adds a point of the plane z == 0.
     */
    default void add(Position2 point) {
        add(new Vector3d(point));
    }

    /**
     * Adds the two corners of a valid extent.
     */
    default void add(Extent extent) {
        if (extent.isValid()) {
            add(extent.getMin());
            add(extent.getMax());
        }
    }

    /** Same as {@link #add(Extent)}. */
    default void accept(Extent extent) {
        add(extent);
    }

    /** Same as {@link #add(Position3)}. */
    default void accept(Position3 point) {
        add(point);
    }

    /** Same as {@link #add(Position2)}. */
    default void accept(Position2 point) {
        add(point);
    }

    /** Same as {@link #add(Position3)}. */
    default void addPoint(Position3 point) {
        add(point);
    }

    /** Same as {@link #add(Position2)}. */
    default void addPoint(Position2 point) {
        add(point);
    }
}
