package unnamed;

import java.awt.Dimension;
import java.awt.Font;

/**
 * Common constants of the view components.
 */
public interface PickableView {
    /** Smallest size a view component is laid out with. */
    Dimension MINIMUM_SIZE = new Dimension(16, 16);

    /** Font of the headings of view panels. */
    Font font = new Font("Dialog", Font.BOLD, 12);
}
