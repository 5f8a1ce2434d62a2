package unnamed;

import java.awt.event.MouseEvent;

/**
 * A tool that gets the mouse events of a drawing view while it is the active one. The handlers do
 * nothing here; tools override those they need.
 */
public abstract class CursorTool extends Tool {
    /** Last mouse position seen. */
    protected int mouseX, mouseY;
    /** Position of the previous drag event. */
    protected int dragXPos, dragYPos;
    /** Free for the tool; zoom tools keep the press point here. */
    protected int cursorSize, hotSpot;

    public CursorTool(Drawing2 drawing, long flag, String name) {
        super(drawing, flag, name);
    }

    public void press(MouseEvent e) {
    }

    public void release(MouseEvent e) {
    }

    public void drag(MouseEvent e) {
    }

    public void move(MouseEvent e) {
    }

    public void enter(MouseEvent e) {
    }

    public void exit(MouseEvent e) {
    }

    /**
     * Drops transient feedback, e.g. when the mouse leaves the view.
     */
    public void reset() {
    }
}
