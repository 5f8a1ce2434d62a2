package unnamed;

import de.torrino.dxf.file.DxfLAYER;

/**
 * The layers of one layer source, under the name shown for them.
 */
final class LayerGroup {
    final String name;
    final DxfLAYER[] layers;

    LayerGroup(String name, DxfLAYER[] layers) {
        this.name = name;
        this.layers = layers;
    }
}
