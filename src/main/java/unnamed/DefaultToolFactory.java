package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

/**
 * The standard tools of a 2D view: zoom in and out by rectangle (flags 1 and 2), pan (4, and 8 for
 * the middle button), pick (16) and rotate (32); zoom in, zoom out and fit as mode actions (flags
 * 1<<40, 1<<41, 1<<42); back, forward and reset as tool bar actions (flags 1<<43, 1<<48, 1<<32).
 */
public class DefaultToolFactory implements ToolFactory {

    /** Zoom factor of one zoom step (of the 3D view too). */
    static final double ZOOM_STEP = 2.0;

    public CursorTool createSelectTool(SelectionTool view) {
        return new ZoomRectTool(view, "zoomInState", true);
    }

    public CursorTool createDragTool(SelectionTool view) {
        return new ZoomRectTool(view, "zoomOutState", false);
    }

    public CursorTool createPanTool(SelectionTool view) {
        return new PanTool(view, 4L, "panState");
    }

    public CursorTool createFirstTool(SelectionTool view) {
        return new PanTool(view, 8L, "panState");
    }

    public CursorTool createPrimaryTool(SelectionTool view) {
        return new PickTool(view, 16L, "pickState");
    }

    public RotateTool createRotateTool(SelectionTool view) {
        return new RotateTool(view);
    }

    public ToolAction createFirstModeAction(final SelectionTool view) {
        return new ToolAction(1L << 40, "zoomInAction") {
            public void actionPerformed(ActionEvent e) {
                zoomAtCenter(view, 1.0 / ZOOM_STEP);
            }
        };
    }

    public ToolAction createSecondModeAction(final SelectionTool view) {
        return new ToolAction(1L << 41, "zoomOutAction") {
            public void actionPerformed(ActionEvent e) {
                zoomAtCenter(view, ZOOM_STEP);
            }
        };
    }

    public ToolAction createThirdModeAction(SelectionTool view) {
        return fitAction(view);
    }

    public ToolbarAction createFirstToolbarAction(SelectionTool view) {
        return backAction(view);
    }

    public ToolbarAction createSecondToolbarAction(SelectionTool view) {
        return forwardAction(view);
    }

    public ToolbarAction createThirdToolbarAction(SelectionTool view) {
        return resetAction(view);
    }

    // The actions below are the same for the 2D and the 3D view (DefaultManipulatorFactory).

    /**
     * Mode action (flag 1<<42) that shows the whole drawing again.
     */
    static ToolAction fitAction(final ViewModel view) {
        return new ToolAction(1L << 42, "fitAction") {
            public void actionPerformed(ActionEvent e) {
                view.resetView();
            }
        };
    }

    /**
     * Tool bar action (flag 1<<43) back to the previous view; enabled while there is one.
     */
    static ToolbarAction backAction(final ViewModel view) {
        return new ToolbarAction(view, 1L << 43, "backAction") {
            public void actionPerformed(ActionEvent e) {
                view.undoView();
            }

            public void onUndoStateChanged(boolean canUndo) {
                setEnabled(canUndo);
            }
        };
    }

    /**
     * Tool bar action (flag 1<<48) forward to the next view; enabled while there is one.
     */
    static ToolbarAction forwardAction(final ViewModel view) {
        return new ToolbarAction(view, 1L << 48, "forwardAction") {
            public void actionPerformed(ActionEvent e) {
                view.redoView();
            }

            public void onRedoStateChanged(boolean canRedo) {
                setEnabled(canRedo);
            }
        };
    }

    /**
     * Tool bar action (flag 1<<32) that shows the whole drawing again.
     */
    static ToolbarAction resetAction(final ViewModel view) {
        return new ToolbarAction(view, 1L << 32, "resetAction") {
            public void actionPerformed(ActionEvent e) {
                view.resetView();
            }
        };
    }

    /**
     * factor greater than 1 shows more of the drawing.
     */
    static void zoomAtCenter(ZoomPanHandler view, double factor) {
        final Dimension size = view.getViewSize();
        view.zoomAt(factor, new Point(size.width / 2, size.height / 2), true);
    }

    /**
     * Moves the drawing with the mouse; only the final position enters the view history.
     */
    static final class PanTool extends CursorTool {
        private final SelectionTool view;

        PanTool(SelectionTool view, long flag, String name) {
            super(view, flag, name);
            this.view = view;
        }

        public void press(MouseEvent e) {
            this.dragXPos = e.getX();
            this.dragYPos = e.getY();
            this.view.setCursor2(ViewModel.PAN_CURSOR);
        }

        public void drag(MouseEvent e) {
            this.view.panByInt(e.getX() - this.dragXPos, e.getY() - this.dragYPos, false);
            this.dragXPos = e.getX();
            this.dragYPos = e.getY();
        }

        public void release(MouseEvent e) {
            this.view.panByInt(e.getX() - this.dragXPos, e.getY() - this.dragYPos, true);
            this.view.setCursor2(ViewModel.DEFAULT_CURSOR);
        }

        public boolean execute() {
            return false;
        }
    }

    /**
     * Picks the items under a click; the view's pick listeners get them.
     */
    static final class PickTool extends CursorTool {
        private final SelectionTool view;

        PickTool(SelectionTool view, long flag, String name) {
            super(view, flag, name);
            this.view = view;
        }

        public void release(MouseEvent e) {
            this.view.pickAt(new Point(e.getX(), e.getY()));
        }

        public boolean execute() {
            return false;
        }
    }
}
