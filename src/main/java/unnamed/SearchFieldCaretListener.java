/*
 * Caret listener that copies the field's text into the search bar whenever it differs from the
 * bar's search text. It then recounts matches and styles the field and the next button by the
 * result.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class SearchFieldCaretListener implements CaretListener {
    private JTextField field;
    private JButton button;
    private Color normalColor;
    private Color neutralColor;
    private TextSearchBar search;

    SearchFieldCaretListener(TextSearchBar search, JTextField field, JButton next, Color normalColor, Color neutralColor) {
        this.search = search;
        this.field = field;
        this.button = next;
        this.normalColor = normalColor;
        this.neutralColor = neutralColor;
    }

    public final void caretUpdate(CaretEvent event) {
        String s = this.field.getText();
        // Checking for a difference first means caret moves without edits, and text echoed back
        // from the bar, cause no recount.
        if (!s.equals(this.search.searchText)) {
            this.search.setText(s);
            this.search.refreshMatches();
            // With matches, the button is enabled and the field gets its original colors back.
            if (!this.search.matches.isEmpty()) {
                this.button.setEnabled(true);
                this.field.setForeground(this.normalColor);
                this.field.setBackground(this.neutralColor);
            } else {
                this.button.setEnabled(false);
                this.field.setForeground(new Color(0, 0, 0));
                // The light red background appears only for non-blank text; for example "  " trims
                // to empty and keeps the neutral color.
                this.field.setBackground((this.search.searchText.trim().length() == 0)
                        ? this.neutralColor
                        : new Color(255, 224, 224));
            }
        }
    }
}
