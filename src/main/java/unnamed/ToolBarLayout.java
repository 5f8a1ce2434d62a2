/*
 * Layout manager that wraps a JToolBar's visible components into rows no wider than the bar, with
 * 2-pixel gaps between components and between rows. Measuring and placing share layoutRows, which
 * walks the components once and fills the current row. On overflow it cuts the row after its last
 * separator, so groups stay together. Moved entries are re-positioned from the left inset of the
 * next row, and the walk also totals the wrapped size used as the preferred size.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JToolBar;

/**
 * Layout for a tool bar which wraps its components into multiple rows.
 */
final class ToolBarLayout implements LayoutManager {

	private final JToolBar toolBar;

	private ToolBarLayout(JToolBar toolBar) {
		super();
		this.toolBar = toolBar;
	}

	/** Package-visible constructor; the extra argument is ignored. */
	ToolBarLayout(JToolBar toolBar, byte ignored) {
		this(toolBar);
	}

	/**
	 * Components are read from the tool bar on every pass, so nothing is tracked here.
	 */
	public final void addLayoutComponent(String name, Component comp) {}

	public final void removeLayoutComponent(Component comp) {}

	public final Dimension preferredLayoutSize(Container target) {
		return layoutRows(false);
	}

	/**
	 * The widest and tallest minimum sizes among the visible components plus the insets, which is
	 * room for one component at a time.
	 */
	public final Dimension minimumLayoutSize(Container target) {
		Dimension ret = new Dimension();

		synchronized (target.getTreeLock()) {
			Component[] components = target.getComponents();

			for (Component component : components)
                if (component.isVisible()) {
					Dimension componentSize = component.getMinimumSize();
					ret.width = Math.max(ret.width, componentSize.width);
					ret.height = Math.max(ret.height, componentSize.height);
				}
		}

		Insets insets = target.getInsets();
		ret.width += insets.left + insets.right;
		ret.height += insets.top + insets.bottom;

		return ret;
	}

	/**
	 * Width of the visible components laid side by side with 2-pixel gaps; widths 20, 30 and 40
	 * give 94 plus the side insets. The height is that of the tallest component.
	 */
	private Dimension sizeInOneRow() {
		Dimension ret = new Dimension();

		synchronized (toolBar.getTreeLock()) {
			Component[] components = toolBar.getComponents();

			for (Component component : components)
                if (component.isVisible()) {
					Dimension componentSize = component.getPreferredSize();

					if (ret.width > 0)
                        ret.width += 2;
                    ret.width += componentSize.width;

					ret.height = Math.max(ret.height, componentSize.height);
				}
		}

		Insets insets = toolBar.getInsets();
		ret.width += insets.left + insets.right;
		ret.height += insets.top + insets.bottom;

		return ret;
	}

	public final void layoutContainer(Container target) {
		layoutRows(true);
	}

	private Dimension layoutRows(boolean doLayout) {
		synchronized (toolBar.getTreeLock()) {
			int rowBreakWidth = toolBar.getWidth();
			// Before the bar has a width there is nothing to wrap against, so the unwrapped size
			// is returned and no component is placed.
			if (rowBreakWidth == 0)
                return sizeInOneRow();

			Dimension minimumLayoutSize = new Dimension();

			// rowMinPos is the x of the next entry and rowPos the y of the current row;
			// rowBreakWidth becomes the usable width inside the insets.
			Insets rowInsets = toolBar.getInsets();
            int rowMinPos = rowInsets.left;
			int rowPos = rowInsets.top;
            rowBreakWidth -= rowInsets.left + rowInsets.right;

			Dimension rowSize = new Dimension();
			List<ToolBarEntry> rowContent = new LinkedList<ToolBarEntry>();

			Component[] components = toolBar.getComponents();

			for (Component component : components)
                if (component.isVisible()) {
					// Gap between components
					if (!rowContent.isEmpty()) {
                        // The gap is counted before the overflow test, so a component must fit
                        // together with its leading gap.
                        rowMinPos += 2;
                        rowSize.width += 2;
                    }
                    Dimension componentSize = component.getPreferredSize();

					if (rowSize.width == 0) {
                        // The first component of a row always fits; it is added at the end of the loop body.
					} else if (rowSize.width + componentSize.width > rowBreakWidth) {
						// Start a new row!
						int largestGroup = -1;

						// A separator that no longer fits stays at the end of the current row
						if (component instanceof JToolBar.Separator) {
							rowContent.add(new ToolBarEntry(component, componentSize, rowMinPos, (byte) 0));
							component = null;
						}

						// Find the last separator
						int elemIndex = 0;

						for (ToolBarEntry entry : rowContent) {
							if (entry.isSeparator)
								largestGroup = elemIndex;

							elemIndex++;
						}

						// largestGroup becomes the cut index: entries from it on move to the next
						// row. With [A, B, Sep, C, D] the last separator is at 2, so C and D move.
						// With no separator, or with one only at index 0, only the last entry
						// moves, so [A, B, C] keeps A and B.
						if (largestGroup > 0)
                            largestGroup++;
                        else
							largestGroup = rowContent.size() - 1;

						// Mmm, if the largest group is 0, we will make it 1!
						if (largestGroup == 0)
                            largestGroup = 1;

						// Now for the new row
						List<ToolBarEntry> newRowContent = new LinkedList<ToolBarEntry>();
						Dimension newRowSize = new Dimension();

						// A cut at the row's end, as for a single entry or a trailing separator,
						// closes the row unchanged. A trailing separator adds no width: its x
						// minus the 2-pixel gap marks where the previous component ends.
						if (largestGroup == rowContent.size()) {
							// Complete line!

							ToolBarEntry lastEntry = rowContent.get(largestGroup - 1);

							// Account for the finished row
							if (lastEntry.isSeparator)
								minimumLayoutSize.width = Math.max(minimumLayoutSize.width,
										lastEntry.x - 2 - rowInsets.left);
							else
								minimumLayoutSize.width = Math.max(minimumLayoutSize.width,
										lastEntry.x + lastEntry.size.width - rowInsets.left);

							if (minimumLayoutSize.height > 0)
                                minimumLayoutSize.height += 2;
                            minimumLayoutSize.height += rowSize.height;

                            rowMinPos = rowInsets.left;
						} else {
                            rowMinPos = rowInsets.left;

							// The kept part's height is rebuilt during the walk, so it is complete
							// once the first moved entry closes the row.
							rowSize.height = 0;

							elemIndex = 0;
							ToolBarEntry lastEntry = null;

							ListIterator<ToolBarEntry> iter = rowContent.listIterator();

							while (iter.hasNext()) {
								ToolBarEntry current = iter.next();

								// The first moved entry starts the new row at the left inset, and
								// the others follow after 2-pixel gaps.
								if (elemIndex >= largestGroup) {
									iter.remove();

									if (elemIndex == largestGroup) {
										// Account for the finished row
										if (lastEntry.isSeparator)
											minimumLayoutSize.width = Math.max(minimumLayoutSize.width,
													lastEntry.x - 2 - rowInsets.left);
										else
											minimumLayoutSize.width = Math.max(minimumLayoutSize.width,
													lastEntry.x + lastEntry.size.width - rowInsets.left);

										if (minimumLayoutSize.height > 0)
                                            minimumLayoutSize.height += 2;
                                        minimumLayoutSize.height += rowSize.height;

										rowMinPos = rowInsets.left;
									} else {
                                        rowMinPos += 2;
                                        newRowSize.width += 2;
                                    }

    								newRowContent.add(new ToolBarEntry(current, rowMinPos, (byte) 0));

									rowMinPos += current.size.width;
                                    newRowSize.width += current.size.width;
									newRowSize.height = Math.max(newRowSize.height, current.size.height);
								} else
                                    rowSize.height = Math.max(rowSize.height, current.size.height);
                                lastEntry = current;

								elemIndex++;
							}
						}

						if (doLayout) {
							// Each component is centred vertically in its row; a 16-pixel
							// component in a 24-pixel row sits 4 pixels below the row top.
							int rowAlignment = rowSize.height;

							for (ToolBarEntry entry : rowContent) {
								entry.component.setSize(entry.size);
								entry.component.setLocation(entry.x, rowPos + (rowAlignment - entry.size.height) / 2);
							}
						}

						rowPos += 2 + rowSize.height;

						rowContent = newRowContent;
						rowSize = newRowSize;

						if (!rowContent.isEmpty()) {
                            rowMinPos += 2;
                            rowSize.width += 2;
                        }
                    }

					// component is null only for an overflowing separator that was already added
					// to the finished row.
					if (component != null) {
						rowContent.add(new ToolBarEntry(component, componentSize, rowMinPos, (byte) 0));
                        rowSize.width += componentSize.width;
						rowMinPos += componentSize.width;
						rowSize.height = Math.max(rowSize.height, componentSize.height);
					}
				}

			if (doLayout) {
				int rowAlignment = rowSize.height;

				for (ToolBarEntry entry : rowContent) {
					entry.component.setSize(entry.size);
					entry.component.setLocation(entry.x, rowPos + (rowAlignment - entry.size.height) / 2);
				}
			}

			// The last row is never closed inside the loop, so its width and height are added
			// here.
			minimumLayoutSize.width = Math.max(rowSize.width, minimumLayoutSize.width);
			if (minimumLayoutSize.height > 0)
                minimumLayoutSize.height += 2;
            minimumLayoutSize.height += rowSize.height;

			// All widths so far are measured inside the insets, so both sides are added once here.
			minimumLayoutSize.width += rowInsets.right + rowInsets.left;
			minimumLayoutSize.height += rowInsets.top + rowInsets.bottom;

			return minimumLayoutSize;
		}
	}
}
