/*
 * Swing tree that lists the layers of a LayerModel, grouped by group name, and rebuilds its whole
 * model whenever the layer model reports a change. createRootNode builds the nodes and registers
 * each leaf as a listener on the model. setLayers detaches those leaves again before it replaces
 * the model. Mouse presses toggle a node's own expanded flag and do not fold JTree rows. Display
 * options and the layer filter only trigger a repaint.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public final class LayerTree
	extends JTree
	implements LayerListener
{

	LayerModel layers;

	boolean showLayerNames = true;
	boolean showEmptyLayers = true;

	IconFactory layerFilter = IconFactory.getBlack();


	/**
	 * Create a new layer tree.
	 */
	public LayerTree(LayerModel layers, boolean showLayerNames, boolean showEmptyLayers)
	{
		super((TreeNode) null);
		this.showLayerNames = showLayerNames;
		this.showEmptyLayers = showEmptyLayers;
		setRootVisible(false);
		setCellRenderer(new LayerTreeCellRenderer());
		setToggleClickCount(Integer.MAX_VALUE); // disable node expansion toggle on double click
		addMouseListener(new LayerTreeMouseListener(this));
		ToolTipManager.sharedInstance().registerComponent(this);
		setLayers(layers);
	}


	@Override
	public final String getToolTipText(MouseEvent e)
	{
		TreePath path = getPathForLocation(e.getX(), e.getY());
		if (path != null)
		{
			LayerItem2 item = (LayerItem2) path.getLastPathComponent();
			return item.getLabel();
		}
		return null;
	}

	public final void invertLayers()
	{
		if (layers != null)
		{
			layers.invertVisibility();
		}
	}

	public final void showAllLayers()
	{
		if (layers != null)
		{
			layers.setAllVisible(true);
		}
	}

	public final void restoreLayerDefaults()
	{
		if (layers != null)
		{
			layers.restoreDefaults();
		}
	}


	/**
	 * Change the assigned layer list
	 *
	 * @param layers the new layer list
	 */
	public final void setLayers(LayerModel layers)
	{
		// Detaches this tree and its old leaves from the previous model so it stops notifying them.
		if (this.layers != null)
		{
			this.layers.removeListener(this);
			// Leaves were registered by createRootNode, so the old tree is walked to unregister
			// each one.
			for (Enumeration e = ((DefaultMutableTreeNode) getModel().getRoot()).breadthFirstEnumeration(); e.hasMoreElements();)
			{
				final Object node = e.nextElement();
				if (node instanceof LayerLeaf)
				{
					this.layers.removeListener((LayerLeaf) node);
				}
			}
		}
		this.layers = layers;
		removeAll();
		if (layers != null)
		{
			setModel(new LayerTreeModel(this, layers));
			// With a single group, that group's node is the hidden root and its layers are
			// top-level rows, so root handles are needed only for more than one group.
			setShowsRootHandles(layers.getGroupNames().length > 1);
			// Goes from the last row upward, because expanding row i inserts rows only after it
			// and leaves the indices still to visit unchanged.
			for (int i = getRowCount()-1; i >= 0; --i)
			{
				if (isCollapsed(i))
				{
					expandRow(i);
				}
			}
			// The tree registers itself only after the new nodes exist, so modelChanged cannot
			// fire for a half-built model.
			this.layers.addListener(this);
		}
		else
		{
			setModel(null);
		}
	}

	public final void modelChanged(final LayerModel layers)
	{
		// The rebuild is handed to BackgroundWorker.runOnEventThread through a LayerLoader, which
		// ends in setLayers.
		BackgroundWorker.runOnEventThread(new LayerLoader(this, layers));
	}


	@Override
	protected final void paintComponent(Graphics g)
	{
		g.setColor(getBackground());
		Rectangle b = getBounds();
		g.fillRect(b.x, b.y, b.width, b.height);
		super.paintComponent(g);
	}



	public final void layerChanged(DxfLAYER layer, boolean force)
	{
	}



	public final void setDisplayOptions(boolean showLayerNames, boolean showEmptyLayers)
	{
		// Repaints only when one of the two flags actually changes.
		if (showLayerNames != this.showLayerNames || showEmptyLayers != this.showEmptyLayers)
		{
			this.showLayerNames = showLayerNames;
			this.showEmptyLayers = showEmptyLayers;
			repaint();
		}
	}


	public final void setLayerFilter(IconFactory filter)
	{
		layerFilter = filter;
		repaint();
	}


	static TreeNode createRootNode(LayerTree tree, LayerModel layers)
	{
		LayerNode root;
		final String[] groups;
		// One group: that group's node becomes the root, which the tree hides. Otherwise a
		// "<root>" node holds one child per group, and that includes the case of zero groups,
		// which gives an empty root.
		if ((groups = layers.getGroupNames()).length == 1)
		{
			root = new LayerNode(tree, groups[0]);
			for (DxfLAYER layer : layers.getLayers(groups[0]))
			{
				LayerLeaf leaf = new LayerLeaf(tree, layer);
				layers.addListener(leaf);
				root.add(leaf);
			}
		}
		else
		{
			root = new LayerNode(tree, "<root>");
			for (String group : groups)
			{
				LayerNode node = new LayerNode(tree, group);
				for (DxfLAYER layer : layers.getLayers(group))
				{
					LayerLeaf leaf = new LayerLeaf(tree, layer);
					layers.addListener(leaf);
					node.add(leaf);
				}
				root.add(node);
			}
		}
		return root;
	}

}
