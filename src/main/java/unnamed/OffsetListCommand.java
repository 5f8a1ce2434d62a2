package unnamed;

final class OffsetListCommand extends ShxCommand
{
    OffsetListCommand(int code, String description)
    {
        super(9, description);
    }

    @Override
    public final int execute(ShxDrawState state, byte[] data, int pos)
    {
        boolean execute = state.shouldExecute();
        int end = pos;
        // Pairs of signed offsets run until a 0,0 pair; e.g. opcode,2,3,0,0 draws one line and
        // returns 5.
        while (data[++end] != 0 || data[end + 1] != 0)
            {
                // A skipped list is still scanned so the byte count stays right.
                if (execute)
                    {
                        byte dx = data[end];
                        byte dy = data[end + 1];
                        state.drawLineBy(dx, dy);
                    }
                ++end;  // together with the increment above: skip 2 bytes per pair
            }
        // Here: data[end] = data[end + 1] = 0
        return end - pos + 2;
    }
}
// End of OffsetListCommand.java
