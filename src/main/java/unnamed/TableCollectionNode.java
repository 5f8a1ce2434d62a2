/*
 * Tree node for one symbol table collection, with one ObjectNode child per entry, labeled by the
 * entry's name and kept in the collection's order. Children are built once at construction, and
 * the node reports itself as a non-leaf even when it has no entries.
 */
package unnamed;

import de.torrino.dxf.file.DxfTableEntry;
import de.torrino.dxf.file.DxfTables$TableCollection;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;

final class TableCollectionNode extends BaseResultNode {

  private final DxfTables$TableCollection tableCollection;
  private final List entries;

  public final InfoContributor getEntity() {
    return this.tableCollection;
  }

  public final DxfObject2 getValue() {
    return this.tableCollection;
  }

  TableCollectionNode(final TablesNode parent, final DxfTables$TableCollection tableCollection) {
    super(parent);

    this.tableCollection = tableCollection;
    final List l = tableCollection.getEntries();
    this.entries = new ArrayList(l.size());

    for (final Object aL : l) {
      final DxfTableEntry dxfTableEntry = (DxfTableEntry) aL;
      this.entries.add(new ObjectNode(this, dxfTableEntry, dxfTableEntry.getName()));
    }
  }

  public final TreeNode getChildAt(final int childIndex) {
    return (TreeNode) this.entries.get(childIndex);
  }

  public final int getChildCount() {
    return this.entries.size();
  }

  public final int getIndex(final TreeNode node) {
    // Identity scan from the front; returns -1 when the node isn't a child.
    int k = 0;

    for (final Object entry : this.entries) {
      final ObjectNode en = (ObjectNode) entry;

      if (en == node) {
        return k;
      }

      ++k;
    }
    return -1;
  }

  public final boolean getAllowsChildren() {
    return true;
  }

  public final boolean isLeaf() {
    return false;
  }

  public final Enumeration children() {
    return CollectionUtils.enumerate(this.entries);
  }

  public final String toString() {
    return tableCollection.getName3();
  }
}
