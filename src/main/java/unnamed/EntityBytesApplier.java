/*
 * Binary reader bound to a DxfEntity and byte size; once the data is complete, the bytes are
 * applied to that entity.
 */
package unnamed;

import de.torrino.dxf.file.DxfEntity;

public final class EntityBytesApplier extends BinaryDataReader
{
  private EntityBytesApplier(DxfEntity entity, int size)
  {
    super(entity, size);
  }

  @Override
  protected final void onDataComplete(Object target, byte[] data)
  {
    DxfEntity entity = (DxfEntity)target;
    entity.applyBinaryData(data);
  }

  public EntityBytesApplier(DxfEntity entity, int size, byte unused)
  {
    this(entity, size);
  }
}
