package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;

/**
 * The controls of a view the tools work with: size, history of view states, rotation, zoom,
 * cursor, status text and the component the overlays are painted on.
 */
public interface Drawing2 {
    Dimension getViewSize();

    /**
     * The component showing the drawing; overlays are added to it.
     */
    OverlayPainter2 getRenderer();

    /**
     * Repaints: with true the view (and tells the transform listeners), with false only the
     * overlays.
     */
    void fireTransformChanged(boolean viewChanged);

    /**
     * With true, the view shows a new selection: its overlays, which paint it, are painted again.
     */
    void setActive(boolean active);

    /**
     * Records the current view state in the history.
     */
    void refreshView();

    /**
     * Whether undoView has a view state to go to. The names follow ZoomPanHandler, whose undoView
     * steps forward and redoView back; the undo state listeners hear of the way back.
     */
    boolean canUndo();

    /**
     * Whether redoView has a view state to go back to.
     */
    boolean canRedo();

    /**
     * Goes forward to the next view state.
     */
    void undoView();

    /**
     * Goes back to the previous view state.
     */
    void redoView();

    void addUndoStateListener(UndoStateListener listener);

    /**
     * Rotates the view by the angle (radians) about the point.
     */
    void setViewCenter(double angle, Point2D2 center, boolean isFinal);

    /**
     * Zooms to the rectangle (screen coordinates).
     */
    void zoomToRect(Rectangle2D rect, boolean preserveAspect, boolean animated);

    void setCursor2(Cursor cursor);

    /**
     * Shows a (resource key of a) text in the status line.
     */
    void setStatus(String text);

    /**
     * The colour of selections and rubber bands.
     */
    Color getSelectionColor();

    /**
     * Marks the view as being changed by a tool (drawn reduced meanwhile).
     */
    void setHostFlag(boolean active);

    /**
     * Shows the view along the given axis ('x', 'y' or 'z'; 'z' is the plan view).
     */
    void showView(char axis);

    /**
     * Adds the texts (Labeled) of the shown drawing to the collection, for the text search.
     */
    void collectLabels(java.util.Collection labels);
}
