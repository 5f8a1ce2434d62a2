/*
 * Turns text such as 1,2,3,4 into InsetsUIResource(top 1, left 2, bottom 3, right 4).
 */
package unnamed;

import java.awt.Insets;

import javax.swing.plaf.InsetsUIResource;

/**
 * Handles UI resources holding Insets, written as <code>top,left,bottom,right</code>.
 */
final class InsetsResourceHandler extends ValueConverter {
    InsetsResourceHandler(String key) {
        super(key);
    }

    @Override
    protected Object parse(String str) {
        int[] v = IntegerResourceHandler.parseInts(str, 4);
        // parseInts gives null unless it finds exactly four integers, so "1,2,3" yields null.
        return v != null ? new InsetsUIResource(v[0], v[1], v[2], v[3]) : null;
    }

    @Override
    public Class getType() {
        return Insets.class;
    }
}
