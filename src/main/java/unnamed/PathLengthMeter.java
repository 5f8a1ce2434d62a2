package unnamed;

/**
 * Adds up the length of the polyline through the points it is given.
 */
final class PathLengthMeter {
  private boolean started;
  private double lastX;
  private double lastY;
  private double length;

  /**
   * Adds the next point; its coordinates are copied, so the point may be reused.
   */
  final void addPoint(Position2 p) {
    if (started) {
      final double dx = p.getX() - lastX;
      final double dy = p.getY() - lastY;
      length += Math.sqrt(dx * dx + dy * dy);
    }
    started = true;
    lastX = p.getX();
    lastY = p.getY();
  }

  final double getLength() {
    return length;
  }
}
