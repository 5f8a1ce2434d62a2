package unnamed;

import java.awt.Color;
import java.util.Collection;
import java.util.Iterator;

/**
 * The model space and paper space drawings of a document for the 3D views.
 * <p>
 * The entities are converted by {@link Converter3D} into the spatial model that
 * {@link ShapeFactory} builds; a drawing without depth (no extent in z) is reported as flat.
 */
public class Drawing3DSource extends LayoutSet {

    static {
        // the paper space drawing is named by the bundle's lbPaperSpace text
        ResourceManager.addAppResourceBase("de.torrino.dxf.view.swing.combined.SwingCombiResourceBundle");
    }

    /**
     * @param filters    the entity types (EntityType) not to convert; null or empty for none
     * @param showHidden whether entities of frozen/off layers are shown; all entities are
     *                   converted, the view's style decides what is drawn
     * @param showText   whether texts are converted
     */
    public Drawing3DSource(DxfDocument document, Collection filters, boolean showHidden, boolean showText) {
        super(document, null, null);
        final Converter3D converter = new Converter3D();
        if (filters != null) {
            for (Iterator it = filters.iterator(); it.hasNext();) {
                converter.setEnabled((EntityType) it.next(), false);
            }
        }
        if (!showText) {
            converter.setEnabled(EntityVisitor2.TEXT, false);
            converter.setEnabled(EntityVisitor2.ATTDEF, false);
            converter.setEnabled(EntityVisitor.MTEXT_TYPE, false);
            converter.setEnabled(EntityVisitor2.ATTRIB, false);
        }
        this.modelLayout = drawing(document, converter.convertModelSpace(document), null);
        this.paperLayout = drawing(document, converter.convert(document.getEntitiesSection().getPaperSpaceEntities(), document), new PlotSettings());
    }

    /**
     * The colors are the background and contrast colors the drawing is shown on. The document is
     * kept, as the viewer frame keeps it when texts are shown: picks and searches name it.
     */
    public Drawing3DSource(DxfDocument document, Collection filters, Color background, Color contrast) {
        this(document, filters, false, true);
        this.document = document;
    }

    /**
     * A drawing of the converted root, an empty group for an empty space (null, as the converter
     * gives it, is no root the 2D view of the hybrid view can draw); flat when it has no depth.
     * The model space is named by the document, the paper space by its label.
     */
    private Drawing drawing(DxfDocument document, Drawable2 root, PlotSettings plotSettings) {
        root = root != null ? root : new EntityGroup2();
        final BoundingBox bounds = new BoundingBox();
        final int count = root.collect(BasicStyle.BLACK_SHOW_ALL, bounds, Transform4.IDENTITY, null, false);
        return new SafeRasterSource(new CanvasLayer(null, plotSettings == null ? document.getName() : ResourceManager.getString("lbPaperSpace"), this, root, null, plotSettings, count, bounds));
    }
}
