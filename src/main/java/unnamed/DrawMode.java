/*
 * Three ways of drawing a shape, each fixing whether the outline is closed and whether it is
 * filled; the one filled mode is also closed.
 */
package unnamed;

public enum DrawMode {
    DRAW_OPEN(false, false), DRAW_CLOSED(true, false), DRAW_FILLED(true, true);

    private final boolean closed;
    private final boolean filled;

    DrawMode(final boolean closed, final boolean filled) {
        this.closed = closed;
        this.filled = filled;
    }

    public final boolean isClosed() { return this.closed;}

    public final boolean isFilled() { return this.filled;}
}
