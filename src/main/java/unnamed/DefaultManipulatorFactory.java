/*
 * Builds the mouse tools and the actions for a ViewManipulator. Each inner tool keeps the view it
 * was built for and turns mouse events into calls on it. Moving and drag zooming work from the
 * position of the previous event, kept in the inherited drag fields, while click zooming and
 * picking act only on release. The rotate, fit, back, forward and reset actions come from the
 * static builders of DefaultToolFactory, so the 2D and 3D views share them.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

/**
 * The standard tools of a 3D view, flagged with the bits of DxfApplet's state names: zoom in and
 * out by click ("zoomin" 1, "zoomout" 2), zoom by vertical drag ("zoom" 4), move ("pan" 0x10; the
 * middle button's move has no flag) and pick ("picking" 0x80); the actions are those of the 2D
 * view (DefaultToolFactory).
 */
public class DefaultManipulatorFactory implements ManipulatorFactory {

    public CursorTool createSelectState(ViewManipulator view) {
        // Zooms in by ZOOM_STEP (2.0) around the point where the button is released.
        return new ZoomClickState(view, 1L, "zoomInState", DefaultToolFactory.ZOOM_STEP);
    }

    public CursorTool createZoomState(ViewManipulator view) {
        return new ZoomDragState(view, 4L, "zoomState");
    }

    public CursorTool createMoveState(ViewManipulator view) {
        return new MoveState(view, 0x10L, "moveState");
    }

    public CursorTool createDefaultState(ViewManipulator view) {
        return new MoveState(view, 0L, "moveState");
    }

    public CursorTool createPanState(ViewManipulator view) {
        return new PickState(view, 0x80L, "pickState");
    }

    public CursorTool createExtraState(ViewManipulator view) {
        // Uses the inverse factor, 1 / 2.0 = 0.5, so each click halves the zoom where the zoom in
        // tool doubles it.
        return new ZoomClickState(view, 2L, "zoomOutState", 1.0 / DefaultToolFactory.ZOOM_STEP);
    }

    public ToolAction createToolAction(ViewManipulator view) {
        // Turns a quarter turn, PI/2, counterclockwise; createToolAction2 turns the same step the
        // other way.
        return DefaultToolFactory.rotateAction(view, 1L << 42, "rotateCcwAction", Math.PI / 2);
    }

    public ToolAction createToolAction2(ViewManipulator view) {
        return DefaultToolFactory.rotateAction(view, 1L << 43, "rotateCwAction", -Math.PI / 2);
    }

    public ToolAction createToolAction3(ViewManipulator view) {
        return DefaultToolFactory.fitAction(view);
    }

    public ToolbarAction createToolbarAction(ViewManipulator view) {
        return DefaultToolFactory.backAction(view);
    }

    public ToolbarAction createToolbarAction2(ViewManipulator view) {
        return DefaultToolFactory.forwardAction(view);
    }

    public ToolbarAction createToolbarAction3(ViewManipulator view) {
        return DefaultToolFactory.resetAction(view);
    }

    /**
     * Moves the drawing with the mouse.
     */
    static final class MoveState extends CursorTool {
        private final ViewManipulator view;

        MoveState(ViewManipulator view, long flag, String name) {
            super(view, flag, name);
            this.view = view;
        }

        public void press(MouseEvent e) {
            // Stores the press point; without it the first drag would measure from the end of the
            // previous gesture.
            this.dragXPos = e.getX();
            this.dragYPos = e.getY();
        }

        public void drag(MouseEvent e) {
            // Passes only the offset since the last event and then moves the stored point on, so
            // the offsets add up: a press at (100, 50) and a drag to (110, 45) give (10, -5), and
            // a further drag to (112, 45) gives (2, 0).
            this.view.setCenter(e.getX() - this.dragXPos, e.getY() - this.dragYPos, false);
            this.dragXPos = e.getX();
            this.dragYPos = e.getY();
        }

        public void release(MouseEvent e) {
            // Applies the last offset first, which is zero when the release comes where the last
            // drag ended, and then asks for a redraw with false.
            this.drag(e);
            this.view.requestRedraw(false);
        }

        public boolean execute() {
            return false;
        }
    }

    /**
     * Zooms by dragging: up enlarges, down reduces (doubling per 100 pixels).
     */
    static final class ZoomDragState extends CursorTool {
        private final ViewManipulator view;

        ZoomDragState(ViewManipulator view, long flag, String name) {
            super(view, flag, name);
            this.view = view;
        }

        public void press(MouseEvent e) {
            this.dragXPos = e.getX();
            this.dragYPos = e.getY();
        }

        public void drag(MouseEvent e) {
            // The factor is 2 raised to the pixels moved up, divided by 100: up 100 pixels doubles
            // the zoom, and down 50 multiplies it by about 0.71. Only the y position moves on; x
            // plays no part.
            this.view.setZoom(this.view.getZoom() * Math.pow(2.0, (this.dragYPos - e.getY()) / 100.0));
            this.dragYPos = e.getY();
        }

        public void release(MouseEvent e) {
            // Applies any movement since the last drag; at the same spot the factor is 2^0 = 1.
            this.drag(e);
        }

        public boolean execute() {
            return false;
        }
    }

    /**
     * Zooms by a fixed factor around the clicked point.
     */
    static final class ZoomClickState extends CursorTool {
        private final ViewManipulator view;
        private final double factor;

        ZoomClickState(ViewManipulator view, long flag, String name, double factor) {
            super(view, flag, name);
            this.view = view;
            this.factor = factor;
        }

        public void release(MouseEvent e) {
            // Press and drag are ignored, so the zoom happens once, at the release point.
            this.view.zoomAt(this.factor, e.getX(), e.getY());
        }

        public boolean execute() {
            return false;
        }
    }

    /**
     * Picks the items under a click.
     */
    static final class PickState extends CursorTool {
        private final ViewManipulator view;

        PickState(ViewManipulator view, long flag, String name) {
            super(view, flag, name);
            this.view = view;
        }

        public void release(MouseEvent e) {
            this.view.pickAt(e.getX(), e.getY());
        }

        public boolean execute() {
            return false;
        }
    }
}
