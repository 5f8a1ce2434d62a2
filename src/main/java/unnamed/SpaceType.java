package unnamed;

/**
 * The space a drawing belongs to.
 */
public enum SpaceType {
    /** Model space. */
    MODEL,
    /** Paper space (a layout). */
    PAPER
}
