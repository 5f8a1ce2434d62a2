/*
 * Draws or moves by one signed x/y byte pair that follows the command byte, using the state's
 * scale and pen.
 */
package unnamed;

final class OffsetCommand extends ShxCommand
{
    OffsetCommand(int code, String description)
    {
        super(8, description);
    }

    @Override
    public final int execute(ShxDrawState state, byte[] data, int pos)
    {
        if (state.shouldExecute())
            {
                byte dx = data[pos + 1];
                byte dy = data[pos + 2];
                state.drawLineBy(dx, dy);
            }
        // Three bytes: the command, dx and dy.
        return 3;
    }
}
// End of OffsetCommand.java
