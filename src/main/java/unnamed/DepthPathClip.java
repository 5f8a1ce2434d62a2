package unnamed;

final class DepthPathClip extends HatchBoundary2 {
    private ZClipper clipper;

    public DepthPathClip(ZClipper v, TransformedShape ho) {
        super(v, ho);
        this.clipper = v;
    }

    /**
     * Clips the loops in depth only. Unlike ViewportPathClip, it does not cut against the four
     * side planes.
     */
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
