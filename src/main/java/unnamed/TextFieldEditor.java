package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * This class implements an editor that uses a text field to edit a {@link StringPreference}.
 *
 */
final class TextFieldEditor extends EditorBase implements PropertyChangeListener {
  private final StringPreference target;
  private final JTextField textField;

  public TextFieldEditor(final StringPreference target, final Locale locale) {
    super(target, locale);
    this.target = target;
    textField = new JTextField(target.getValue(), 40);
    // The field is kept in sync with outside changes until release() is called.
    target.addWeakListener(this);
  }

  //--- Interface implementations --------------------------------------------

  public final JComponent getComponent() {
    return textField;
  }

  /**
   * Stores the text field's value to the bound {@link StringPreference}.
   */
  public final void commit() {
    target.setValue(textField.getText());
  }

  public final void propertyChange(final PropertyChangeEvent evt) {
    // The text is only replaced when it differs, so an echo of our own commit leaves the field
    // untouched.
    if (!textField.getText().equals(evt.getNewValue().toString())) {
      textField.setText(evt.getNewValue().toString());
    }
  }

  public final void release() {
    target.removeListener(this);
  }
}
