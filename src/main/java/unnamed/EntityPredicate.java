/*
 * Filter that casts its argument to DxfEntity and accepts it when isValid holds.
 */
package unnamed;

import de.torrino.dxf.file.DxfEntity;

final class EntityPredicate implements EntityFilter3
{
  public final boolean accept(Object object)
  {
    DxfEntity entity = (DxfEntity)object;
    return entity.isValid();
  }
}
