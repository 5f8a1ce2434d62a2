/*
 * Runs the drawing's undoView each time the Next button it is attached to fires an action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NextActionListener implements ActionListener
    {
    private Drawing2 view;

    NextActionListener(ViewButtonPanel panel, Drawing2 view)
        {
        this.view = view;
        }

    public final void actionPerformed(ActionEvent e)
        {
        this.view.undoView();
        }
    }
