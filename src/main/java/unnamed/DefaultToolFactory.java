package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

/**
 * The standard tools of a 2D view, flagged with the bits of DxfApplet's state names: zoom in and
 * out by rectangle ("zoomin" 1, "zoomout" 2), pan ("pan" 0x10; the middle button's pan has no
 * flag), pick ("picking" 0x80) and rotate ("rotate" 0x20); rotate a step counterclockwise and
 * clockwise and fit as mode actions ("rotateccw" 1<<42, "rotatecw" 1<<43, "fit" 1<<48); back,
 * forward and reset as tool bar actions ("backward" 1<<40, "forward" 1<<41, "reset" 1<<32).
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
        return new PanTool(view, 0x10L, "panState");
    }

    public CursorTool createFirstTool(SelectionTool view) {
        return new PanTool(view, 0L, "panState");
    }

    public CursorTool createPrimaryTool(SelectionTool view) {
        return new PickTool(view, 0x80L, "pickState");
    }

    public RotateTool createRotateTool(SelectionTool view) {
        return new RotateTool(view);
    }

    public ToolAction createFirstModeAction(SelectionTool view) {
        return rotateAction(view, 1L << 42, "rotateCcwAction", Math.PI / 2);
    }

    public ToolAction createSecondModeAction(SelectionTool view) {
        return rotateAction(view, 1L << 43, "rotateCwAction", -Math.PI / 2);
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
     * Mode action that turns the view by angle (radians, counterclockwise) about its center.
     */
    static ToolAction rotateAction(final Drawing2 view, long flag, String name, final double angle) {
        return new ToolAction(flag, name) {
            public void actionPerformed(ActionEvent e) {
                final Dimension size = view.getViewSize();
                view.setViewCenter(angle, new Point2D2(size.width / 2.0, size.height / 2.0), true);
            }
        };
    }

    /**
     * Mode action (flag 1<<48) that shows the whole drawing again.
     */
    static ToolAction fitAction(final ViewModel view) {
        return new ToolAction(1L << 48, "fitAction") {
            public void actionPerformed(ActionEvent e) {
                view.resetView();
            }
        };
    }

    /**
     * Tool bar action (flag 1<<40) back to the previous view; enabled while there is one.
     */
    static ToolbarAction backAction(final ViewModel view) {
        return new ToolbarAction(view, 1L << 40, "backAction") {
            {
                setEnabled(view.canRedo());
            }

            public void actionPerformed(ActionEvent e) {
                view.redoView();
            }

            public void onUndoStateChanged(boolean canUndo) {
                setEnabled(canUndo);
            }
        };
    }

    /**
     * Tool bar action (flag 1<<41) forward to the next view; enabled while there is one.
     */
    static ToolbarAction forwardAction(final ViewModel view) {
        return new ToolbarAction(view, 1L << 41, "forwardAction") {
            {
                setEnabled(view.canUndo());
            }

            public void actionPerformed(ActionEvent e) {
                view.undoView();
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
