/*
 * ShapeFactory2 that maps each requested kind of geometry to one concrete drawable class.
 * References, point lists, curves, filled shapes, raster entities and images each get their own
 * type. Named references get the caching CachedNamedShape, while unnamed ones get a plain
 * EntityGroup2.
 */
package unnamed;

import de.torrino.dxf.file.DxfIMAGEDEF;

import java.awt.Shape;

public final class ShapeFactory implements ShapeFactory2 {
    /**
     * Read once, when the class is initialized, from the "wide.line.fill" setting, with false as
     * the default.
     */
    static final boolean WIDE_LINE_FILL = Settings.getBoolean("wide.line.fill", false);

    public final Drawable3 createRef(final Transform4 m, final int count) {
        return new EntityGroup2(m, count);
    }

    public final Drawable3 createNamedRef(final String name, final Transform4 m, final int count) {
        // count is ignored; a named reference always starts with a child count of 1.
        return new CachedNamedShape(name, m, 1);
    }

    public final Drawable3 lookupRef(final String name) {
        return new TextShape(name);
    }

    public final PolylineLike createPointList(final int cnt) {
        return new Polyline(cnt);
    }

    public final PolylineLike createIndexedList(final int count) {
        return new FilledPolyline(count);
    }

    public final Drawable2 createCurveStroke(final Contour path, final double thickness, final boolean pointFill) {
        return new CachedEntity2(path, thickness, pointFill);
    }

    public final Drawable2 createCurve(final Contour path) {
        // Combines two representations of the same path in a FillModeSwitch.
        return new FillModeSwitch(new MultiPathShape(path), new PairedPolylines(path));
    }

    public final Drawable2 createCurveFill(final Contour path) {
        return new PolygonShape(path);
    }

    public final Drawable2 createShapeFill(final Shape shape, final boolean fill) {
        return new ShapeEntity2(shape, fill);
    }

    public final Drawable2 createRaster(final EntityData entity) {
        return new TextEntity2(entity);
    }

    public final Drawable2 createImageShape(final DxfIMAGEDEF image, final Drawable2 shape, final Shape boundary) {
        return new RasterImageEntity(image, shape, boundary);
    }
}
