package unnamed;

/**
 * A named marking state and the color it shows; the color may be null.
 */
public final class NamedColor2 {
    private final String name;
    private final DxfColor color;

    public NamedColor2(String name, DxfColor color) {
        this.name = name;
        this.color = color;
    }

    public final String getName() {
        return name;
    }

    public final DxfColor getColor() {
        return color;
    }

    public final String toString() {
        return name;
    }
}
