/*
 * Declares the creation calls the 3D drawing model is built through: reference groups carrying a
 * Transform4 and a count, optionally named, with a lookup by name, two kinds of polyline, and
 * drawables for contours, shapes, rasters and images.
 */
package unnamed;

import de.torrino.dxf.file.DxfIMAGEDEF;

import java.awt.Shape;

/**
 * Builds the groups, polylines and shapes of the 3D drawing model.
 */
public interface ShapeFactory2 {
    Drawable3 createRef(Transform4 m, int count);

    Drawable3 createNamedRef(String name, Transform4 m, int count);

    Drawable3 lookupRef(String name);

    PolylineLike createPointList(int count);

    PolylineLike createIndexedList(int count);

    Drawable2 createCurveStroke(Contour path, double thickness, boolean pointFill);

    Drawable2 createCurve(Contour path);

    Drawable2 createCurveFill(Contour path);

    Drawable2 createShapeFill(Shape shape, boolean fill);

    Drawable2 createRaster(EntityData text);

    Drawable2 createImageShape(DxfIMAGEDEF image, Drawable2 shape, Shape boundary);
}
