/*
 * Mouse tool that rotates the view around a movable center point. A press within 12 pixels of the
 * center makes the following drag move that center. A press farther out records a start angle, and
 * each drag step rotates the view by the change in pointer angle. currentAngle and pressAngle use
 * negative infinity to mean "no angle". RotationPainter reads both fields, together with center
 * and canvasSize, to draw the overlay.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

public final class RotateTool extends CursorTool
{

	private static final boolean useCustomCursors =
		Settings.getBoolean("use.custom.cursors", false);


	/**
	 * Pointer angle in radians, counterclockwise from the positive x axis; negative infinity while
	 * the pointer is near the center or the tool is inactive.
	 */
	double currentAngle = Double.NEGATIVE_INFINITY;
	/**
	 * Angle at which the current rotation drag started; negative infinity when no rotation drag is
	 * in progress, and move and reset act only then.
	 */
	double pressAngle = Double.NEGATIVE_INFINITY;

	final Point2D2 center;
	Dimension canvasSize;

	private final OverlayPainter painter = new RotationPainter(this);
	/**
	 * True when the last press landed within 12 pixels of the center, so drag and release move the
	 * center instead of rotating.
	 */
	private boolean movingCenter;


	public RotateTool(Drawing2 panel)
	{
		super(panel, 32L, "rotateAnyState");
		canvasSize = panel.getViewSize();
		center = new Point2D2(canvasSize.width/2.0, canvasSize.height/2.0);
	}

	private static boolean isFarFromCenter(int x, int y, double centerX, double centerY)
	{
		final double dist2 = (x - centerX) * (x - centerX) + (y - centerY) * (y - centerY);
		// 144 is 12 squared, so an offset of (10, 7) gives 149 and counts as far; this matches the
		// 24-pixel circle that RotationPainter draws.
		return dist2 > 144;
	}

	@Override
	public final void press(MouseEvent e)
	{
		setCanvasSize(drawing.getViewSize());
		mouseX = e.getX();
		mouseY = e.getY();
		if (isFarFromCenter(mouseX, mouseY, center.getX(), center.getY()))
		{
			// The y difference is reversed because screen y grows downward, so a point straight
			// above the center gives π/2.
			currentAngle = Math.atan2(center.getY() - e.getY(), e.getX() - center.getX());
			pressAngle = currentAngle;
			movingCenter = false;
		}
		else
		{
			movingCenter = true;
		}
		drawing.fireTransformChanged(false);
	}

	void setCanvasSize(Dimension size)
	{
		// Scales the center with the canvas: (200, 150) in 400×300 becomes (400, 300) in 800×600;
		// a zero old dimension centers that coordinate instead, using integer division.
		if (!size.equals(canvasSize))
		{
			// keep the center at the same relative position
			center.setLocation(
					canvasSize.width > 0
					? center.getX() * size.width / canvasSize.width
							: size.width / 2,
					canvasSize.height > 0
					? center.getY() * size.height / canvasSize.height
							: size.height / 2
			);
			canvasSize = size;
		}
	}

	private void handleRotation(MouseEvent e, boolean isFinal)
	{
		drawing.setHostFlag(!isFinal);
		if (isFarFromCenter(e.getX(), e.getY(), center.getX(), center.getY()))
		{
			double angle = Math.atan2(center.getY() - e.getY(), e.getX() - center.getX());
			// Rotates only when both the previous and the new pointer positions are outside the
			// 12-pixel radius, so passing near the center does not produce a large jump in angle.
			if (isFarFromCenter(mouseX, mouseY, center.getX(), center.getY()))
			{
				if (currentAngle != angle)
				{
					// Passes the angle difference since the last step, not the total since the
					// press.
					drawing.setViewCenter(angle - currentAngle, center, isFinal);
				}
			}
			currentAngle = angle;
			if (pressAngle == Double.NEGATIVE_INFINITY)
			{
				pressAngle = currentAngle;
			}
			mouseX = e.getX();
			mouseY = e.getY();
		}
		else
		{
			mouseX = e.getX();
			mouseY = e.getY();
			drawing.fireTransformChanged(isFinal);
		}
		if (isFinal)
		{
			drawing.refreshView();
		}
	}

	@Override
	public final void drag(MouseEvent e)
	{
		if (movingCenter)
		{
			// Moves the center by the pointer's movement since the last event.
			center.x += e.getX() - mouseX;
			center.y += e.getY() - mouseY;
			mouseX = e.getX();
			mouseY = e.getY();
			drawing.fireTransformChanged(false);
		}
		else
		{
			handleRotation(e, false);
		}
	}

	@Override
	public final void release(MouseEvent e)
	{
		if (movingCenter)
		{
			// The last drag step is applied at the release position.
			drag(e);
		}
		else
		{
			handleRotation(e, true);
			// Clears the start angle so that move and reset update the hover angle again.
			pressAngle = Double.NEGATIVE_INFINITY;
		}
		drawing.fireTransformChanged(false);
	}


	@Override
	public final void move(MouseEvent e)
	{
		// Hover updates are skipped during a rotation drag, so the angle drawn for the drag is not
		// overwritten.
		if (pressAngle == Double.NEGATIVE_INFINITY)
		{
			setCanvasSize(drawing.getViewSize());
			final int x = e.getX();
			final int y = e.getY();
			if (isFarFromCenter(x, y, center.x, center.y))
			{
				double angle = Math.atan2(center.y - y, x - center.x);
				currentAngle = angle;
			}
			else
			{
				currentAngle = Double.NEGATIVE_INFINITY;
			}
			drawing.fireTransformChanged(false);
		}
	}


	/**
	 * {@inheritDoc}
	 * This implementation delegates to move().
	 */
	@Override
	public final void exit(MouseEvent e)
	{
		move(e);
	}

	@Override
	public final void reset()
	{
		if (pressAngle == Double.NEGATIVE_INFINITY)
		{
			currentAngle = Double.NEGATIVE_INFINITY;
			drawing.fireTransformChanged(false);
		}
	}

	@Override
	public final boolean activate()
	{
		if (super.activate())
		{
			// A custom cursor built from the action's icon and label is used only when the
			// use.custom.cursors setting is true.
			drawing.setCursor2(useCustomCursors
							? ViewModel.createCursor(Settings.decorateIcon((Icon)getValue("ACTIVE_ICON"), Color.black, null, (String)getValue("LABEL_TEXT"), null), "rotateAnyState")
							: ViewModel.DEFAULT_CURSOR);
			drawing.getRenderer().addOverlay(painter, false);
			drawing.fireTransformChanged(false);
			return true;
		}
		else
		{
			drawing.getRenderer().removeOverlay(painter, false);
			currentAngle = Double.NEGATIVE_INFINITY;
			return false;
		}
	}

	@Override
	public final void deactivate()
	{
		super.deactivate();
		drawing.getRenderer().removeOverlay(painter, false);
		currentAngle = Double.NEGATIVE_INFINITY;
		drawing.fireTransformChanged(false);
	}

	public final double getPressAngle()
	{
		return pressAngle;
	}

	public final double getCurrentAngle()
	{
		return currentAngle;
	}


	/**
	 * {@inheritDoc}
	 * This implementation shows a simple popup menu with an option to
	 * reset the rotation center to the canvas's center.
	 */
	@Override
	public final void onPressed(Component c, int x, int y)
	{
		String label = getValue("LABEL_TEXT").toString();
		final JPopupMenu popupMenu = new JPopupMenu(label);
		popupMenu.setLabel(label);
		popupMenu.add(new ResetCenterAction(this, "resetRotCenterAction"));
		popupMenu.show(c, x, y);
	}

	/**
	 * This implementation always returns <code>true</code>.
	 *
	 * @return <code>true</code>
	 */
	@Override
	public final boolean execute()
	{
		return true;
	}
}
