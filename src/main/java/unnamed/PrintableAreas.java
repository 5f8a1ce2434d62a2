package unnamed;

import javax.print.attribute.HashPrintRequestAttributeSet;

/**
 * Print request attributes collected for the applet's print dialog and print job: the printable
 * area and whatever the paper actions add.
 */
public final class PrintableAreas extends HashPrintRequestAttributeSet {
	private static final long serialVersionUID = 1L;

	public PrintableAreas() {
		super();
	}
}
