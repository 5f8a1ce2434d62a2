/*
 * Mouse tool that rotates the view by dragging. Press stores the pressed point in world
 * coordinates and the current rotation on the manipulator. Each drag sets the rotation to the turn
 * from that point to the current one, applied to the stored rotation. Activation switches
 * perspective off, deactivation ends rotation mode, and the tool is disabled in flatness mode.
 */
package unnamed;

import java.awt.event.MouseEvent;

final class RotateState extends CursorTool
    {
    private ViewManipulator manipulator;

    RotateState(ViewManipulator manipulator, Drawing2 drawing, long mode, String name)
        {
        super(drawing, 64L, name);
        this.manipulator = manipulator;
        manipulator.getChangeSupport().addPropertyChangeListener("BMC3D_FLATNESS", new RotateFlatnessListener(this));
        setEnabled(!manipulator.isFlatnessMode());
        }

    @Override
    public final void press(MouseEvent e)
        {
        dragXPos = e.getX();
        dragYPos = e.getY();
        manipulator.pressPoint = manipulator.toWorld(dragXPos, dragYPos);
        manipulator.pressRotation = manipulator.rotation;
        }

    @Override
    public final void drag(MouseEvent e)
        {
        int newX = e.getX();
        int newY = e.getY();

        Vector22 nowPoint = manipulator.toWorld(newX, newY);
        // The rotation is rebuilt from the press state on each drag rather than accumulated from
        // the previous drag step.
        manipulator.rotation = new Rotation(manipulator.pressPoint, nowPoint).multiply(manipulator.pressRotation);

        dragXPos = newX;
        dragYPos = newY;

        manipulator.view.setDrawReduced(true);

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
            manipulator.setPerspective(false);
            manipulator.view.repaint();
            return true;
            }
        return false;
        }

    @Override
    public final void deactivate()
        {
        super.deactivate();
        this.manipulator.setRotationMode(false);
        }

    @Override
    public final boolean execute()
        {
        return false;
        }
    }
