/*
 * Divides both axes of the draw state's scale by the operand byte that follows the command byte.
 */
package unnamed;

final class DivideScaleCommand extends ShxCommand
{
    DivideScaleCommand(int code, String description)
    {
        super(3, description);
    }

    @Override
    public final int execute(ShxDrawState state, byte[] data, int pos)
    {
        if (state.shouldExecute())
            {
                byte factor = data[pos + 1];
                int divisor = ShxFont.toUnsigned(factor);
                state.scaleX /= (double) divisor;
                state.scaleY /= (double) divisor;
            }
        // Two bytes are consumed even when the command is skipped, so the next command is read
        // from the right place.
        return 2;
    }
}
// End of DivideScaleCommand.java
