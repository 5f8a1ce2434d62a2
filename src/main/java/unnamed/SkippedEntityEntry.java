package unnamed;

import de.torrino.dxf.file.DxfSkippedEntity;
import de.torrino.util.debug.Debug;

/**
 * Operation to resolve a skipped entity handle.
 */
public final class SkippedEntityEntry implements HandleCallback
{
  /*
   * private attributes
   */
  private int key;
  private short code;
  private DxfSkippedEntity entity;

  /**
   * Sets up a new instance.
   * @param entity the entity
   * @param key the index of the group in the entity
   * @param code the group code
   */
  public SkippedEntityEntry(DxfSkippedEntity entity, int key, short code)
  {
    this.entity = entity;
    this.key = key;
    this.code = code;
  }

  /**
   * Sets the resolved handle
   * @param handle the resolved handle
   */
  public final void onResolved(Handle handle)
  {
    try
      {
        // Replaces the group at the stored index with an object-reference group carrying the
        // resolved handle, keeping the group code as read.
        DxfSkippedEntity.getGroupList(this.entity).set(this.key,
                                                       new ObjectGroupValue(this.code, handle));
      }
    catch (DxfFileException e)
      {
        // Failures are logged and swallowed, so the remaining handle resolution goes on.
        Debug.error(e);
      }
  }
}
// End of SkippedEntityEntry.java
