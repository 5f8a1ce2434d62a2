/*
 * Immutable record of one tool bar component placed by ToolBarLayout: the component, its preferred
 * size, its x position in the row and whether it is a tool bar separator.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JToolBar;

final class ToolBarEntry {

	final Component component;
	final Dimension size;
	final int x;
    final boolean isSeparator;

	private ToolBarEntry(Component component, Dimension size, int x) {
		super();
		this.component = component;
		this.size = size;
		this.x = x;
		this.isSeparator = (component instanceof JToolBar.Separator);
	}

	/**
	 * Copies an entry with a new x position, for entries that move into the next row.
	 */
	private ToolBarEntry(ToolBarEntry orig, int x) {
		super();
		this.component = orig.component;
		this.size = orig.size;
		this.x = x;
		this.isSeparator = orig.isSeparator;
	}

	/** Package-visible constructor; the extra argument is ignored. */
	ToolBarEntry(Component component, Dimension size, int x, byte ignored) {
		this(component, size, x);
	}

	/** Package-visible copy constructor; the extra argument is ignored. */
	ToolBarEntry(ToolBarEntry orig, int x, byte ignored) {
		this(orig, x);
	}
}
