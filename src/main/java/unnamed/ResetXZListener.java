/*
 * Calls the drawing's showView with the axis letter 'y' whenever the XZ reset button it is wired
 * to fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetXZListener implements ActionListener
    {
    private Drawing2 view;

    ResetXZListener(ViewButtonPanel panel, Drawing2 view)
        {
        this.view = view;
        }

    public final void actionPerformed(ActionEvent e) { view.showView('y'); }
    }
