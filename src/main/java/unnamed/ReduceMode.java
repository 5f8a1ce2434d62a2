package unnamed;

/**
 * How a view thins out its drawing to stay responsive.
 */
public enum ReduceMode {
    /** Everything is drawn. */
    NO_REDUCE,
    /** Only every n-th object is drawn, n fixed by the object count. */
    STATICALLY_REDUCED,
    /** Reduced while the view moves, complete when it rests. */
    DYNAMICALLY_REDUCED
}
