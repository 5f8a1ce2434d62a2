/*
 * Makes the next command that calls shouldExecute skip its work, except in outline mode, where any
 * pending skip is cleared instead.
 */
package unnamed;

final class NegateCommand extends ShxCommand
{
    NegateCommand(int code, String description)
    {
        super(14, description);
    }

    @Override
    public final int execute(ShxDrawState state, byte[] data, int pos)
    {
        state.skipNext = !state.outlineMode;
        return 1;
    }
}
// End of NegateCommand.java
