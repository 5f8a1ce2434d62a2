package unnamed;

import java.lang.reflect.Method;

/**
 * Handles UI resources holding a Method, written as the fully qualified class name, a dot and
 * the name of a public method of that class, e.g. <code>javax.swing.UIManager.getDefaults</code>.
 * The name must not be overloaded.
 */
final class MethodResourceHandler extends ValueConverter {
    MethodResourceHandler(String key) {
        super(key);
    }

    @Override
    protected Object parse(String str) {
        str = str.trim();
        int dot = str.lastIndexOf('.');
        if (dot <= 0) {
            return null;
        }
        String name = str.substring(dot + 1);
        Method found = null;
        try {
            Method[] methods = Class.forName(str.substring(0, dot)).getMethods();
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].getName().equals(name)) {
                    if (found != null) {
                        // overloaded: ambiguous
                        return null;
                    }
                    found = methods[i];
                }
            }
        } catch (ClassNotFoundException e) {
            return null;
        } catch (LinkageError e) {
            return null;
        }
        return found;
    }

    @Override
    public Class getType() {
        return Method.class;
    }
}
