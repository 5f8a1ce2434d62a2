package unnamed;

/**
 * A torus surface.
 */
public final class Torus extends Surface {
}
