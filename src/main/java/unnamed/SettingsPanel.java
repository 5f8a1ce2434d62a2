/*
 * Builds one panel holding an editor for every setting of a SettingGroup, laid out with a
 * GridBagLayout. Titled editors get a label on the left and their component filling the rest of
 * the row. Untitled editors take a full row, with a titled border when they offer a label. Each
 * editor is also registered through addEditor.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class is used to create the basic settings panel.
 */
final class SettingsPanel extends GroupEditorBase {
  /** The main panel. */
  private JPanel panel;

  /** Constructor for a settings panel */
  public SettingsPanel(final SettingGroup group, final Locale locale) {
    super(group, locale);
    GridBagLayout gridbag = new GridBagLayout();
    // One constraints object is reused for all cells. setConstraints stores a copy, so later edits
    // don't reach components already placed, and every field that differs per cell is set again
    // each time.
    final GridBagConstraints constraints = new GridBagConstraints();
    constraints.ipadx = 4;
    constraints.ipady = 4;
    constraints.insets = new Insets(6, 4, 6, 4);

    panel = new JPanel(gridbag);
    for (final Iterator it = group.settings(); it.hasNext();) {
      final Setting setting = (Setting)it.next();
      Editor editor = setting.createEditor(locale);
      addEditor(editor);
      String name = editor.getTitle();
      if (name!=null) {
        JLabel label = new JLabel(ResourceManager.format("valueNameFormat", name));
        // RELATIVE makes the label the next-to-last cell of its row, leaving the last cell for the
        // component.
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        gridbag.setConstraints(label, constraints);
        panel.add(label);
        label.setToolTipText(editor.getTooltip());
        // When a label is present, the component sits at the top right of its cell.
        constraints.anchor = GridBagConstraints.NORTHEAST;
      } else {
        constraints.anchor = GridBagConstraints.NORTHWEST;
      }
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.fill = GridBagConstraints.BOTH;
      JComponent component = editor.getComponent();
      gridbag.setConstraints(component, constraints);
      panel.add(component);
      // An editor with no title but with a label shows the label as a border title instead.
      if (name==null) {
        name = editor.getLabel();
        if (name != null) {
          component.setBorder(BorderFactory.createTitledBorder(name));
        }
      }
      component.setToolTipText(editor.getTooltip());
    }
  }

  //--- Interface Editor -----------------------------------------------------

  public final JComponent getComponent() {
    return panel;
  }
}
