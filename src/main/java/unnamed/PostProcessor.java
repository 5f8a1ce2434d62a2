package unnamed;

import de.torrino.dxf.file.DxfEntity;

/**
 * Gives a converted entity the attributes of the DXF entity it was made from.
 */
public class PostProcessor {
    private final boolean keepSource;
    private final boolean applyStyle;

    /**
     * @param keepSource whether the DXF entity is kept as the user data of the converted one
     * @param applyStyle whether layer, colour and line type are taken over
     */
    public PostProcessor(boolean keepSource, boolean applyStyle) {
        this.keepSource = keepSource;
        this.applyStyle = applyStyle;
    }

    public void process(Entity figure, DxfEntity source, DxfDocument document) {
        if (figure == null || source == null) {
            return;
        }
        if (applyStyle) {
            figure.setLayer(source.getLayer());
            figure.setColorIndex(source.getColor());
            figure.setLineType(source.getLineType());
        }
        if (keepSource) {
            figure.setUserData(source);
        }
    }
}
