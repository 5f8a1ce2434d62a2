package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

/**
 * The standard tools of a 3D view: zoom in by click (flag 1), zoom by vertical drag (2), move
 * (4, and 16 for the middle button), pick (32) and zoom out by click (128); zoom in, zoom out and
 * reset as mode actions (flags 1<<40, 1<<41, 1<<42); back, forward and reset as tool bar actions
 * (flags 1<<43, 1<<48, 1<<32).
 */
public class DefaultManipulatorFactory implements ManipulatorFactory {

    public CursorTool createSelectState(ViewManipulator view) {
        return new ZoomClickState(view, 1L, "zoomInState", DefaultToolFactory.ZOOM_STEP);
    }

    public CursorTool createZoomState(ViewManipulator view) {
        return new ZoomDragState(view, 2L, "zoomState");
    }

    public CursorTool createMoveState(ViewManipulator view) {
        return new MoveState(view, 4L, "moveState");
    }

    public CursorTool createDefaultState(ViewManipulator view) {
        return new MoveState(view, 16L, "moveState");
    }

    public CursorTool createPanState(ViewManipulator view) {
        return new PickState(view, 32L, "pickState");
    }

    public CursorTool createExtraState(ViewManipulator view) {
        return new ZoomClickState(view, 128L, "zoomOutState", 1.0 / DefaultToolFactory.ZOOM_STEP);
    }

    public ToolAction createToolAction(final ViewManipulator view) {
        return new ToolAction(1L << 40, "zoomInAction") {
            public void actionPerformed(ActionEvent e) {
                view.setZoom(view.getZoom() * DefaultToolFactory.ZOOM_STEP);
                view.endDrag();
            }
        };
    }

    public ToolAction createToolAction2(final ViewManipulator view) {
        return new ToolAction(1L << 41, "zoomOutAction") {
            public void actionPerformed(ActionEvent e) {
                view.setZoom(view.getZoom() / DefaultToolFactory.ZOOM_STEP);
                view.endDrag();
            }
        };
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
            this.dragXPos = e.getX();
            this.dragYPos = e.getY();
        }

        public void drag(MouseEvent e) {
            this.view.setCenter(e.getX() - this.dragXPos, e.getY() - this.dragYPos, false);
            this.dragXPos = e.getX();
            this.dragYPos = e.getY();
        }

        public void release(MouseEvent e) {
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
            this.view.setZoom(this.view.getZoom() * Math.pow(2.0, (this.dragYPos - e.getY()) / 100.0));
            this.dragYPos = e.getY();
        }

        public void release(MouseEvent e) {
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
