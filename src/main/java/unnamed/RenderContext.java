/*
 * Per-walk state for LayerTotals: the layer inherited by entities on no layer or layer zero, the
 * shared counter map, and a repetition weight.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.util.Map;

final class RenderContext {
    final DxfLAYER layer;
    final Map totals;
    final int scale;

    RenderContext(final DxfLAYER initLayer, Map totals) {
        this(initLayer, totals, 1);
    }

    RenderContext(final DxfLAYER initLayer, Map totals, int scale) {
        this.layer = initLayer;
        this.totals = totals;
        this.scale = scale;
    }

    RenderContext(final DxfLAYER layer, RenderContext parent) {
        this(layer, parent, 1);
    }

    RenderContext(final DxfLAYER layer, RenderContext parent, int scale) {
        this.layer = layer;
        this.totals = parent.totals;
        // Weights multiply down the nesting, so a 2x3 insert inside a weight of 4 gives 24.
        this.scale = parent.scale * scale;
    }
}
