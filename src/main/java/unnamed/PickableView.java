package unnamed;

import java.awt.Dimension;

/**
 * Common constants of the view components.
 */
public interface PickableView {
    /** Smallest size a view component is laid out with. */
    Dimension MINIMUM_SIZE = new Dimension(16, 16);
}
