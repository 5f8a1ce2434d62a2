/*
 * Handle callback that, once a handle resolves, passes it with the stored entity to
 * DxfEntity.linkSecondaryHandle.
 */
package unnamed;

import de.torrino.dxf.file.DxfEntity;

public final class EntityAttributeClearer implements HandleCallback
{
  private DxfEntity entity;

  public EntityAttributeClearer(DxfEntity entity)
  {
    this.entity = entity;
  }

  public final void onResolved(Handle handle)
  {
    DxfEntity.linkSecondaryHandle(entity, handle);
  }
}
