package unnamed;

/**
 * A <code>ShapeSource</code> provides the outline, border, fill and hole
 * drawings of a shape.
 *
 */
public interface ShapeSource extends LayerSource {
    /**
     * Returns the outline.
     *
     * @return the outline.
     */
    Drawing getOutline();

    /**
     * Returns the border.
     *
     * @return the border.
     */
    Drawing getBorder();

    /**
     * Returns the fill.
     *
     * @return the fill.
     */
    Drawing getFill();

    /**
     * Returns the holes.
     *
     * @return an array of holes.
     */
    Drawing[] getHoles();
}
