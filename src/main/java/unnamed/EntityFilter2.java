package unnamed;

/**
 * Decides for each element of a drawable tree whether it matches and whether its children are
 * visited. {@link #push} and {@link #pop} frame the visit of the children of an element.
 */
public interface EntityFilter2 {
    FilterResult filter(Entity e);

    void push(Entity e);

    void pop();
}
