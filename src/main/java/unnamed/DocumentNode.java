/*
 * Acts as a fixed tree node for one DXF document in a Swing tree. The children are made once in
 * the constructor and kept in a list that each TreeNode method reads. The item and the layer come
 * from the document, and the node reports null for its entity, colour, bounds and value.
 */
package unnamed;

import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfLAYER;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;

/**
 * Root node of one document in the DXF tree: its entities, then its OBJECTS section.
 */
final class DocumentNode implements ResultNode {
    private final TreeNode parent;
    private final DxfDocument document;
    private final List children = new ArrayList();

    DocumentNode(TreeNode parent, DxfDocument document) {
        this.parent = parent;
        this.document = document;
        final EntitiesSection entities = document.getEntitiesSection();
        if (entities != null) {
            // A missing entities section and a null collection of live entities both just leave
            // the node without entity children.
            final Collection live = entities.getLiveEntities();
            if (live != null) {
                for (Object entity : live) {
                    this.children.add(new EntityNode(this, (DxfEntity) entity));
                }
            }
        }
        final ObjectsSection objects = document.getObjectsSection();
        if (objects != null) {
            // It is added after the entities, so when present the OBJECTS node is the last child.
            this.children.add(new ObjectsNode(this, objects));
        }
    }

    public final InfoContributor getEntity() {
        return null;
    }

    public final DxfDocument getItem() {
        return this.document;
    }

    public final DxfColor getColor() {
        return null;
    }

    public final DxfLAYER getLayer() {
        return this.document.getRootLayer();
    }

    public final Extent getBounds() {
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

    public final TreeNode getParent() {
        return this.parent;
    }

    public final int getIndex(TreeNode node) {
        // Uses indexOf, so a node that is not a child gives -1.
        return this.children.indexOf(node);
    }

    public final boolean getAllowsChildren() {
        return true;
    }

    public final boolean isLeaf() {
        // Not a leaf, even for a document with no entities and no OBJECTS section.
        return false;
    }

    public final Enumeration children() {
        return CollectionUtils.enumerate(this.children);
    }

    public final String toString() {
        // The document name is the label a tree shows with its default renderer.
        return this.document.getName();
    }
}
