/*
 * Lowers the pen when the state allows execution, and always consumes one byte.
 */
package unnamed;

final class PenDownCommand extends ShxCommand {

  PenDownCommand(int code, String name) {super(1, name);}

  @Override public final int execute(ShxDrawState state, byte[] data, int n) {
    if (state.shouldExecute()) {
      state.setPenDown(true);
    }
    return 1;
  }
}
