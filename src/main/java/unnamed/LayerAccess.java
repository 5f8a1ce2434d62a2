package unnamed;

/**
 * Layer access the page has on the applet.
 */
public interface LayerAccess {
	/** @return names of all layers of the loaded drawing */
	public String[] getLayerNames();

	public boolean isLayerVisible(String layerName);

	public void setLayerVisible(String layerName, boolean visible);
}
