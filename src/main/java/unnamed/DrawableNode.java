package unnamed;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.util.debug.Debug;

import java.awt.geom.Rectangle2D;
import java.util.Collection;

/**
 * Figurtive default implementation for different render methods.
 */
public abstract class DrawableNode extends EntityBase implements ShapeRenderer
{
  /**
   * The default ignores all arguments and returns this node unchanged.
   */
  public ShapeRenderer withStyle(AffineMatrix3 xForm, LineType lineType, EntityCache entityCache) {
    return this;
  }

  /**
   * Returns null when the extents are invalid or their larger side is below minormax. For example,
   * with minormax 2, extents of 1.5 x 0.5 are dropped.
   */
  public ShapeRenderer withStyleScaled(AffineMatrix3 xForm, LineType lineType, EntityCache entityCache,
                                            double minormax) {
    ShapeRenderer result = this.withStyle(xForm, lineType, entityCache);
    if (result != null) {
      BoundingBox itemExtents = result.getBounds(xForm);
      if (!itemExtents.isValid() || itemExtents.getSize().getMax() < minormax) {
        result = null;
      }
    }
    return result;
  }


  public final BoundingBox getBounds(AffineMatrix3 xForm) {
    BoundingBox result = new BoundingBox();
    // The bounds are gathered by a hit test with the default style into a fresh, empty box.
    this.hitTest(DEFAULT_STYLE, result, xForm, null, false);
    return result;
  }

  public DrawableGroupWrapper clipToRect(Rectangle2D clipRect, EntityStyle style, AffineMatrix3 xForm, DxfLAYER layer) {
    // The node draws into a tester rather than a real canvas. A wrapper comes back only if some
    // drawing touched clipRect; otherwise the result is null.
    IntersectionTester tester = new IntersectionTester(clipRect);
    this.draw(style, tester, xForm, layer, DxfColor.WHITE);
    return tester.hit  ? new DrawableGroupWrapper(this) : null;
  }

  public void drawClipped(EntityStyle style, Canvas canvas, AffineMatrix3 xForm,
                          DxfLAYER layer, DxfColor color, ValueSink clip)
  {
    // The default ignores clip and draws everything.
    this.draw(style, canvas, xForm, layer, color);
  }

  /**
   * Returns a <code>AffineMatrix3</code> representing the transform.
   *
   * @param base the previous transform
   *
   * @return a new transform
   */
  public AffineMatrix3 withTransform(AffineMatrix3 base) {
    return base;
  }

  /**
   * Walks the hierarchy and evaluates the extents of this object according to transforms of
   * the ancestors and transformations of this item.
   * @return the extents, or null if an item of the path is not a drawable node
   */
  public final Extent evaluate(Entity[] path) {
    // Transforms are applied in path order, starting from identity. An empty path yields the
    // node's untransformed bounds.
    try {
      AffineMatrix3 whole = AffineMatrix3.IDENTITY;

      for (Entity item : path)
      {
        whole = ((DrawableNode) item).withTransform(whole);
      }
      return this.getBounds(whole);
    }
    catch (ClassCastException e){
      Debug.d(e);
    }
    return null;
  }

  ///// general methods //////////////

  public Iterable children()
  {
    // This returns null rather than an empty iterable, so callers must check hasChildren first.
    return null;
  }

  public boolean hasChildren()
  {
    return false;
  }

  /** this is to support pick */
  public void addItems(AffineMatrix3 xForm, Collection pickList)
  {
  }
}
