/*
 * Handle callback that, on resolution, hands the stored entity and resolved handle to
 * DxfEntity.linkHandle.
 */
package unnamed;

import de.torrino.dxf.file.DxfEntity;

public final class EntityAttributeSetter implements HandleCallback
{
  private DxfEntity entity;

  public EntityAttributeSetter(DxfEntity entity)
  {
    this.entity = entity;
  }

  public final void onResolved(Handle handle)
  {
    DxfEntity.linkHandle(entity, handle);
  }
}
