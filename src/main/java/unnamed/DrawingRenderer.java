package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;
import java.util.Collection;
import java.util.Iterator;

/**
 * The flat (2D) drawing of a document's model space, converted by {@link EntityConverter}, with
 * the layers of the document.
 */
public class DrawingRenderer extends LayerSnapshot implements DrawingModel {
    private final ShapeRenderer drawable;
    private final Color background;
    private final Color contrast;

    /**
     * @param filters    the entity types (EntityType) not to convert; null for all
     * @param background the colour the drawing is shown on
     * @param contrast   the colour standing out from the background
     */
    public DrawingRenderer(DxfDocument document, Collection filters, Color background, Color contrast) {
        this(document, filters, background, contrast, new LineTypeTable());
    }

    /**
     * @param lineTypes the line type settings of the conversion
     */
    public DrawingRenderer(DxfDocument document, Collection filters, Color background, Color contrast,
                           LineTypeTable lineTypes) {
        super(document, true);
        this.background = background;
        this.contrast = contrast;
        final EntityConverter converter = createConverter(filters);
        converter.addLineTypes(lineTypes);
        converter.convertModelSpace(document);
        final Group root = converter.getModelGroup();
        // an empty model space draws nothing
        this.drawable = root != null ? root : new Group(AffineMatrix3.IDENTITY, 0);
    }

    /**
     * Returns a converter that leaves out the entity types (EntityType) of the filters; null for none.
     */
    static EntityConverter createConverter(Collection filters) {
        final EntityConverter converter = new EntityConverter();
        // the converted entities keep their DXF entities, which picks show
        converter.setPostProcessor(new PostProcessor(true, true));
        if (filters != null) {
            for (Iterator it = filters.iterator(); it.hasNext();) {
                converter.setEnabled((EntityType) it.next(), false);
            }
        }
        return converter;
    }

    public final ShapeRenderer getDrawable() {
        return drawable;
    }

    public final DxfLAYER getRenderContext() {
        return rootLayer;
    }

    public final DxfDocument getEntity() {
        return document;
    }

    public final Color getBackground() {
        return background;
    }

    public final Color getContrast() {
        return contrast;
    }
}
