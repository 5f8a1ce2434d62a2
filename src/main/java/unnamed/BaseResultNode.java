package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import javax.swing.tree.TreeNode;

/**
 * Base of the nodes of the DXF tree. Document, color and layer come from the parent unless a node
 * knows better.
 */
abstract class BaseResultNode implements ResultNode {
    private final ResultNode parent;

    BaseResultNode(ResultNode parent) {
        this.parent = parent;
    }

    public final TreeNode getParent() {
        return this.parent;
    }

    public final DxfDocument getItem() {
        return this.parent != null ? this.parent.getItem() : null;
    }

    public DxfColor getColor() {
        return this.parent != null ? this.parent.getColor() : null;
    }

    public DxfLAYER getLayer() {
        return this.parent != null ? this.parent.getLayer() : null;
    }

    /**
     * Nodes know no bounds of their own.
     */
    public Extent getBounds() {
        return null;
    }
}
