package unnamed;

/**
 * Base of painters that write vector files; the drawing state needs no saving as every path
 * carries its own style.
 */
public abstract class VectorSink implements Painter {
    public abstract void begin();

    public abstract void end();

    public void save() {
    }

    public void restore() {
    }
}
