package unnamed;

import de.torrino.dxf.file.DxfEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Abstract base class for all entity filters. An entity filter is able to
 * pick specific types of entities.
 */
public abstract class EntityFilter implements EntityVisitor2
{

  /**
   * Map storing enabled flags for each EntityType. If a type exists
   * with a set enabled flag value this value determines whether that
   * entity type is processed or not.
   */
  private final Map enabledFlags = new HashMap();

  /**
   * Enables or disables the accepting of a given entity type.
   */
  public final void setEnabled(EntityType entityType, boolean enabled)
  {
    // Each new call for a type replaces the earlier flag for that type.
    this.enabledFlags.put(entityType, (enabled ? Boolean.TRUE
                                               : Boolean.FALSE));
  }

  /**
   * Returns true only when the EntityType has been explicitly disabled.
   * @return true when the EntityType is disabled
   */
  public boolean rejects(DxfEntity dxfEntity, Object args)
  {
    // Types never set are accepted, and args is ignored. A new filter rejects nothing.
    EntityType type = dxfEntity.getEntityType();
    Boolean isEnabledFlag = (Boolean) this.enabledFlags.get(type);
    return (null != isEnabledFlag) && !isEnabledFlag.booleanValue();
  }

}
