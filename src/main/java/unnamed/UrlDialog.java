/*
 * A modal dialog for entering a URL, either typed or built from a chosen directory. While the user
 * types, the caret listener revalidates the text, and when java.net.URL rejects it the OK button
 * is disabled and the field turns pink. OK stores the trimmed text as the result and closes the
 * dialog; cancel or the window's close button closes it with the result left null. Callers call
 * setVisible(true), which blocks, and then read getResult.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

final class UrlDialog extends JDialog {

    UrlDialog(final Dialog owner, String initial) {
        super(owner);

        initComponents(initial);
        setLocationRelativeTo(owner);
    }

    UrlDialog(final Frame owner, String initial) {
        super(owner);

        initComponents(initial);
        setLocationRelativeTo(owner);
    }

    /**
     * Without an owner the dialog is not placed relative to any window.
     */
    UrlDialog(final String initial) {
        super();

        initComponents(initial);
    }

    private void initComponents(String initial) {
        setModal(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(ResourceManager.getString("tiFontUrl"));

        // A null initial text gives an empty field, which is not a valid URL, so OK starts
        // disabled.
        urlField = new JTextField(initial == null ? "" : initial, 80);

        final JButton searchButton = new LocalizedButton("btFontUrl");
        final JPanel urlPanel = new LocalizedPanel(new BorderLayout());

        urlPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createEmptyBorder(8, 8, 8, 8), BorderFactory
                .createEtchedBorder()));
        okButton = new LocalizedButton("Ok");

        final JButton cancelButton = new LocalizedButton("Cancel");
        final Box buttonBox = Box.createHorizontalBox();

        getContentPane().setLayout(new BorderLayout());
        urlPanel.add(new LocalizedLabel("lbFontUrl"), BorderLayout.WEST);
        urlPanel.add(urlField, BorderLayout.CENTER);
        urlPanel.add(searchButton, BorderLayout.EAST);
        buttonBox.add(Box.createHorizontalGlue());
        buttonBox.add(okButton);
        buttonBox.add(cancelButton);
        buttonBox.add(Box.createHorizontalGlue());
        getContentPane().add(urlPanel, BorderLayout.NORTH);
        getContentPane().add(buttonBox, BorderLayout.SOUTH);

        searchButton.addActionListener(new BrowseListener(this));
        urlField.addCaretListener(new UrlCaretListener(this));
        okButton.addActionListener(new OkListener(this));
        cancelButton.addActionListener(new CancelListener(this));
        // Must run after okButton is assigned, because updateOkState enables or disables it; this
        // sets the state for the initial text.
        updateOkState();
        pack();
    }

    final void updateOkState() {
        final String url = urlField.getText();
        boolean enabled = true;

        try {
            // The URL constructor checks only the form, such as a known protocol, and opens no
            // connection.
            new URL(url);
        } catch (MalformedURLException ex) {
            enabled = false;
        }
        okButton.setEnabled(enabled);
        urlField.setBackground(enabled ? Color.white : new Color(0xff, 0xc0,
                0xc0));
    }

    private JButton okButton;
    JTextField urlField;
    String result;

    /** Returns the accepted URL, or <code>null</code> if the dialog was cancelled. */
    public String getResult() {
        return result;
    }

}
