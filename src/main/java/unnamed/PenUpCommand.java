/*
 * Lifts the pen so later offsets move without drawing; a skipped call still consumes its single
 * byte.
 */
package unnamed;

final class PenUpCommand extends ShxCommand
{
    PenUpCommand(int code, String description)
    {
        super(2, description);
    }

    @Override
    public final int execute(ShxDrawState state, byte[] data, int pos)
    {
        if (state.shouldExecute())
            {
                state.setPenDown(false);
            }
        return 1;
    }
}
// End of PenUpCommand.java
