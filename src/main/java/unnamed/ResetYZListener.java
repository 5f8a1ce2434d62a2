/*
 * Calls the drawing's showView with the axis letter 'x' whenever the YZ reset button it is wired
 * to fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetYZListener implements ActionListener
    {
    private Drawing2 view;

    ResetYZListener(ViewButtonPanel panel, Drawing2 view)
        {
        this.view = view;
        }

    public final void actionPerformed(ActionEvent e) { view.showView('x'); }
    }
