/*
 * Draws a fractional arc from five argument bytes: start and end offsets in 1/256 of an octant, a
 * 16-bit radius, and an octant descriptor whose sign sets the direction.
 */
package unnamed;

/**
 * Fractional Arc
 */
final class FractionalArcCommand extends ShxCommand {
  FractionalArcCommand(int code, String name) {super(11, name);}

  @Override public final int execute(ShxDrawState state, byte[] data, int n) {
    if (state.shouldExecute()) {
      // An offset byte of 128 gives 45 * 128 / 256 = 22.5 degrees.
      double startOfs = 45.0 * ShxFont.toUnsigned(data[n + 1]) / 256.0;
      double endOfs = 45.0 * ShxFont.toUnsigned(data[n + 2]) / 256.0;
      // The radius is big-endian, so bytes 0x01 and 0x02 give 258.
      int radius = (ShxFont.toUnsigned(data[n + 3]) << 8) | (ShxFont.toUnsigned(data[n + 4]));
      // Bits 4 to 6 give the start octant and the low three bits give the count. A negative byte
      // (high bit set) means clockwise, so its count is negated.
      int startOctant = (data[n + 5] >> 4) & 0x7;
      boolean rotateCounterclockwise = data[n + 5] >= 0;
      int octantCount = rotateCounterclockwise ? (data [n+5] & 0x7) : -(data[n + 5] & 0x7);
      double startAngle;
      double endAngle;
      if (rotateCounterclockwise) {
        startAngle = 45d * startOctant + startOfs;

        if (endOfs != 0) {
          endAngle = 45d * (octantCount - 1) - startOfs + endOfs;
        } else {
          endAngle = 45d * octantCount - startOfs;
        }
        // A negative counterclockwise end angle is wrapped into 0..360. A clockwise end is kept at
        // or below zero.
        if (endAngle < 0) {
          endAngle = endAngle + 360d;
        }
      } else {
        startAngle = 45d * startOctant - startOfs;
        if (endOfs != 0) {
          endAngle = 45d * (octantCount + 1) + startOfs - endOfs;
        } else {
          endAngle = 45d * octantCount + startOfs;
        }
        if (endAngle > 0) {
          endAngle -= 360;
        }
      }
      // A zero end angle skips drawing, but the six bytes are still consumed.
      if (endAngle != 0) {
        state.drawArc(radius, startAngle, endAngle);
      }
    }
    return 6;
  }
}
