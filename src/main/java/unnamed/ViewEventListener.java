/*
 * Marker type: a PickableView that BaseDrawingView.addListener accepts.
 */
package unnamed;

public interface ViewEventListener extends PickableView {
}
