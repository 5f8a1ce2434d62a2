package unnamed;

/**
 * A localized mode action of a drawing view, identified by a flag bit; label and icons come from
 * the resources under its name.
 */
public abstract class Tool extends LocalizedAction {
    /** The drawing the tool works on. */
    protected final Drawing2 drawing;
    private final long flag;

    public Tool(Drawing2 drawing, long flag, String name) {
        super(name);
        this.drawing = drawing;
        this.flag = flag;
    }

    /**
     * The flag bit that selects this tool in a mode mask.
     */
    public final long getFlag() {
        return this.flag;
    }

    public final long getToolId() {
        return this.flag;
    }
}
