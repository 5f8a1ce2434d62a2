/*
 * Orders layouts so that one named "Model" comes first, two "Model" layouts tie, and all others
 * sort by ascending tab order.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYOUT;

import java.util.Comparator;

public final class TabOrderComparator implements Comparator {
    public final int compare(Object o1, Object o2) {
        DxfLAYOUT layout1 = (DxfLAYOUT) o1;
        DxfLAYOUT layout2 = (DxfLAYOUT) o2;
        if ("Model".equals(layout1.getLayoutName())) {
            if ("Model".equals(layout2.getLayoutName())) {
                return 0;
            } else {
                return -1;
            }
        }
        if ("Model".equals(layout2.getLayoutName())) {
            return 1;
        } else {
            // Example: tab orders 3 and 1 give 2, so the layout with tab order 1 sorts first.
            return layout1.getTabOrder() - layout2.getTabOrder();
        }
    }
}
