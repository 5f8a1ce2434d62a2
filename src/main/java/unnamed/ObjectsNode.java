/*
 * Tree node for the OBJECTS section. Its first child is the section's dictionary, followed by one
 * ObjectNode per section object in list order. It is never a leaf, and it has no value of its own,
 * exposing the section only through getEntity.
 */
package unnamed;

import de.torrino.dxf.file.DxfObject;

import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;

final class ObjectsNode extends BaseResultNode {

  private final ObjectsSection section;
  private final ObjectNode[] children;

  ObjectsNode(final ResultNode parent, final ObjectsSection section) {
    super(parent);

    this.section = section;
    final List objects = section.objects.getItems();

    // One extra slot holds the dictionary, e.g. three objects give four children with the
    // dictionary at index 0.
    this.children = new ObjectNode[objects.size() + 1];
    int k = 0;

    this.children[k++] = new ObjectNode(this, section.dictionary);

    for (final Object item : objects) {
      final DxfObject object = (DxfObject) item;
      this.children[k++] = new ObjectNode(this, object);
    }
  }

  @Override
  public final InfoContributor getEntity() {
    return this.section;
  }

  @Override
  public final DxfObject2 getValue() {
    return null;
  }

  @Override
  public final TreeNode getChildAt(final int childIndex) {
    return this.children[childIndex];
  }

  @Override
  public final int getChildCount() {
    return this.children.length;
  }

  @Override
  public final int getIndex(final TreeNode node) {
    // Identity scan from the end; returns -1 when the node isn't a child.
    int i = this.children.length - 1;
    while (i >= 0) {
      if (this.children[i] == node) {
        break;
      }
      --i;
    }
    return i;
  }

  @Override
  public final boolean getAllowsChildren() {
    return true;
  }

  @Override
  public final boolean isLeaf() {
    return false;
  }

  @Override
  public final Enumeration children() {
    return CollectionUtils.enumerate(CollectionUtils.listOf(this.children));
  }

  @Override
  public final String toString() {
    return "OBJECTS";
  }

}
