/*
 * Draws one bulge arc from the three bytes after the command: signed dx, signed dy, and a bulge
 * scaled by 1/127.
 */
package unnamed;

final class BulgeArcCommand extends ShxCommand {
  BulgeArcCommand(int code, String name) {super(12, name);}

  @Override public final int execute(ShxDrawState state, byte[] data, int n) {
    if (state.shouldExecute()) {
      // bulge is 8-bit signed: -127 .. +127
      state.drawBulgeArc(
          data[n + 1],
          data[n + 2],
          ((double) data[n + 3]) / 127d);
    }
    // Four bytes are consumed whether or not the arc is drawn.
    return 4;
  }
}
