package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handles UI resources holding a List whose elements share one type; written like an array
 * (see {@link ArrayConverter}).
 */
final class ListResourceHandler extends ValueConverter {
    private final ArrayConverter arrayConverter;

    /**
     * @param key             the UI defaults key
     * @param arrayConverter  parses the elements
     */
    ListResourceHandler(String key, ArrayConverter arrayConverter) {
        super(key);
        this.arrayConverter = arrayConverter;
    }

    @Override
    protected Object parse(String str) {
        Object[] elements = (Object[]) arrayConverter.parse(str);
        return elements != null ? new ArrayList(Arrays.asList(elements)) : null;
    }

    @Override
    public Class getType() {
        return List.class;
    }
}
