/*
 * Edits a file preference through a path field that serves as a working copy. The constructor
 * shows the preference's current file and listens to the preference, so changes made elsewhere
 * refresh the field. The browse button only changes the field. commit() writes the trimmed path
 * back, and release() stops the listening.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits a {@link FilePreference} with a path field and a button that opens a file chooser.
 */
final class FileEditor extends EditorBase implements PropertyChangeListener, ActionListener {
    private final FilePreference preference;
    private final JPanel panel = new JPanel(new BorderLayout());
    private final JTextField pathField = new JTextField(30);

    FileEditor(final FilePreference preference, final Locale locale) {
        super(preference, locale);
        this.preference = preference;
        showFile(preference.getFile());
        final JButton browse = new JButton("...");
        browse.addActionListener(this);
        panel.add(pathField, BorderLayout.CENTER);
        panel.add(browse, BorderLayout.EAST);
        // Kept in sync with outside changes until release() is called.
        preference.addListener(this);
    }

    /**
     * A null file shows as an empty field, which commit() reads back as null, so a preference
     * without a file stays without one.
     */
    private void showFile(final File file) {
        pathField.setText(file == null ? "" : file.getPath());
    }

    public JComponent getComponent() {
        return panel;
    }

    /**
     * The chooser opens at the typed path, if there is one. Cancelling leaves the field as it was.
     * Nothing reaches the preference until commit().
     */
    public void actionPerformed(final ActionEvent e) {
        final JFileChooser chooser = new JFileChooser();
        final String path = pathField.getText().trim();
        if (path.length() > 0) {
            chooser.setSelectedFile(new File(path));
        }
        if (chooser.showOpenDialog(panel) == JFileChooser.APPROVE_OPTION) {
            showFile(chooser.getSelectedFile());
        }
    }

    /** An empty path field sets no file. */
    public void commit() {
        final String path = pathField.getText().trim();
        preference.setFile(path.length() == 0 ? null : new File(path));
    }

    public void release() {
        preference.removeListener(this);
    }

    /**
     * Any change to the preference reloads the field, replacing text not yet committed.
     */
    public void propertyChange(final PropertyChangeEvent evt) {
        showFile(preference.getFile());
    }
}
