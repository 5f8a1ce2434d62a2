package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * <p>This class displays an option dialog box</p>
 */
public final class ConfigDialog extends JDialog {
  /** The edited options. */
  final Editor editor;

  /**
   * Creates a modal dialog which displays the given editor.
   */
  public ConfigDialog(final JComponent parent, final String title, final WindowBoundsPreference preference, final Editor editor) {
    // The dialog gets an owner only when the parent's window is a Frame. Otherwise it has no
    // owner.
    super(SwingUtilities.getWindowAncestor(parent) instanceof Frame ? (Frame)SwingUtilities.getWindowAncestor(parent) : null, title, true);
    this.editor = editor;

    //-- I N I T I A L I Z E  U S E R  I N T E R F A C E ---------------------
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(editor.getComponent(), BorderLayout.CENTER);

    final JButton okButton = new LocalizedButton("Ok");
    final JButton cancelButton = new LocalizedButton("Cancel");

    final Box buttons = Box.createHorizontalBox();
    buttons.add(Box.createHorizontalGlue());
    buttons.add(okButton);
    buttons.add(cancelButton);
    buttons.add(Box.createHorizontalGlue());
    getContentPane().add(buttons, BorderLayout.SOUTH);

    okButton.addActionListener(new OkListener2(this, preference));
    cancelButton.addActionListener(new CancelListener2(this, preference));

    this.addWindowListener(new CloseListener(this, preference));

    // The window close button does nothing by itself. CloseListener handles it through
    // closeDialog, so bounds are saved and the editor is released as they are for Cancel.
    this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    // With no stored bounds, the dialog is packed to its preferred size and centred on the parent.
    if (!preference.restoreBounds(this)) {
      pack();
      setLocationRelativeTo(parent);
    }
  }

  /**
   * Gets called from an action listener when the dialog should be closed.
   */
  final void closeDialog(final WindowBoundsPreference preference) {
    // Bounds are captured before dispose, while the window still has its final size and position.
    preference.captureBounds(this);
    editor.release();
    super.dispose();
  }
}
