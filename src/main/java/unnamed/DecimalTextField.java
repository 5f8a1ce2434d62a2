/*
 * Text field for decimal numbers. It formats the initial value with one to six fraction digits in
 * the resource manager's default locale. It then relies on DecimalCaretListener to keep valid,
 * value and the background in step with the text.
 */
package unnamed;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import javax.swing.JTextField;

public final class DecimalTextField extends JTextField {
	static final Color INVALID_BACKGROUND;
	Color normalBackground;
	boolean valid;
	double value;
	DecimalFormat format;

	public DecimalTextField() {
		this(0.0);
	}

	public DecimalTextField(double defaultValue) {
		super();
		this.valid = true;
		this.value = defaultValue;
		this.format = new DecimalFormat("#####0.0#####", new DecimalFormatSymbols(ResourceManager.getDefaultLocale()));
		this.setText(this.format.format(defaultValue));
		// Captured before any tinting so the listener can restore it once the text becomes valid
		// again.
		this.normalBackground = this.getBackground();
		this.addCaretListener(new DecimalCaretListener(this));
	}

	public final boolean isValueValid() {
		return this.valid;
	}

	/**
	 * Returns 0.0 while the text is invalid, so callers check isValueValid to tell that case from
	 * a real zero.
	 */
	public final double getValue() {
		return this.valid ? this.value : 0.0;
	}

	public final void setValue(double value) {
		this.setText(this.format.format(value));
	}

	static {
		INVALID_BACKGROUND = new Color(255, 128, 128);
	}
}
