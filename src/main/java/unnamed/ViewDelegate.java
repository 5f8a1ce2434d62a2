/*
 * A ViewHost that forwards most calls to an ItemPicker but fixes its appearance: white background,
 * the white settings preset, zero offsets, and black or palette colours. When a layer array is
 * given, layer visibility comes from a snapshot taken at construction instead of from the picker.
 * View-change listeners are not stored.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;
import java.awt.Component;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

/**
 * A view host delegate with layer visibility matrix support.
 */
public final class ViewDelegate implements ViewHost {
	/**
	 * One shared white icon factory converts DXF colours for every instance.
	 */
	private static final IconFactory icons = IconFactory.getWhite();


	private final ItemPicker delegate;
	private final boolean monochrome;
	/**
	 * Null when no layers were passed; accepts then defers to the delegate.
	 */
	private Map layerVisibility;


	public ViewDelegate(ItemPicker delegate, boolean monochrome, DxfLAYER[] layers) {
		this.delegate = delegate;
		this.monochrome = monochrome;

		if (layers != null) {
			layerVisibility = new HashMap();
			for (int i = layers.length - 1; i >= 0; --i) {
				// Each layer's visibility is copied once, so later changes on the layer are not
				// seen. Because the loop runs downward, a duplicate layer keeps the value of its
				// lowest index.
				layerVisibility.put(layers[i], layers[i].isVisible() ? Boolean.TRUE : Boolean.FALSE);
			}
		}
	}

	public final Color getColor(DxfColor color, DxfLAYER layer) {
		// Monochrome ignores both colour and layer and returns black for everything.
		if (monochrome) {
			return Color.black;
		}
		return icons.toColor(color);
	}

	public final Visibility getMode() {
		// Reads the picker's visibility field directly.
		return this.delegate.visibility;
	}

	public final Component getViewComponent() {
		return delegate.getViewComponent();
	}

	public final Component getScrollComponent() {
		return delegate.getScrollComponent();
	}

	public final Color getBackground() {
		return Color.white;
	}

	public final RenderSettings getPaintSettings() {
		return DrawSettings.WHITE_SETTINGS;
	}


	public final void refresh() {
		delegate.refresh();
	}

	public final DrawCallback zoomTo(Rectangle2D bounds, boolean redraw) {
		return delegate.zoomTo(bounds, redraw);
	}

	public final DrawCallback zoomTo(Rectangle2D bounds, double margin, boolean redraw) {
		return delegate.zoomTo(bounds, margin, redraw);
	}

	public final void fitToModel() {
		delegate.fitToModel();
	}

	public final OverlayPainter2 getViewport() {
		return delegate.getViewport();
	}

	public final Drawing2 getViewController() {
		return delegate.getViewController();
	}

	public final ViewModel getViewModel() {
		return delegate.getViewModel();
	}


	public final boolean accepts(DxfLAYER layer) {
		if (layerVisibility != null) {
			// A layer missing from the snapshot yields null, which is not Boolean.FALSE, so it
			// counts as visible. Only layers recorded as hidden are refused.
			if (layerVisibility.get(layer) != Boolean.FALSE) {
				return true;
			}
			return false;
		}
		return delegate.accepts(layer);
	}


	public final boolean getFlagOr(String name, boolean defaultValue) {
		return delegate.getFlagOr(name, defaultValue);
	}


	public final double getOffsetX() {
		return 0;
	}

	public final double getOffsetY() {
		return 0;
	}


	public final void addListener(ViewChangeListener l) {
	}

	public final void removeListener(ViewChangeListener l) {
	}
}
