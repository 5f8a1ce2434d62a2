/*
 * Contract for a drawable layer: drawing to a Graphics2D or a Painter, bounds and order, hit
 * testing and collecting items; DrawableLayer implements it.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;

public interface DrawingLayer {
    int draw(EntityStyle style, Graphics2D graphics2D, AffineMatrix3 transform, boolean antialias, ValueSink valueSink);

    void drawTo(EntityStyle style, Painter painter, AffineMatrix3 transform, ValueSink valueSink);

    /**
     * DrawableLayer treats n as a reduce factor when b is true and as a segment limit otherwise.
     */
    int drawScaled(EntityStyle style, Graphics2D graphics2D, AffineMatrix3 transform, int n, boolean b);

    Extent getTransform();

    void drawInto(Sink sink, AffineMatrix3 transform, ViewHost viewHost);

    int getOrder();

    boolean isSelectable();

    void addTo(Collection collection);

    DxfLAYER[] getLayers();

    LayerItem hitTest(Rectangle2D rectangle2D, ViewHost viewHost, AffineMatrix3 transform);

    void collectAll(Collection collection);
}
