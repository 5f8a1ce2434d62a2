package unnamed;

/**
 * Handles UI resources holding a Class, given by its fully qualified name.
 */
final class ClassResourceHandler extends ValueConverter {
    ClassResourceHandler(String key) {
        super(key);
    }

    @Override
    protected Object parse(String str) {
        try {
            return Class.forName(str.trim());
        } catch (ClassNotFoundException e) {
            return null;
        } catch (LinkageError e) {
            return null;
        }
    }

    @Override
    public Class getType() {
        return Class.class;
    }
}
