package unnamed;

/**
 * Marks a placement or sizing choice; the implementations carry no members.
 */
public interface Anchor {
}
