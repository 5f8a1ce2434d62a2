/*
 * Calls the drawing's showView with the axis letter 'z' whenever the XY reset button it is wired
 * to fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetXYListener implements ActionListener
    {
    private Drawing2 view;

    ResetXYListener(ViewButtonPanel panel, Drawing2 view)
        {
        this.view = view;
        }

    public final void actionPerformed(ActionEvent e) { view.showView('z'); }
    }
