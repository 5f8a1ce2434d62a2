/*
 * Single check on a DxfEntity; EntityGroup's version adds the entity unless it is ignored.
 */
package unnamed;

import de.torrino.dxf.file.DxfEntity;

public interface EntityMatcher
{
  public abstract boolean matches(DxfEntity entity) throws DxfFileException;
}
