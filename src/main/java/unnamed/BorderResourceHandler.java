package unnamed;

import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;

/**
 * Handles UI resources holding a Border, given by the fully qualified name of a Border class
 * with a public constructor without arguments.
 */
final class BorderResourceHandler extends ValueConverter {
    BorderResourceHandler(String key) {
        super(key);
    }

    @Override
    protected Object parse(String str) {
        try {
            Object border = Class.forName(str.trim()).getConstructor().newInstance();
            return border instanceof Border ? new BorderUIResource((Border) border) : null;
        } catch (ReflectiveOperationException e) {
            return null;
        } catch (LinkageError e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public Class getType() {
        return Border.class;
    }
}
