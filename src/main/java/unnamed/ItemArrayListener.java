/*
 * Receives an array of LayerItem results in a single callback.
 */
package unnamed;

public interface ItemArrayListener {

	public void onResults(LayerItem[] results);
}
