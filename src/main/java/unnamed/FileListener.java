/*
 * Callback interface that hands a single TreeNode2 to its implementer for handling.
 */
package unnamed;

public interface FileListener {
  void handleFile(TreeNode2 e);
}
