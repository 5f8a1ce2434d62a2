package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * Drawer for fast creation of Java2D Images.
 *
 */
public final class ImageCanvas extends AntialiasScope {
    // Points buffer for polyline rendering. Will "grow on demand".
    private int[] xPoints = new int[1024];
    private int[] yPoints = new int[1024];

    private final Rectangle clipBounds;
    /**
     * Reused by drawLine so that a single segment needs no array allocation.
     */
    private final Point2D2[] pointBuffer = new Point2D2[2];

    /**
     * One path is shared by all drawShape calls and is reset at the start of each.
     */
    private final PathBuilder path = ClipUtil.createPath(0);
    private int drawnCount;
    private int skippedCount;

    /**
     * 1 draws every call. The value is checked to be positive, so the modulo below never divides
     * by zero.
     */
    private int reduceFactor = 1;

    /**
     * Shared by polylines and shapes, so reduction counts both kinds together. With factor 3,
     * calls 0, 3 and 6 are drawn, and dropped calls are not counted as skipped.
     */
    private int callCount;

    private ImageCanvas(Graphics2D graphics, Rectangle clipBounds, RenderQuality renderQuality, boolean wantAntialias) {
        super(graphics, renderQuality, wantAntialias);
        // A copy is kept for the intersection tests, so later changes to the caller's rectangle do
        // not affect them.
        this.clipBounds = new Rectangle(clipBounds);
        this.graphics.setClip(clipBounds);
    }

    /**
     * Constructor.
     *
     * @param wantAntialias Determines whether antialiasing should be switched on.
     */
    public ImageCanvas(Graphics2D graphics, Rectangle clipBounds, boolean wantAntialias) {
        this(graphics, clipBounds, standardQuality, wantAntialias);
    }

    /**
     * Sets a factor used for reducing the number of drawn items.
     * The default is 1, which means that every item is drawn. A factor of 2 reduces
     * the number of drawn items by a factor of 2 (i.e. every second item is drawn).
     *
     * @param reduceFactor The reduce factor. It should be 1 or greater.
     */
    public final void setReduceFactor(int reduceFactor) {
        // Zero would make the modulo in the draw methods throw.
        if (reduceFactor <= 0) {
            throw new IllegalArgumentException("reduceFactor has to be greater than 0!");
        }
        this.reduceFactor = reduceFactor;
    }

    /**
     * Returns the current factor used for reducing the number of drawn items.
     * see {@link #setReduceFactor}.
     */
    public final int getReduceFactor() {
        return this.reduceFactor;
    }

    public final int getDrawnCount() {
        return drawnCount;
    }

    public final void drawLine(Point2D2 s, Point2D2 e, AffineMatrix3 xForm, Color color) {
        this.pointBuffer[0] = s;
        this.pointBuffer[1] = e;
        this.drawPolyline(this.pointBuffer, 2, xForm, color, DrawMode.DRAW_OPEN);
    }

    public final void drawPolyline(Point2D2[] polyLine, int pointCount, AffineMatrix3 xForm,
                                   Color color, DrawMode lineMode) {
        if (this.callCount++ % this.reduceFactor != 0) {
            return;
        }

        // Only polylines that are not open and have more than two points get a closing point. A
        // two-point line is never closed.
        boolean closePoly = (lineMode == DrawMode.DRAW_OPEN) ? false : pointCount > 2;

        int drawCount = closePoly ? pointCount + 1 : pointCount;
        if (drawCount > this.xPoints.length) { // reallocate buffers if necessary
            // Buffers at least double. At length 1024, a drawCount of 1500 gives 2048, and a
            // drawCount of 5000 gives 5000.
            int newLen = drawCount >= 2 * this.xPoints.length ? drawCount
                                                              : 2 * this.xPoints.length;
            // Old contents are dropped, which is fine because the transform below overwrites the
            // used range.
            this.xPoints = new int[newLen];
            this.yPoints = new int[newLen];
        }
        // transform
        xForm.transform(polyLine, this.xPoints, this.yPoints, pointCount);
        if (closePoly)
        {
          // The closing point sits at index pointCount, which is why drawCount is one larger.
          this.xPoints[pointCount] = this.xPoints[0];
          this.yPoints[pointCount] = this.yPoints[0];
        }

        this.graphics.setColor(color);
        if (lineMode == DrawMode.DRAW_FILLED)
        {
          // fillPolygon closes the outline itself and uses pointCount. Filled polygons change
          // neither drawn nor skipped counts.
          this.graphics.fillPolygon(this.xPoints, this.yPoints, pointCount);
        }
        else if (GeometryUtils.drawClippedPolyline(this.graphics, this.xPoints, this.yPoints, drawCount,
                                                   this.clipBounds))
        {
          this.drawnCount++;
        }
        else
        {
          this.skippedCount++;
        }
    }

    public final void drawShape(Shape shape, AffineMatrix3 xForm, Color color,
                                boolean filled) {
        if (this.callCount++ % this.reduceFactor != 0) {
          return;
        }

        // AffineTransform takes m00, m10, m01, m11, m02, m12, that is scaleX, shearY, shearX,
        // scaleY, translateX, translateY.
        AffineTransform transform = new AffineTransform(xForm.getScaleX(), xForm.getShearY(),
                                                        xForm.getShearX(), xForm.getScaleY(),
                                                        xForm.getTranslateX(), xForm.getTranslateY());
        this.path.reset();

        // false keeps the appended shape's first segment from being joined to anything before it.
        this.path.append(shape, false);
        this.path.transform(transform);
        Rectangle2D bounds = this.path.getBounds2D();
        // A box with zero width or height skips the cheap bounds test and relies on the path test
        // alone.
        if (!this.path.isEmpty() && ((bounds.getWidth() != 0.0 && bounds.getHeight() != 0.0 && bounds.intersects(this.clipBounds)) || this.path.intersects(this.clipBounds))) {
          this.graphics.setColor(color);

          if (filled) {
            this.graphics.fill(this.path);
          } else {
            this.graphics.draw(this.path);
          }
          this.drawnCount++;
        }
        else
        {
          this.skippedCount++;
        }
    }

  public final boolean isOutside(AffineMatrix3 xform, Extent extent)
  {
    return ClipUtil.isOutside(this.clipBounds, xform, extent);
  }
}
