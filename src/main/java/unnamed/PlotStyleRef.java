/*
 * Callback that passes a resolved handle to DxfLAYER.setPlotStyle for the layer given at
 * construction.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

public final class PlotStyleRef implements HandleCallback {
    private DxfLAYER layer;

    public PlotStyleRef(DxfLAYER layer) {
        super();
        this.layer = layer;
    }

    public final void onResolved(Handle handle) {
        DxfLAYER.setPlotStyle(layer, handle);
    }
}
