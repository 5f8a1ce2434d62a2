package unnamed;

/**
 * A reference to a shape that is known by its name only.
 */
public final class TextShape implements Drawable3 {
    private final String name;

    public TextShape(final String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
