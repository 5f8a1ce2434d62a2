package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.util.ArrayList;
import java.util.List;

/**
 * The model space and paper space drawings of a document, together with its layers.
 */
public class LayoutSet extends LayerSnapshot implements ViewListener {
    /** The model space drawing; may be null. */
    public Drawing modelLayout;
    /** The paper space drawing; may be null. */
    public Drawing paperLayout;
    /** The layer entities without a layer of their own are drawn on. */
    public final DxfLAYER layer;
    private Drawing active;

    public LayoutSet(DxfDocument document, Drawing modelLayout, Drawing paperLayout) {
        super(document);
        this.modelLayout = modelLayout;
        this.paperLayout = paperLayout;
        this.layer = this.rootLayer;
    }

    /**
     * The drawing chosen last, else the model space, else the paper space.
     */
    public final Drawing getActiveDrawing() {
        if (this.active != null) {
            return this.active;
        }
        return this.modelLayout != null ? this.modelLayout : this.paperLayout;
    }

    public final void setActiveDrawing(Drawing drawing) {
        this.active = drawing;
    }

    public final Drawing getDrawing() {
        return this.getActiveDrawing();
    }

    public final Drawing[] getDrawings() {
        final List list = new ArrayList(2);
        if (this.modelLayout != null) {
            list.add(this.modelLayout);
        }
        if (this.paperLayout != null) {
            list.add(this.paperLayout);
        }
        return (Drawing[]) list.toArray(new Drawing[list.size()]);
    }

    public final DxfLAYER getLayer() {
        return this.layer;
    }

    public final DxfDocument getModel() {
        return this.document;
    }
}
