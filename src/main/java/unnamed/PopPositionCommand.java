/*
 * Restores the most recently pushed position and starts a new subpath there.
 */
package unnamed;

import java.awt.geom.Point2D;

final class PopPositionCommand extends ShxCommand
{
    PopPositionCommand(int code, String description)
    {
        super(6, description);
    }

    @Override
    public final int execute(ShxDrawState state, byte[] data, int pos)
    {
        if (state.shouldExecute())
            {
                // The constructor's initial push lets one pop succeed before any push command;
                // popping an empty Stack throws EmptyStackException.
                state.position = (Point2D) state.positionStack.pop();
                state.path.moveTo((float) state.position.getX(),
                                  (float) state.position.getY());
            }
        return 1;
    }
}
// End of PopPositionCommand.java
