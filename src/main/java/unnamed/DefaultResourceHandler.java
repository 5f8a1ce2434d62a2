package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Handles UI resources holding a List of mixed types in the layout of the gradients of the Metal
 * look and feel: two Floats followed by three Colors, written like an array (see
 * {@link ArrayConverter}), e.g. <code>@[@0.3@|@0@|@#ddeeff@|@#ffffff@|@#b8cfe5@]@</code>.
 */
final class DefaultResourceHandler extends ValueConverter {
    /**
     * The converters of the list elements, one per position.
     */
    static final ValueConverter[] componentTypes = {
        new FloatResourceHandler(null),
        new FloatResourceHandler(null),
        new ColorResourceHandler(null),
        new ColorResourceHandler(null),
        new ColorResourceHandler(null),
    };

    DefaultResourceHandler(String key) {
        super(key);
    }

    @Override
    protected Object parse(String str) {
        List parts = ArrayConverter.split(str);
        if (parts == null || parts.size() != componentTypes.length) {
            return null;
        }
        List values = new ArrayList(parts.size());
        int index = 0;
        for (Iterator it = parts.iterator(); it.hasNext(); index++) {
            Object value = componentTypes[index].parse((String) it.next());
            if (value == null) {
                return null;
            }
            values.add(value);
        }
        return values;
    }

    @Override
    public Class getType() {
        return List.class;
    }
}
