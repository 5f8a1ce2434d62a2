/*
 * Serves as the view selector for a ZoomPanHandler. refresh only resets that view. The combo model
 * starts empty and is filled by nothing shown here, so getViews reads whatever it holds.
 * setSelectedView selects the item in the model first and then notifies the listeners.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * View selector of a 2D view. A 2D view has no named views: the list is empty, and a refresh shows
 * the whole drawing again.
 */
final class InteractionHandler implements ViewSelector {
    private final ZoomPanHandler view;
    private final DefaultComboBoxModel model = new DefaultComboBoxModel();
    /**
     * Raw list of SelectionListener. Duplicates are allowed, and each remove drops only the first
     * occurrence.
     */
    private final List listeners = new ArrayList();

    InteractionHandler(ZoomPanHandler view) {
        this.view = view;
    }

    public final void refresh() {
        this.view.resetView();
    }

    public final ComboBoxModel getComboBoxModel() {
        return this.model;
    }

    public final void setSelectedView(ViewItem viewItem) {
        // A null item is ignored, and no listener is told.
        if (viewItem != null) {
            this.model.setSelectedItem(viewItem);
            // Iterating over a copy lets a listener add or remove listeners while being notified.
            for (Object l : new ArrayList(this.listeners)) {
                ((SelectionListener) l).onSelected(viewItem);
            }
        }
    }

    public final ViewItem getSelectedView() {
        // Null when nothing is selected, as with the empty model.
        return (ViewItem) this.model.getSelectedItem();
    }

    public final ViewItem[] getViews() {
        final ViewItem[] views = new ViewItem[this.model.getSize()];
        for (int i = 0; i < views.length; i++) {
            views[i] = (ViewItem) this.model.getElementAt(i);
        }
        return views;
    }

    public final void addSelectionListener(SelectionListener listener) {
        this.listeners.add(listener);
    }

    public final void removeSelectionListener(SelectionListener listener) {
        this.listeners.remove(listener);
    }
}
