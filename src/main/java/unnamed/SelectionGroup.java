package unnamed;

import java.util.Locale;

import javax.swing.JLabel;

/**
 * Status bar field showing the drawing coordinates under the mouse.
 */
final class SelectionGroup extends JLabel implements Camera {

    SelectionGroup() {
        super(" ");
    }

    /**
     * Shows the point; null (mouse outside the view) clears the field.
     */
    public final void centerChanged(Point2D2 point) {
        this.setText(point == null ? " " : String.format(Locale.ROOT, "%.3f, %.3f", point.x, point.y));
    }

    public final void setRotation(Vector22 viewVector) {
    }

    public final void rotateTo(Vector22 viewVector, double n, boolean b) {
    }
}
