/*
 * Adding and removing listeners for redraw notifications.
 */
package unnamed;

public interface RedrawListenable {

    void addRedrawListener(RedrawListener redrawListener);

    void removeRedrawListener(RedrawListener redrawListener);
}
