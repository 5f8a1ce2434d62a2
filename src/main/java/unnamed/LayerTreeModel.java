/*
 * Tree model whose nodes come from LayerTree.createRootNode and which asks nodes whether they
 * allow children.
 */
package unnamed;

import javax.swing.tree.DefaultTreeModel;

final class LayerTreeModel extends DefaultTreeModel
{
	public LayerTreeModel(LayerTree tree, LayerModel layers)
	{
		super(LayerTree.createRootNode(tree, layers), true);
	}
}
