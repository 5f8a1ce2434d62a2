package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;
import java.awt.Shape;
import java.util.Collection;

/**
 * The model space and paper space drawings of a document for the 3D views.
 * <p>
 * The entities are converted by {@link EntityConverter} into the flat (2D) model, as for
 * {@link DrawingRenderer}; each space is handed to the 3D views as a {@link Drawable2} that draws
 * the flat model at z == 0.
 */
public class Drawing3DSource extends LayoutSet {

    /**
     * @param filters    the entity types (EntityType) not to convert; null or empty for none
     * @param showHidden whether entities of frozen/off layers are shown; all entities are
     *                   converted, the view's style decides what is drawn
     * @param showText   whether texts are converted
     */
    public Drawing3DSource(DxfDocument document, Collection filters, boolean showHidden, boolean showText) {
        super(document, null, null);
        final EntityConverter converter = DrawingRenderer.createConverter(filters);
        if (!showText) {
            converter.setEnabled(EntityVisitor2.TEXT, false);
            converter.setEnabled(EntityVisitor2.ATTDEF, false);
            converter.setEnabled(EntityVisitor2.ATTRIB, false);
        }
        converter.convertModelSpace(document);
        final Group paper = new Group(AffineMatrix3.IDENTITY, 1);
        converter.visit(document.getEntitiesSection().getPaperSpaceEntities(), document, new ShapeNode(null, paper, false));
        this.modelLayout = new FlatDrawing(document.getName(), this, converter.getModelGroup(), null);
        this.paperLayout = new FlatDrawing(document.getName(), this,
                paper.withStyle(AffineMatrix3.IDENTITY, new LineType(document.getLineStyle("CONTINUOUS"), 1.0), new EntityCache()),
                new PlotSettings());
    }

    /**
     * The colors are the background and contrast colors the drawing is shown on.
     */
    public Drawing3DSource(DxfDocument document, Collection filters, Color background, Color contrast) {
        this(document, filters, false, true);
    }

    /**
     * A drawing of a converted flat model; empty for none.
     */
    private static final class FlatDrawing extends DrawingBase {
        FlatDrawing(String name, LayerSource source, ShapeRenderer flat, PlotSettings plotSettings) {
            super(name, source, flat != null ? new FlatDrawable(flat) : null, null, plotSettings);
            this.entityCount = flat != null ? flat.hitTest(BasicStyle.BLACK_SHOW_ALL, new BoundingBox(), AffineMatrix3.IDENTITY, null, true) : 0;
        }

        public boolean is2D() {
            return true;
        }
    }

    /**
     * A flat model entity as a drawable: its primitives go to the renderer at z == 0.
     */
    private static final class FlatDrawable extends AbstractRenderTarget {
        private final ShapeRenderer flat;

        FlatDrawable(ShapeRenderer flat) {
            this.flat = flat;
        }

        public void render(EntityStyle style, final Renderer renderer, DxfLAYER layer, DxfColor color) {
            flat.draw(style, new Canvas() {
                public void drawLine(Point2D2 p0, Point2D2 p1, AffineMatrix3 m, Color c) {
                    renderer.drawLine(new Vector3d(m.transformPoint(p0)), new Vector3d(m.transformPoint(p1)), c);
                }

                public void drawPolyline(Point2D2[] points, int count, AffineMatrix3 m, Color c, DrawMode mode) {
                    final Vector3d[] v = new Vector3d[count];
                    for (int i = 0; i < count; i++) {
                        v[i] = new Vector3d(m.transformPoint(points[i]));
                    }
                    renderer.drawPolygon(v, count, c, mode);
                }

                public void drawShape(Shape shape, AffineMatrix3 m, Color c, boolean filled) {
                    renderer.drawShape(new TransformedShape(ClipUtil.transformShape(shape, m)), c, filled);
                }

                public void save() {
                }

                public void restore() {
                }

                public boolean isOutside(AffineMatrix3 m, Extent bounds) {
                    return false;
                }
            }, AffineMatrix3.IDENTITY, layer, color);
        }

        public int collect(EntityStyle style, final Sink sink, final Transform4 transform, DxfLAYER layer, boolean visibleOnly) {
            return flat.hitTest(style, p -> sink.add(transform.transformPoint(new Vector3d(p))), AffineMatrix3.IDENTITY, layer, visibleOnly);
        }

        public Drawable2 scaledBy(double scale, Vector3Op direction) {
            return this;
        }

        public void transformBy(Transform4 transform) {
            flat.setSpace(flat.withTransform(new AffineMatrix3(transform)));
        }

        public void collectItems(Transform4 parentTransform, Collection out) {
            flat.addItems(AffineMatrix3.IDENTITY, out);
        }

        protected boolean hasClip() {
            return false;
        }
    }
}
