package unnamed;

import javax.swing.JToggleButton;

/*
 * Toggle button model which keeps the button pressed while its action is
 * active, unless the action is persistent.
 */


final class ActionToggleModel extends JToggleButton.ToggleButtonModel
{
    private ActivatableAction action;

    // This is called when the button is created.
    ActionToggleModel(ActionToggleButton component, ActivatableAction action) 
    {
        super();
        this.action = action;
    }

    // Releasing is only allowed for inactive or persistent actions

    @Override
    public final void setPressed(boolean b) 
    {
        // Pressing always passes, and so does releasing an inactive action. An active action is
        // released only when persistent, so a non-persistent active button stays pressed.
        if(!action.isActivated() || b) {
            super.setPressed(b);
        } else {
            if(action.isPersistent()) {
                if(action.isActivated()) {
                    super.setPressed(b);
                }
            }
        }
    }
}
