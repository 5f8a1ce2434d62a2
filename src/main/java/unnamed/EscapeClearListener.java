/*
 * Key listener that empties its text field when the typed character is Escape (octal 033).
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

final class EscapeClearListener extends KeyAdapter {
    private JTextField field;

    EscapeClearListener(TextSearchBar search, JTextField field) {
        this.field = field;
    }

    @Override
    public final void keyTyped(KeyEvent event) {
        if (event.getKeyChar() == '\033') {
            this.field.setText("");
        }
    }
}
