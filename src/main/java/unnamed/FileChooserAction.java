/*
 * Opens a save-style file chooser for the export dialog's path field, starting in the folder of
 * the path already typed, and writes the chosen file's path back.
 */
package unnamed;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

final class FileChooserAction implements ActionListener {
    private Frame frame;
    private ExportDialog owner;

    FileChooserAction(ExportDialog owner, Frame frame) {
        this.owner = owner;
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        final JFileChooser jFileChooser = new JFileChooser();
        jFileChooser.setDialogTitle(ResourceManager.getString("Select command"));
        String cmd = owner.pathField.getText();
        // Blank text keeps the chooser's default folder.
        if (!"".equals(cmd.trim())) {
            File f = new File(cmd);
            jFileChooser.setCurrentDirectory(f.getParentFile());
        }
        // Zero is JFileChooser.APPROVE_OPTION; cancelling leaves the field unchanged.
        if (jFileChooser.showSaveDialog(frame) == 0) {
            File selectedFile = jFileChooser.getSelectedFile();
            owner.pathField.setText(selectedFile.getPath());
        }
    }
}
