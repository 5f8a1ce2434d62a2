/*
 * Wraps any object as a childless leaf of the DXF tree. The two getters hand the object back only
 * when it has the type asked for, and null otherwise. The optional label replaces the object's
 * text in the tree.
 */
package unnamed;

import java.util.Collections;
import java.util.Enumeration;

import javax.swing.tree.TreeNode;

/**
 * Leaf of the DXF tree for one object or table entry.
 */
final class ObjectNode extends BaseResultNode {
    private final Object object;
    private final String label;

    ObjectNode(ResultNode parent, Object object) {
        this(parent, object, null);
    }

    ObjectNode(ResultNode parent, Object object, String label) {
        super(parent);
        this.object = object;
        this.label = label;
    }

    /**
     * Null when the object is not an InfoContributor; the same object may also be returned by
     * getValue.
     */
    public final InfoContributor getEntity() {
        return this.object instanceof InfoContributor ? (InfoContributor) this.object : null;
    }

    public final DxfObject2 getValue() {
        return this.object instanceof DxfObject2 ? (DxfObject2) this.object : null;
    }

    /**
     * No index is valid, because a leaf has no children.
     */
    public final TreeNode getChildAt(int childIndex) {
        throw new ArrayIndexOutOfBoundsException(childIndex);
    }

    public final int getChildCount() {
        return 0;
    }

    public final int getIndex(TreeNode node) {
        return -1;
    }

    public final boolean getAllowsChildren() {
        return false;
    }

    public final boolean isLeaf() {
        return true;
    }

    public final Enumeration children() {
        return Collections.emptyEnumeration();
    }

    /**
     * The label given, else the object's own text.
     */
    public final String toString() {
        // String.valueOf shows a null object as "null".
        return this.label != null ? this.label : String.valueOf(this.object);
    }
}
