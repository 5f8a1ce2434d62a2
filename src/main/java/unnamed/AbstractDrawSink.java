/*
 * Base for drawing targets: subclasses supply row, move, segment and glyph operations, while
 * newBuffer returns a fresh Bounds, the path hooks and collectInto do nothing, and each path
 * getter returns null.
 */
package unnamed;

import java.util.Collection;

public abstract class AbstractDrawSink {

  public abstract Extent createRow(int row);

  public abstract void moveTo(double x, double y);

  public abstract VertexPair createSegment(double length);

  public abstract Point2D2 glyph(char character);

  public abstract void setGlyphAdvance(Point2D2 glyph, double advance);

  public Bounds newBuffer() {
    return new Bounds();
  }

  public void beginPath(Bounds buf) {
  }

  public void endPath(Bounds buf) {
  }

  public void collectInto(Collection collection) {
  }

  public Bounds getCurrentPath() {
    return null;
  }

  public Bounds getStartPath() {
    return null;
  }

  public Bounds getEndPath() {
    return null;
  }

  public Bounds getOtherPath() {
    return null;
  }

  /**
   * Package-private, so only classes in this package can subclass it.
   */
  AbstractDrawSink() {
  }
}
