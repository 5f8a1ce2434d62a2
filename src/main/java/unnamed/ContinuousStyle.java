/*
 * Solid style with no dash pattern: it reports simple with zero length and null dashes, and
 * resolve returns itself whatever layer or block style is passed.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

final class ContinuousStyle implements LineStyle {
    public final String getName() {
        return "CONTINUOUS";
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
        return this;
    }
}
