package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.util.Comparator;

/**
 * Sorts {@link DxfLAYER}s by their names using the
 * {@link DxfLAYER#nameOrder} comparator.
 */
public final class LayerIndexComparator implements Comparator {
    public final int compare(Object para1, Object para2) {
        DxfLAYER layer1 = (DxfLAYER) para1;
        DxfLAYER layer2 = (DxfLAYER) para2;
        // Both arguments must be DxfLAYER; anything else throws ClassCastException.
        return DxfLAYER.nameOrder.compare(layer1.getName(), layer2.getName());
    }
}
