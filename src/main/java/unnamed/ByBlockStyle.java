/*
 * Placeholder style with no dash pattern: it reports simple with zero length, and resolve returns
 * whatever style the caller passes as the block style.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

final class ByBlockStyle implements LineStyle {
    public final String getName() {
        return "BYBLOCK";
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
        return byBlock;
    }
}
