/*
 * Revalidates the owning DecimalTextField on every caret move. It parses the text with the field's
 * format, writes the number and the validity flag into the field, and tints the background red
 * when the text is not one complete number.
 */
package unnamed;

import java.text.ParsePosition;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class DecimalCaretListener implements CaretListener {
	private DecimalTextField textField;

	DecimalCaretListener(DecimalTextField inTextField) {
		this.textField = inTextField;
	}

	public final void caretUpdate(CaretEvent event) {
		String text = this.textField.getText();
		ParsePosition position = new ParsePosition(0);
		// With a period as decimal separator, "12.5x" yields 12.5 but stops at index 4 of 5, so
		// the text counts as invalid.
		Number number = this.textField.format.parse(text, position);
		// only valid if the whole text was parsed
		if (number != null && position.getIndex() == text.length()) {
			this.textField.valid = true;
			this.textField.value = number.doubleValue();
		} else {
			this.textField.valid = false;
		}
		if (this.textField.valid) {
			this.textField.setBackground(this.textField.normalBackground);
		} else {
			this.textField.setBackground(DecimalTextField.INVALID_BACKGROUND);
		}
	}
}
