/*
 * Keeps the toolbar's field and next button in step with the search bar's property changes: a
 * changed match count restyles them, and a changed search text is copied into the field.
 */
package unnamed;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JTextField;

final class SearchPropertyListener implements PropertyChangeListener {
    private JButton button;
    private JTextField field;
    private Color normalColor;
    private Color neutralColor;
    private TextSearchBar search;

    SearchPropertyListener(TextSearchBar search, JButton next, JTextField field, Color normalColor, Color neutralColor) {
        this.search = search;
        this.button = next;
        this.field = field;
        this.normalColor = normalColor;
        this.neutralColor = neutralColor;
    }

    public final void propertyChange(PropertyChangeEvent event) {
        // Styling matches the caret listener's: with matches, an enabled button and original
        // colors; otherwise a disabled button, black text, and light red only for non-blank text.
        if ("textSearchNumberMatches".equals(event.getPropertyName())) {
            if (!this.search.matches.isEmpty()) {
                this.button.setEnabled(true);
                this.field.setForeground(this.normalColor);
                this.field.setBackground(this.neutralColor);
            } else {
                this.button.setEnabled(false);
                this.field.setForeground(new Color(0, 0, 0));
                this.field.setBackground((this.search.searchText.trim().length() == 0)
                                      ? this.neutralColor
                                      : new Color(255, 224, 224));
            }
        } else if ("textSearchText".equals(event.getPropertyName())) {
            String s = event.getNewValue().toString();
            // The equality check stops a loop: any caret update caused by setting the field finds
            // the text already equal to the bar's and does nothing.
            if (!s.equals(this.field.getText())) {
                this.field.setText(s);
            }
        }
    }
}
