/*
 * Draws a run of bulge arcs, each three bytes of dx, dy and bulge, until a dx,dy pair of 0,0 is
 * reached.
 */
package unnamed;

/**
 * Multiple Bulge Arcs, terminated by a 0,0 offset
 */
final class MultipleBulgeArcsCommand extends ShxCommand {

  MultipleBulgeArcsCommand(int code, String name) {super(13, name);}

  @Override public final int execute(ShxDrawState state, byte[] data, int n) {
    boolean exec = state.shouldExecute();
    int ofs = n + 1;
    while (data[ofs] != 0 || data[ofs + 1] != 0) {
      if (exec) {
        state.drawBulgeArc(data[ofs], data[ofs + 1], data[ofs + 2] / 127d);
      }
      ofs += 3;
    }
    // The length covers the command byte, every triple and the two terminator bytes: two arcs give
    // 1 + 6 + 2 = 9.
    return ofs - n + 2;
  }
}
