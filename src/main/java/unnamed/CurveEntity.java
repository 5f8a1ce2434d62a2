package unnamed;

/**
 * Base of entities that stand in for a curve entity.
 */
public abstract class CurveEntity extends Constant {
}
