/*
 * Lets the user pick one directory with a file chooser that starts from the path currently typed
 * in the URL field, and writes the chosen directory back into that field as a file URL.
 */
package unnamed;

import de.torrino.util.debug.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;

import javax.swing.JFileChooser;

/**
 * Listener for clicks on the "search" button - i.e. choose a directory instead of typing a URL.
 */
final class BrowseListener implements ActionListener {

    BrowseListener(final UrlDialog dialog) {
        this.dialog = dialog;
    }

    private UrlDialog dialog;

    public void actionPerformed(final ActionEvent e) {
        final JFileChooser fc = new JFileChooser(dialog.urlField.getText());

        fc.setMultiSelectionEnabled(false);
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (fc.showOpenDialog(dialog) == JFileChooser.APPROVE_OPTION) {
            final File f = fc.getSelectedFile();

            if (f != null)
                try {
                    // A failed conversion is only logged, and the field keeps its previous text.
                    dialog.urlField.setText(f.toURL().toString());
                } catch (MalformedURLException ex) { Debug.d(ex); }
        }
    }
}
