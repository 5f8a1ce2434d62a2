/*
 * A tree node whose style and layer are computed by walking up to the root, with each node
 * applying its own effect entity, if any, to what its parent gives. The constructor copies the
 * children and makes itself their parent; a node built with no children reports an empty list.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class TreeNode2 {
    private List children;
    public TreeNode2 parent;

    public TreeNode2(final Collection children) {
        this.children = new ArrayList(children);
        for (final Iterator it = children.iterator(); it.hasNext(); ) {
            final TreeNode2 tn = (TreeNode2) it.next();
            tn.parent = this;
        }
    }

    public TreeNode2() { }

    public final List getChildren() { return (this.children != null) ? Collections.unmodifiableList(this.children) : Collections.emptyList();}

    public abstract Entity getEffect();

    public final TreeNode2[] getAncestry() {
        final List list = new LinkedList();
        list.add(this);
        // Inserting each ancestor at the front gives the root first and this node last.
        for (TreeNode2 p = this.parent; p != null; p = p.parent) list.add(0, p);

        return (TreeNode2[]) list.toArray(new TreeNode2[list.size()]);
    }

    public final DxfColor getStyle() {
        // The root starts from white, and a node without an effect passes its parent's style on
        // unchanged.
        final DxfColor parentStyle = (this.parent != null) ? this.parent.getStyle() : DxfColor.WHITE;

        final Entity e = getEffect();

        return (e != null) ? e.withColor(parentStyle, getLayer()) : parentStyle;
    }

    public DxfLAYER getLayer() {
        final DxfLAYER parentLayer = (this.parent != null) ? this.parent.getLayer() : null;

        final Entity e = getEffect();

        return (e != null) ? e.mapLayer(parentLayer) : parentLayer;
    }

    public DxfDocument getSource() {return (this.parent != null) ? this.parent.getSource() : null;}

    public static void collectLeaves(final TreeNode2 cp, final Collection leaves) {
        final List children = cp.getChildren();
        // A node with no children is itself a leaf; otherwise the leaves are gathered depth first
        // in child order.
        if (children.isEmpty()) leaves.add(cp);
        else for (final Iterator it = children.iterator(); it.hasNext(); ) collectLeaves((TreeNode2) it.next(), leaves);
    }
}
