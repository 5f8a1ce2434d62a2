/*
 * Rejects code 15 in shape data by throwing a RuntimeException, so no byte count is returned for
 * it.
 */
package unnamed;

final class UndefinedCommand extends ShxCommand
{
    UndefinedCommand(int code, String description)
    {
        super(15, description);
    }

    @Override
    public final int execute(ShxDrawState state, byte[] data, int pos)
    {
        throw new RuntimeException("Undefined command code 15 in SHX shape!");
    }
}
// End of UndefinedCommand.java
