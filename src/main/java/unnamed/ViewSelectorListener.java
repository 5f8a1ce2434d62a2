/*
 * Rebuilds the combo-box model's items on every model-change event.
 */
package unnamed;

final class ViewSelectorListener implements ModelChangeListener {
	private ViewComboBoxModel model;

	ViewSelectorListener(ViewComboBoxModel model) {
		this.model = model;
	}

	public final void onChanged() {
		this.model.rebuildItems();
	}
}
