/*
 * Selection of view entries backed by a Swing combo-box model, with listeners for selections and
 * list changes and a refresh call.
 */
package unnamed;

import javax.swing.ComboBoxModel;

/**
 * Common interface for all view selector implementations.
 */
public interface ViewSelector {

	public void refresh();

	public ComboBoxModel getComboBoxModel();

	public void setSelectedView(ViewItem viewItem);

	public ViewItem getSelectedView();

	public ViewItem[] getViews();

	public void addSelectionListener(SelectionListener listener);

	public void removeSelectionListener(SelectionListener listener);
}
