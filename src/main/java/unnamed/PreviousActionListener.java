/*
 * Runs the drawing's redoView each time the Previous button it is attached to fires an action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PreviousActionListener implements ActionListener
    {
    private Drawing2 view;

    PreviousActionListener(ViewButtonPanel panel, Drawing2 view)
        {
        this.view = view;
        }

    public final void actionPerformed(ActionEvent e)
        {
        this.view.redoView();
        }
    }
