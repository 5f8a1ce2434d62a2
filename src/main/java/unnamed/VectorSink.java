package unnamed;

import java.awt.Shape;

/**
 * Base of painters that write vector files. Images are not written; the drawing state needs no
 * saving as every path carries its own style.
 */
public abstract class VectorSink implements Painter {
    public abstract void begin();

    public abstract void end();

    public void drawImage(ImagePyramid image, Shape clip, AffineMatrix3 transform) {
        // images are not written as vectors
    }

    public void save() {
    }

    public void restore() {
    }
}
