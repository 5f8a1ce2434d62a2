/*
 * Opaque quality token compared by identity; its name only appears in toString.
 */
package unnamed;

/**
 * Identifier for render quality values.
 *
 */
public final class RenderQuality {
    private final String name;

    RenderQuality(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        return "RenderQuality: " + name;
    }
}
