package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * A mouse listener that will show a {@link JPopupMenu} when the right
 * mouse button is pressed.
 */
public final class PopupMenuMouseListener extends MouseAdapter {

    /**
     * While this is null, mouse presses show nothing.
     */
    private PopupMenuHolder popupHolder = null;

    public PopupMenuMouseListener() {
        this(null);
    }

    private PopupMenuMouseListener(PopupMenuHolder popup) {
    }

    /**
     * Sets the popup menu holder for this instance.
     *
     * @param popup the popup holder for the new instance, may be <code>null</code>
     *              to remove
     */
    public final void setPopupHolder(PopupMenuHolder popup) {
        // Takes effect on the next mouse press; passing null turns the popup off.
        popupHolder = popup;
    }

    // implements MouseListener
    public final void mousePressed(MouseEvent evt) {

        // Only a press of button 3 opens the menu. Other buttons, and events other than presses,
        // do nothing.
        if (popupHolder != null) {
            // if the right mouse button was pressed,
            // we display the popup menu
            if (evt.getButton() == MouseEvent.BUTTON3) {
                JPopupMenu menu = popupHolder.getMenu();
                if (menu != null) {
                    // The menu appears at the press position, given in the coordinates of the
                    // component that received the event.
                    menu.show(evt.getComponent(), evt.getX(), evt.getY());
                }
            }
        }
    }
}
