/*
 * Forwards the search field's action event, fired on Enter, to the next button as a click held
 * pressed for 100 ms.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class SearchButtonListener implements ActionListener {
    private JButton nextButton;

    SearchButtonListener(TextSearchBar search, JButton next) {
        this.nextButton = next;
    }

    public final void actionPerformed(ActionEvent event) {
        this.nextButton.doClick(100);
    }
}
