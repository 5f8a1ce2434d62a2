/*
 * View panel whose selection controller is a SelectionTool built from the panel's visible and
 * hidden item collections plus two hash values. The setters store a collection and push it to the
 * current controller.
 */
package unnamed;

import java.util.Collection;

public final class FilterableLayer extends ViewPanel {
    private Collection visibleItems;
    private Collection hiddenItems;

    private long hashSeed = 860921899516087L;
    private long hashOffset;

    /**
     * Create one layer
     */
    public FilterableLayer(LayerModel model,
                           RenderSettings rs,
                           boolean addErrors,
                           long hashSeed, long hashOffset) {
        super(model, rs, addErrors);
        this.hashSeed = hashSeed;
        this.hashOffset = hashOffset;
        // The inherited scale and offset come from the render settings' reduce tolerance and
        // maximum scale.
        this.scale = rs.getReduceTolerance();
        this.offset = rs.getMaxScale();
    }

    /**
     * Set visible items for selection
     */
    public final void setVisibleItems(Collection items) {
        this.visibleItems = items;
        // Requires the controller to be a SelectionTool; any other controller fails this cast.
        SelectionTool ctrl = (SelectionTool) getController();
        ctrl.setItems(this.visibleItems);
    }

    /**
     * Set hidden items to omit in selection
     */
    public final void setHiddenItems(Collection items) {
        this.hiddenItems = items;
        SelectionTool ctrl = (SelectionTool) getController();
        ctrl.setExcludedItems(this.hiddenItems);
    }

    @Override
    protected final ZoomPanHandler createControlPanel(Controller controller, Axis axis1, Axis axis2) {
        // The tool receives whatever collections and hash values are set when this runs.
        return new SelectionTool(controller, axis1, axis2, this.visibleItems, this.hiddenItems,
                this.hashSeed, this.hashOffset);
    }
}
