/*
 * Placeholder style with no dash pattern: it reports simple with zero length and null dashes, and
 * resolve returns the line type of the given layer.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

final class ByLayerStyle implements LineStyle {
    public final String getName() {
        return "BYLAYER";
    }

    public final boolean isSimple() {
        return true;
    }

    public final double getLength() {
        return 0.0;
    }

    public final double[] getDashes() {
        return null;
    }

    public final LineStyle resolve(DxfLAYER layer, LineStyle byBlock) {
        return layer.getLineType();
    }
}
