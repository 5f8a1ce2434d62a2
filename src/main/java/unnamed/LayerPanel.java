package unnamed;

import de.torrino.dxf.file.DxfLAYER;

/**
 * Layer model of the applet: holds the layers of the drawing last loaded and gives the page
 * access to them by name. Views and layer panels listen to it.
 */
public final class LayerPanel extends LayerModel {
	private LayerSource source;

	/**
	 * @param source layers to start with, may be null
	 */
	public LayerPanel(LayerSource source) {
		super();
		this.source = source;
	}

	/**
	 * Replaces the layers by those of the given source and tells the listeners.
	 *
	 * @param source new layers, may be null
	 */
	public void setLayerSnapshot(LayerSource source) {
		synchronized (this) {
			this.source = source;
		}
		fireModelChanged();
	}

	private synchronized DxfLAYER[] layers() {
		if (source == null || source.getLayers() == null) {
			return new DxfLAYER[0];
		}
		return boundLayers(source.getLayers());
	}

	private DxfLAYER findLayer(String name) {
		if (name != null) {
			final DxfLAYER[] layers = layers();
			for (int i = 0; i < layers.length; ++i) {
				if (name.equalsIgnoreCase(layers[i].getName())) {
					return layers[i];
				}
			}
		}
		return null;
	}

	/** @return names of all layers, in the order of the source */
	public String[] getLayerNames() {
		final DxfLAYER[] layers = layers();
		final String[] names = new String[layers.length];
		for (int i = 0; i < layers.length; ++i) {
			names[i] = layers[i].getName();
		}
		return names;
	}

	/** @return whether the named layer exists and is visible (names ignore case) */
	public boolean isLayerVisible(String name) {
		final DxfLAYER layer = findLayer(name);
		return layer != null && layer.isVisible();
	}

	/** Shows or hides the named layer; an unknown name changes nothing. */
	public void setLayerVisible(String name, boolean visible) {
		final DxfLAYER layer = findLayer(name);
		if (layer != null) {
			setVisible(layer, visible);
		}
	}

	@Override
	public synchronized String[] getGroupNames() {
		if (source == null) {
			return new String[0];
		}
		return new String[] {source.getName()};
	}

	@Override
	public synchronized DxfLAYER[] getLayers(String groupName) {
		if (source != null && (groupName == null || groupName.equals(source.getName()))) {
			return layers();
		}
		return null;
	}

	@Override
	public void invertVisibility() {
		final DxfLAYER[] layers = layers();
		for (int i = 0; i < layers.length; ++i) {
			setVisible(layers[i], !accepts(layers[i]));
		}
	}

	@Override
	public void setAllVisible(boolean visible) {
		final DxfLAYER[] layers = layers();
		for (int i = 0; i < layers.length; ++i) {
			setVisible(layers[i], visible);
		}
	}

	@Override
	public void restoreDefaults() {
		final DxfLAYER[] layers = layers();
		for (int i = 0; i < layers.length; ++i) {
			setVisible(layers[i], layers[i].wasVisible());
		}
	}

	@Override
	public void setVisible(DxfLAYER layer, boolean visible) {
		setLayerVisible(layer, layer.getName(), visible);
	}
}
