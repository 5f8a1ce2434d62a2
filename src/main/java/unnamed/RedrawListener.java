/*
 * Called after a redraw with the view's reduced-drawing flag.
 */
package unnamed;

public interface RedrawListener {
    void onDrawChanged(boolean reduced);
}
