/*
 * Hands popup-trigger presses and releases to the action's onPressed with the event's component
 * and coordinates, only while the action is active.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PopupMouseListener extends MouseAdapter
{
    private ActivatableAction action;

    // This is called when the button is created.
    PopupMouseListener(ActionToggleButton component, ActivatableAction action)
    {
        this.action = action;
    }

    /**
     * Both press and release are checked because platforms differ in which one reports the popup
     * trigger.
     */
    @Override
    public final void mousePressed(MouseEvent event)
    {
        maybeShowPopup(event);
    }

    @Override
    public final void mouseReleased(MouseEvent event)
    {
        maybeShowPopup(event);
    }

    private void maybeShowPopup(MouseEvent event)
    {
        if(action.isActivated() && event.isPopupTrigger()) {
            action.onPressed(event.getComponent(), event.getX(), event.getY());
        }
    }

}
