/*
 * Turns a "width,height" resource text into a Dimension for the look and feel resources.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.plaf.DimensionUIResource;

/**
 * Handles UI resources holding a Dimension, written as <code>width,height</code>.
 */
final class DimensionResourceHandler extends ValueConverter {
    DimensionResourceHandler(String key) {
        super(key);
    }

    @Override
    protected Object parse(String str) {
        int[] v = IntegerResourceHandler.parseInts(str, 2);
        // "16,8" gives a 16 by 8 DimensionUIResource; a null from parseInts makes the resource
        // null.
        return v != null ? new DimensionUIResource(v[0], v[1]) : null;
    }

    @Override
    public Class getType() {
        return Dimension.class;
    }
}
