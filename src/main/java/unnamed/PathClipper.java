package unnamed;

/**
 * Truncates the boundaries of the given path to the (virtual) viewport
 */
final class PathClipper extends HatchBoundary2 {

  public PathClipper(final FlatClippingRenderer r, final TransformedShape ts) {
    super(r, ts);
  }

  /**
   * Clips the boundary loops to the four sides of the viewport.
   * @return <code>this</code>
   */
  public final PathClipper createTransform() {
    // Without loops there is nothing to clip.
    if (loops == null) {
      return this;
    }
    // Each side clips the previous side's output, so the result lies within all four.
    loops = ClippingRenderer.clipLeft(loops);
    loops = ClippingRenderer.clipRight(loops);
    loops = ClippingRenderer.clipBottom(loops);
    loops = ClippingRenderer.clipTop(loops);
    return this;
  }
}
