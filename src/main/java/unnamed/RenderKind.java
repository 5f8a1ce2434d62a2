package unnamed;

/**
 * The kinds of renderers a view hands out.
 */
public enum RenderKind {
    /** The renderer for the DXF model itself. */
    DXF_MODEL
}
