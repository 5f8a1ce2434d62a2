/*
 * Tree leaf for one DxfLAYER whose expanded flag mirrors that layer's visibility. Toggling changes
 * the visibility through the tree's layer model when there is one, and otherwise on the layer
 * directly. Layer model callbacks make the tree's LayerTreeModel, if it uses one, report this node
 * as changed.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Leaf of the layer tree for one layer. Toggling it switches the layer on or off in the layer
 * model; it follows visibility changes the model reports.
 */
final class LayerLeaf extends DefaultMutableTreeNode implements LayerItem2, LayerListener {
    private final LayerTree tree;
    private final DxfLAYER layer;

    LayerLeaf(LayerTree tree, DxfLAYER layer) {
        // The user object is the layer name, and false forbids children, which makes the node a
        // leaf.
        super(layer.getName(), false);
        this.tree = tree;
        this.layer = layer;
    }

    public final DxfLAYER getLayer() {
        return this.layer;
    }

    public final boolean isExpanded() {
        return this.layer.isVisible();
    }

    public final void setExpanded(boolean expanded) {
        // If the tree has a layer model, the change goes through it; only without one is the layer
        // switched directly.
        if (this.tree.layers != null) {
            this.tree.layers.setVisible(this.layer, expanded);
        } else {
            this.layer.setVisible(expanded);
        }
    }

    public final void toggleExpanded() {
        // Reads the current visibility, so a toggle always flips whatever the layer shows now.
        this.setExpanded(!this.isExpanded());
    }

    public final String getLabel() {
        return this.layer.getName();
    }

    public final Icon getIcon() {
        return IconFactory.iconForColor(this.layer.getColor(), this.tree.layerFilter, false);
    }

    public final void layerChanged(DxfLAYER layer, boolean visible) {
        // Events for other layers are ignored, as are trees whose model is no LayerTreeModel.
        if (layer == this.layer && this.tree.getModel() instanceof LayerTreeModel) {
            ((LayerTreeModel) this.tree.getModel()).nodeChanged(this);
        }
    }

    public final void modelChanged(LayerModel layerModel) {
        // Any whole-model change refreshes this node, whichever layers it touched.
        if (this.tree.getModel() instanceof LayerTreeModel) {
            ((LayerTreeModel) this.tree.getModel()).nodeChanged(this);
        }
    }
}
