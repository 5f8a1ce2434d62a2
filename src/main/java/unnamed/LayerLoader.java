/*
 * Runnable that installs a layer model into a LayerTree by calling setLayers.
 */
package unnamed;

final class LayerLoader
	implements Runnable
{
	private LayerModel layers;
	private LayerTree tree;

	LayerLoader(LayerTree tree, LayerModel layers)
	{
		this.tree = tree;
		this.layers = layers;
	}


	public final void run()
	{
		tree.setLayers(layers);
	}
}
