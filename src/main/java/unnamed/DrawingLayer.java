package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;

/**
 * A drawable unit of a view. It paints to Graphics2D or to a Painter, reports its extent and
 * order, and answers hit tests.
 */
public interface DrawingLayer {
    int draw(EntityStyle optionsBase, Graphics2D graphics2D, AffineMatrix3 drawMode, boolean b, ValueSink valueSink);

    void drawTo(EntityStyle optionsBase, Painter painter, AffineMatrix3 drawMode, ValueSink valueSink);

    int drawScaled(EntityStyle optionsBase, Graphics2D graphics2D, AffineMatrix3 drawMode, int n, boolean b);

    Extent getTransform();

    void drawInto(Sink sink, AffineMatrix3 drawMode, ViewHost viewHost);

    int getOrder();

    boolean isSelectable();

    void addTo(Collection collection);

    DxfLAYER[] getLayers();

    LayerItem hitTest(Rectangle2D rectangle2D, ViewHost viewHost, AffineMatrix3 drawMode2);

    void collectAll(Collection collection);
}
