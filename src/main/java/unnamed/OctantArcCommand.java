/*
 * Draws an arc spanning whole octants, built from a radius byte and an octant descriptor byte.
 */
package unnamed;

/**
 * Octant Arc
 */
final class OctantArcCommand extends ShxCommand {
  OctantArcCommand(int code, String name) {super(10, name);}

  @Override public final int execute(ShxDrawState state, byte[] data, int n) {
    if (state.shouldExecute()) {
      int radius = ShxFont.toUnsigned(data[n + 1]);
      int startOctant = (data[n + 2] >> 4) & 0x7;
      int octantCount = data[n + 2] < 0 ? -(data[n + 2] & 0x7) : (data[n + 2] & 0x7);
      // A count of zero means a full circle of eight octants. A negative byte gives a negative
      // span: 0xA3 gives start 90 and span -135.
      if (octantCount == 0) {
        octantCount = 8;
      }
      state.drawArc(radius, 45.0d * startOctant, 45.0d * octantCount);
    }
    return 3;
  }
}
