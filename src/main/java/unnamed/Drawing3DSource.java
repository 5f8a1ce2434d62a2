package unnamed;

import java.awt.Color;
import java.util.Collection;

/**
 * The model space and paper space drawings of a document for the 3D views.
 * <p>
 * The sources hold no builder that turns the entities of a document into the 3D drawables
 * (Drawable2 made through ShapeFactory), so both drawings stay empty here: their bounds are
 * invalid and loaders report the file as holding no drawing.
 */
public class Drawing3DSource extends LayoutSet {

    /**
     * @param filters    entity filters applied while converting; null or empty for none
     * @param showHidden whether entities of frozen/off layers are converted too
     * @param showText   whether texts are converted
     */
    public Drawing3DSource(DxfDocument document, Collection filters, boolean showHidden, boolean showText) {
        super(document, null, null);
        this.modelLayout = new EmptyDrawing(document.getName(), this, null);
        this.paperLayout = new EmptyDrawing(document.getName(), this, new PlotSettings());
    }

    /**
     * The colors are the background and contrast colors the drawing is shown on.
     */
    public Drawing3DSource(DxfDocument document, Collection filters, Color background, Color contrast) {
        this(document, filters, false, true);
    }

    /**
     * A drawing without content.
     */
    private static final class EmptyDrawing extends DrawingBase {
        EmptyDrawing(String name, LayerSource source, PlotSettings plotSettings) {
            super(name, source, null, null, plotSettings);
        }

        public boolean is2D() {
            return false;
        }
    }
}
