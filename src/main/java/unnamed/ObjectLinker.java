package unnamed;

import de.torrino.util.debug.Debug;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class ObjectLinker {

  final DxfTree tree;

  /**
   * Shows the given object.
   *
   * @param source the document containing the desired object.
   * @param entity the entity desired to find.
   */
  public void showObject(final DxfDocument source, final InfoContributor entity) {
    // Only DxfObject2 instances can be looked up; nulls and other types are ignored.
    if (source == null || entity == null || !(entity instanceof DxfObject2)) return;

    final DxfObject2 object = (DxfObject2) entity;

    final ResultNode itemNode = (ResultNode) this.tree.nodeByObject.get(object);
    if (itemNode != null) {
      final TreePath path = new TreePath(this.tree.treeModel.getPathToRoot(itemNode));

      // The node lookup happens now; showing the path is deferred to the event thread.
      SwingUtilities.invokeLater(new ShowPathTask(this, path));
    } else {
      // Objects absent from the tree's map are only logged.
      Debug.d("Linked object not available: %s", object);
    }
  }

  ObjectLinker(final DxfTree tree) {
    this.tree = tree;
  }
}
