/*
 * Base style holding a name-to-Boolean flag map and two public doubles, scale and offset, both
 * zero at start and read back as the X and Y offsets.
 */
package unnamed;

import java.util.HashMap;

public abstract class OptionsBase implements EntityStyle {
    private HashMap values;

    public OptionsBase() {
        this.values = new HashMap();
        this.scale = 0;
        this.offset = 0;
    }

    public final boolean getFlagOr(String name, boolean defaultValue) {
        final Boolean value = (Boolean) values.get(name);
        // Missing names yield the default.
        if (value != null) {
            return value;
        }
        return defaultValue;
    }

    public final double getOffsetX() {
        return this.scale;
    }

    public final double getOffsetY() {
        return this.offset;
    }

    public double scale;
    public double offset;
}
