/*
 * Represents the TABLES section as a Swing tree node whose children are TableCollectionNode
 * objects. They are built once in the constructor, one per table collection in list order, and
 * each is given this node as its parent. All TreeNode queries are answered from that fixed list,
 * and the node carries no entity or value.
 */
package unnamed;

import de.torrino.dxf.file.DxfTables$TableCollection;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;

/**
 * Node for the TABLES section: one child per table collection, in the given order.
 */
final class TablesNode extends BaseResultNode {
    private final List children;

    TablesNode(ResultNode parent, List tableCollections) {
        super(parent);
        this.children = new ArrayList(tableCollections.size());
        // Every element must be a DxfTables$TableCollection; any other type throws
        // ClassCastException here.
        for (Object collection : tableCollections) {
            this.children.add(new TableCollectionNode(this, (DxfTables$TableCollection) collection));
        }
    }

    public final InfoContributor getEntity() {
        return null;
    }

    public final DxfObject2 getValue() {
        return null;
    }

    public final TreeNode getChildAt(int childIndex) {
        return (TreeNode) this.children.get(childIndex);
    }

    public final int getChildCount() {
        return this.children.size();
    }

    public final int getIndex(TreeNode node) {
        // Gives -1 for a node that is not one of the children.
        return this.children.indexOf(node);
    }

    public final boolean getAllowsChildren() {
        return true;
    }

    /**
     * Stays a non-leaf even when there are no table collections.
     */
    public final boolean isLeaf() {
        return false;
    }

    public final Enumeration children() {
        return CollectionUtils.enumerate(this.children);
    }

    public final String toString() {
        return "TABLES";
    }
}
