package unnamed;

/**
 * Base class for items that refer to a source {@link TreeNode2}.
 */
abstract class FileSource {

  /*
   * The source {@link TreeNode2} for this instance.
   */
  final TreeNode2 source;

  protected FileSource(TreeNode2 source) {
    this.source = source;
  }

  /**
   * Get the document that is the source of this instance.
   * @return the document, or <code>null</code> if there is none
   */
  public final DxfObject2 getDocument() {

    // Stays null when the source node's getEffect() returns null.
    DxfObject2 result = null;
    Entity val = source.getEffect();

    if (val != null)
      result = val.getExtents();

    return result;
  }

  public abstract String getSourcePath();
}
