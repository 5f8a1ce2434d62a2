package unnamed;

/**
 * Base class for SHX shape commands.
 */
abstract class ShxCommand
{
    /**
     * Code and description serve only toString here.
     */
    private final int code;
    private final String description;

    /**
     * Subclasses pass their fixed opcode. Every execute result counts the opcode byte and stays
     * the same when skipped, keeping the byte stream aligned.
     */
    protected ShxCommand(int code, String description)
    {
        this.code = code;
        this.description = description;
    }

    /**
     * Executes the command
     * @param state the current drawing state
     * @param data the SHX shape data
     * @param pos the position in the data for the command
     * @return the number of bytes used by the command
     */
    public abstract int execute(ShxDrawState state, byte[] data, int pos);

    @Override
    public String toString()
    {
        // E.g. code 7 with description "subshape" prints "7: subshape".
        return Integer.toString(this.code) + ": " + this.description;
    }
}
// End of ShxCommand.java
