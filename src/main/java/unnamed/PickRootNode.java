/*
 * Hidden root of the pick tree, holding one DocumentNode per non-null document passed in, in
 * argument order. It has no parent and always reports itself as a non-leaf, even with no
 * documents.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;

final class PickRootNode implements TreeNode {

  private final List items;

  public final TreeNode getChildAt(final int childIndex) {
    return (TreeNode) this.items.get(childIndex);
  }

  public final int getChildCount() {
    return this.items.size();
  }

  public final TreeNode getParent() {
    return null;
  }

  public final int getIndex(final TreeNode node) {
    // Returns -1 for a node that isn't a child; the argument must be a DocumentNode or null.
    return this.items.indexOf((DocumentNode) node);
  }

  public final boolean getAllowsChildren() {
    return true;
  }

  public final boolean isLeaf() {
    return false;
  }

  public final Enumeration children() {
    return CollectionUtils.enumerate(this.items);
  }

  PickRootNode(final DxfDocument... items) {
    this.items = new ArrayList();

    for (final DxfDocument item : items) {
      if (item != null) {
        this.items.add(new DocumentNode(this, item));
      }
    }
  }
}
