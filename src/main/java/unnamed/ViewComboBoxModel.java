/*
 * Combo-box model that lists standard camera orientations followed by a single model's drawings,
 * and applies the chosen entry to the host window. It rebuilds its items whenever the host's view
 * model reports a change and preselects the active drawing. Selection listeners are notified after
 * each rebuild and after each real selection change. A selected entry is applied to the host
 * before the listeners hear of it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * A JComboBox standard view selection model.
 */
public final class ViewComboBoxModel extends DefaultComboBoxModel implements ViewSelector {
	static {
		// Registers the resource bundle when the class loads, before any instance exists.
		ResourceManager.addAppResourceBase("de.torrino.dxf.view.standard.spatial.ViewStandardSpatialResourceBundle");
	}


	/**
	 * The angle between a cube diagonal and a coordinate axis, about 0.9553 rad, used to tilt the
	 * isometric views.
	 */
	private static final double ISO_ANGLE = Math.acos(1 / Math.sqrt(3));


	/**
	 * Standard views.
	 */
	@SuppressWarnings("MismatchedReadAndWriteOfArray")
	private final ViewEntry[] standardViews;
	/**
	 * available top views
	 */
	@SuppressWarnings("MismatchedReadAndWriteOfArray")
	private final ViewEntry[] topViews;

	/**
	 * initialize topViews and standardViews arrays
	 */
	{
		// Six axis views come first, followed by four isometric ones. Each isometric view is first
		// turned about Z and then tilted by ISO_ANGLE about a horizontal axis.
		standardViews = new ViewEntry[]{
				new StandardViewEntry(this, "vmVIEW_3TOP", Rotation.fromEuler(0.0, 0.0, 0.0), (byte) 0),
				new StandardViewEntry(this, "vmVIEW_3BOTTOM", Rotation.fromEuler(0.0, 0.0, Math.PI), (byte) 0),
				new StandardViewEntry(this, "vmVIEW_3LEFT", Rotation.fromEuler(-Math.PI / 2, 0.0, Math.PI / 2), (byte) 0),
				new StandardViewEntry(this, "vmVIEW_3RIGHT", Rotation.fromEuler(-Math.PI / 2, 0.0, -Math.PI / 2), (byte) 0),
				new StandardViewEntry(this, "vmVIEW_3FRONT", Rotation.fromEuler(-Math.PI / 2, 0.0, 0.0), (byte) 0),
				new StandardViewEntry(this, "vmVIEW_3BACK", Rotation.fromEuler(Math.PI / 2, Math.PI, 0.0), (byte) 0),

				new StandardViewEntry(this, "vmVIEW_3SWISO", Rotation.fromAxisAngle(0.0, 0.0, 1.0, Math.PI / 4).multiply(Rotation.fromAxisAngle(-1.0, 1.0, 0.0, ISO_ANGLE)), (byte) 0),
				new StandardViewEntry(this, "vmVIEW_3SEISO", Rotation.fromAxisAngle(0.0, 0.0, 1.0, -Math.PI / 4).multiply(Rotation.fromAxisAngle(-1.0, -1.0, 0.0, ISO_ANGLE)), (byte) 0),
				new StandardViewEntry(this, "vmVIEW_3NWISO", Rotation.fromAxisAngle(0.0, 0.0, 1.0, 2.356194490192345).multiply(Rotation.fromAxisAngle(1.0, 1.0, 0.0, ISO_ANGLE)), (byte) 0),
				new StandardViewEntry(this, "vmVIEW_3NEISO", Rotation.fromAxisAngle(0.0, 0.0, 1.0, 3.9269908169872414).multiply(Rotation.fromAxisAngle(1.0, -1.0, 0.0, ISO_ANGLE)), (byte) 0),
		};

		// The top-only list offers just top and bottom, built with the extra true argument.
		topViews = new ViewEntry[]{
				new StandardViewEntry(this, "vmVIEW_3TOP", Rotation.fromEuler(0.0, 0.0, 0.0), true, (byte) 0),
				new StandardViewEntry(this, "vmVIEW_3BOTTOM", Rotation.fromEuler(0.0, 0.0, Math.PI), true, (byte) 0),
		};
	}

	/**
	 * Holds SelectionListeners in insertion order; duplicates are kept, so a listener added twice
	 * is notified twice.
	 */
	private final Collection listeners = new LinkedList();

	final ViewWindow host;


	public ViewComboBoxModel(ViewWindow host) {
		this.host = host;
		// The listener calls rebuildItems on every view-model change, and it is registered before
		// the first rebuild.
		host.getViewModel().addListener(new ViewSelectorListener(this));
		rebuildItems();
	}

	public final void rebuildItems() {
		removeAllElements();

		List list = new ArrayList(host.getViewListeners());
		// Orientation entries appear only with several models, or with exactly one whose drawing
		// bounds are invalid. With no model, or one model with valid bounds, the list starts
		// directly with drawings.
		if (list.size() > 1 ||
				(list.size() == 1 && !((ViewListener) list.get(0)).getDrawing().getModelBounds().isValid())) {
			ViewEntry[] entries = host.isTopOnly() ? topViews : standardViews;

			for (int i = 0, len = entries.length; i < len; i++) {
				this.addElement(entries[i]);
			}
		}

		int selectedIndex = 0;

		ViewListener view;
		for (Iterator i = list.iterator(); i.hasNext(); ) {
			view = (ViewListener) i.next();
			// Drawings are listed only when there is exactly one model; with several models this
			// loop adds nothing.
			if (list.size() == 1) {
				Drawing active = view.getActiveDrawing();
				Drawing[] drawings = view.getDrawings();

				for (int i1 = 0, len1 = drawings.length; i1 < len1; i1++) {
					Drawing drawing = drawings[i1];
					if (drawing == active) {
						// The size is read before the add, so it is the active drawing's index;
						// with ten orientation entries and the active drawing second, it is 11.
						selectedIndex = this.getSize();
					}

					this.addElement(new DrawingEntry(drawing, (byte) 0));
				}
			}
		}

		SelectionListener listener;
		// Listeners hear onChanged before the selection is set, so they see the new items first.
		for (Iterator i = listeners.iterator(); i.hasNext(); listener.onChanged()) {
			listener = (SelectionListener) i.next();
		}

		// Index 0 is the first orientation entry, or the first drawing when nothing matched. On an
		// empty list getElementAt returns null, which clears the selection.
		this.setSelectedItem(this.getElementAt(selectedIndex));
	}

	public final void setSelectedItem(Object anObject) {
		Object selectedItem = getSelectedItem();
		// removeAllElements clears the selection, so after a rebuild a non-null item is always
		// applied again even if it equals the old one. Outside a rebuild, an equal item is
		// ignored, and null is accepted only while something is selected.
		if (selectedItem != null && !selectedItem.equals(anObject) ||
				selectedItem == null && anObject != null) {
			super.setSelectedItem(anObject);

			// Listeners are told even when the new item is null; only apply is skipped in that
			// case.
			if (anObject != null) {
				((ViewEntry) anObject).apply(host);
			}

			ViewEntry entry = (ViewEntry) anObject;
			SelectionListener listener;
			for (Iterator i = listeners.iterator(); i.hasNext(); listener.onSelected(entry)) {
				listener = (SelectionListener) i.next();
			}
		}
	}

	public final void refresh() {
		ViewEntry selectedItem = (ViewEntry) getSelectedItem();
		// Without a selection this does nothing; otherwise the current entry is applied to the
		// host again.
		if (selectedItem != null) {
			selectedItem.apply(host);
		}
	}

	public final ComboBoxModel getComboBoxModel() {
		return this;
	}

	public final void setSelectedView(ViewItem item) {
		// A null item is ignored instead of clearing the selection. A non-ViewEntry item throws
		// ClassCastException in setSelectedItem.
		if (item != null) {
			this.setSelectedItem(item);
		}

	}

	public final ViewItem getSelectedView() {
		return (ViewItem) this.getSelectedItem();
	}

	public final ViewItem[] getViews() {
		// Builds a new array on each call, so later rebuilds do not alter a returned array.
		ViewItem[] views = new ViewItem[getSize()];

		for (int i = 0; i < views.length; ++i) {
			views[i] = (ViewItem) this.getElementAt(i);
		}

		return views;
	}

	public final void addSelectionListener(SelectionListener listener) {
		listeners.add(listener);
	}

	public final void removeSelectionListener(SelectionListener listener) {
		listeners.remove(listener);
	}
}
