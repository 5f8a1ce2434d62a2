/*
 * Multiplies both axes of the draw state's scale by the operand byte that follows the command
 * byte.
 */
package unnamed;

final class MultiplyScaleCommand extends ShxCommand
{
    MultiplyScaleCommand(int code, String description)
    {
        super(4, description);
    }

    @Override
    public final int execute(ShxDrawState state, byte[] data, int pos)
    {
        if (state.shouldExecute())
            {
                byte factor = data[pos + 1];
                int multiplier = ShxFont.toUnsigned(factor);
                state.scaleX *= (double) multiplier;
                state.scaleY *= (double) multiplier;
            }
        // Returns two, for the command and its operand, even when shouldExecute skipped it, which
        // keeps the byte cursor aligned.
        return 2;
    }
}
// End of MultiplyScaleCommand.java
