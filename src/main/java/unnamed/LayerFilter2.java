package unnamed;

import de.torrino.dxf.file.DxfLAYER;

/**
 * Matches the entities on one layer.
 */
public final class LayerFilter2 implements EntityFilter2 {
    private final DxfLAYER layer;

    public LayerFilter2(final DxfLAYER layer) {
        this.layer = layer;
    }

    public final FilterResult filter(final Entity e) {
        return (e.getLayer() == this.layer) ? FilterResult.MatchPrune : FilterResult.FailContinue;
    }

    public final void push(final Entity t) {
        // no per-level state
    }

    public final void pop() {
        // no per-level state
    }
}
