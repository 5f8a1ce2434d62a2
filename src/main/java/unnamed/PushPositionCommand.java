/*
 * Saves the current position on the state's stack for a later pop command; always consumes one
 * byte.
 */
package unnamed;

final class PushPositionCommand extends ShxCommand
{
    PushPositionCommand(int code, String description)
    {
        super(5, description);
    }

    @Override
    public final int execute(ShxDrawState state, byte[] data, int pos)
    {
        if (state.shouldExecute())
            {
                state.pushPosition();
            }
        return 1;
    }
}
// End of PushPositionCommand.java
