package unnamed;

/**
 * Truncates the boundaries of the given path to the depth range of the renderer
 */
final class FilledPathClipper extends HatchBoundary2 {
  private FilledClipRenderer renderer;

  public FilledPathClipper(final FilledClipRenderer r, final TransformedShape ts) {
    super(r, ts);
    renderer = r;
  }

  /**
   * Clips the boundary loops to the far plane and, if mirrored, to the near plane.
   * @return <code>this</code>
   */
  public final FilledPathClipper createTransform() {
    // Without loops there is nothing to clip.
    if (loops == null) {
      return this;
    }
    // The far plane always applies; the near plane applies only when the renderer is mirrored.
    loops = ClippingRenderer.clipFar(loops, renderer.offsetRatio);
    if (renderer. mirrored) {
      loops = ClippingRenderer.clipNear(loops);
    }
    return this;
  }
}
