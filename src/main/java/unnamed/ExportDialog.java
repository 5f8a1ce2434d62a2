package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Asks for the path of the command that exports a drawing. The path is kept in the preferences;
 * OK is enabled only while a path is entered.
 */
final class ExportDialog extends JDialog implements DocumentListener, ActionListener {
    static {
        ResourceManager.addAppResourceBase("de.torrino.gimmicks.swing.GimmicksSwingResourceBundle");
    }

    /** Preference key of the path. */
    static final String PATH_KEY = "EXPORT_COMMAND";

    final JTextField pathField = new JTextField(30);
    private boolean valid;

    ExportDialog(final Frame frame, final String title, final Preferences preferences) {
        super(frame, title, true);
        pathField.setText(preferences.get(PATH_KEY, ""));

        final JButton browseButton = new JButton("...");
        browseButton.addActionListener(new FileChooserAction(this, frame));
        final JPanel pathPanel = new JPanel(new BorderLayout());
        pathPanel.add(pathField, BorderLayout.CENTER);
        pathPanel.add(browseButton, BorderLayout.EAST);
        getContentPane().add(pathPanel, BorderLayout.CENTER);

        final JButton okButton = new LocalizedButton("Ok");
        final JButton cancelButton = new LocalizedButton("Cancel");
        okButton.addActionListener(new PreferencesSaveListener(this, preferences));
        cancelButton.addActionListener(this);
        final Box buttons = Box.createHorizontalBox();
        buttons.add(Box.createHorizontalGlue());
        buttons.add(okButton);
        buttons.add(cancelButton);
        buttons.add(Box.createHorizontalGlue());
        getContentPane().add(buttons, BorderLayout.SOUTH);

        addPropertyChangeListener(new ValidityListener(this, okButton));
        pathField.getDocument().addDocumentListener(this);
        checkValidity();
        updateButton(okButton);
        pack();
        setLocationRelativeTo(frame);
    }

    /** Fires VALIDITY when the path changes between blank and non-blank. */
    private void checkValidity() {
        final boolean old = valid;
        valid = pathField.getText().trim().length() > 0;
        firePropertyChange("VALIDITY", old, valid);
    }

    /** Enables the button while a path is entered. */
    final void updateButton(final JButton button) {
        button.setEnabled(valid);
    }

    /** Stores the path and closes the dialog. */
    final void savePreferences(final Preferences preferences) {
        preferences.put(PATH_KEY, pathField.getText().trim());
        dispose();
    }

    /** Cancel: closes the dialog without storing the path. */
    public final void actionPerformed(final ActionEvent e) {
        dispose();
    }

    public final void insertUpdate(final DocumentEvent e) {
        checkValidity();
    }

    public final void removeUpdate(final DocumentEvent e) {
        checkValidity();
    }

    public final void changedUpdate(final DocumentEvent e) {
        checkValidity();
    }
}
