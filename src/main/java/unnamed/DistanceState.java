/*
 * Mouse tool that changes the viewing distance by dragging. Press records the start point, and
 * each drag adds the scaled x and y movement to the manipulator's distance and requests a reduced
 * redraw. Release applies one last drag before turning reduced drawing off. The tool is disabled
 * while flatness mode is on.
 */
package unnamed;

import java.awt.event.MouseEvent;

final class DistanceState extends CursorTool
    {
    private ViewManipulator manipulator;

    DistanceState(ViewManipulator manipulator, Drawing2 drawing, long mode, String name)
        {
        super(drawing, 8L, name);
        this.manipulator = manipulator;
        manipulator.getChangeSupport().addPropertyChangeListener("BMC3D_FLATNESS", new DistanceFlatnessListener(this));
        setEnabled(!manipulator.isFlatnessMode());
        }

    @Override
    public final void press(MouseEvent e)
        {
        dragXPos = e.getX();
        dragYPos = e.getY();
        }

    @Override
    public final void drag(MouseEvent e)
        {
        int newX = e.getX();
        int newY = e.getY();

        int dx = newX - dragXPos;
        int dy = newY - dragYPos;

        // Moving right or down increases distance and moving left or up decreases it; with
        // distanceFactor 2, a drag of dx 10 and dy 15 adds 25 * 2 / 500 = 0.1.
        this.manipulator.setDistance(this.manipulator.getDistance() + (dx + dy) * this.manipulator.distanceFactor / 500.0);

        dragXPos = newX;
        dragYPos = newY;

        this.manipulator.view.setDrawReduced(true);
        this.manipulator.requestRedraw(true);
        }

    @Override
    public final void release(MouseEvent e)
        {
        drag(e);
        this.manipulator.view.setDrawReduced(false);
        }

    @Override
    public final boolean activate()
        {
        if (super.activate())
            {
            this.manipulator.setDistanceMode(false);
            return true;
            }
        return false;
        }

    @Override
    public final boolean execute()
        {
        return false;
        }
    }
