package unnamed;

/**
 * This class clips the shape against the clipping planes of the
 * given renderer.
 */
final class ShapeClipper extends HatchBoundary2 {
    private ClippingRenderer renderer;

    public ShapeClipper(ClippingRenderer renderer, TransformedShape shape) {
        super(renderer, shape);
        this.renderer = renderer;
    }

    /**
     * Applies the six plane clips in turn, each to the previous result. Null loops are left alone,
     * and the near plane applies only when mirrored.
     */
    public final ShapeClipper createTransform() {
        if (loops == null) {
            return this;
        } else {
            // clip the subpath or ignore it if it's not visible.
            loops = ClippingRenderer.clipLeft(loops);
            loops = ClippingRenderer.clipRight(loops);
            loops = ClippingRenderer.clipBottom(loops);
            loops = ClippingRenderer.clipTop(loops);
            loops = ClippingRenderer.clipFar(loops, renderer.offsetRatio);
            if (renderer.mirrored) {
                loops = ClippingRenderer.clipNear(loops);
            }

            return this;
        }
    }
}
