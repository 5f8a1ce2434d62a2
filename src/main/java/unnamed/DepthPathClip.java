/*
 * Clips the shape's outline loops in place against the depth plane set by the clipper's
 * offsetRatio, and also the near plane when the clipper is mirrored. Null loops are left as they
 * are, and the method returns itself so calls can chain.
 */
package unnamed;

final class DepthPathClip extends HatchBoundary2 {
    private ZClipper clipper;

    public DepthPathClip(ZClipper clipper, TransformedShape shape) {
        super(clipper, shape);
        this.clipper = clipper;
    }

    public final DepthPathClip createTransform() {
        if (loops == null) {
            return this;
        }

        loops = PerspectiveClipRenderer.clipToDepthPlane(loops, clipper.offsetRatio);
        if (clipper.mirrored) {
            loops = PerspectiveClipRenderer.clipToNearPlane(loops);
        }

        return this;
    }
}
