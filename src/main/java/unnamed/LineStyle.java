/*
 * Describes a line style by name and dash pattern; resolve turns the BYLAYER and BYBLOCK
 * placeholders into a concrete style.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

public interface LineStyle {
    static LineStyle byBlock = new ByBlockStyle();
    static LineStyle byLayer = new ByLayerStyle();
    static LineStyle continuous = new ContinuousStyle();

    String getName();

    boolean isSimple();

    double getLength();

    double[] getDashes();

    LineStyle resolve(DxfLAYER layer, LineStyle layerDefault);
}
