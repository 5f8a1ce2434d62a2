/*
 * Overlay that draws the rotate tool's state: a small dot and a 24-pixel circle at the center and,
 * while the tool has an angle, a line from the center to the canvas edge. During a rotation drag
 * it also draws a 36-pixel start line and a filled sector for the angle turned so far.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Arc2D;

final class RotationPainter implements OverlayPainter
{
	private RotateTool tool;


	RotationPainter(RotateTool tool)
	{
		super();
		this.tool = tool;
	}


	public final void paint(final Graphics g, Dimension canvasSize, final boolean forFile)
	{
		// Brings the tool's center up to date with the size being painted before reading it.
		tool.setCanvasSize(canvasSize);
		g.setColor((tool).drawing.getSelectionColor());
		Point pt = new Point((int) tool.center.getX(), (int) tool.center.getY());
		g.drawOval(pt.x-3, pt.y-3, 6, 6);
		g.drawOval(pt.x-12, pt.y-12, 24, 24);
		double currentAngle = tool.currentAngle;
		if (currentAngle != Double.NEGATIVE_INFINITY)
		{
			if (tool.pressAngle != Double.NEGATIVE_INFINITY)
			{
				double extent = currentAngle - tool.pressAngle;
				// Brings the sweep into the range -π to π, so a start of 170° and a current angle
				// of -170° give +20° rather than -340°.
				if (extent > Math.PI)
				{
					extent -= 2*Math.PI;
				}
				else if (extent < -Math.PI)
				{
					extent += 2*Math.PI;
				}
				g.drawLine(pt.x, pt.y, pt.x + (int) (36 * Math.cos(tool.pressAngle)), pt.y - (int) (36 * Math.sin(tool.pressAngle)));
				Arc2D.Double arc = new Arc2D.Double(pt.x - 24, pt.y - 24, 48, 48,
													Math.toDegrees(tool.pressAngle),
													Math.toDegrees(extent),
													Arc2D.PIE);
				((Graphics2D) g).fill(arc);
			}

			// Width plus height is never shorter than the canvas diagonal, so the line always
			// reaches the edge before GeometryUtils.clipLine trims it to the canvas bounds.
			final int clip = canvasSize.width + canvasSize.height;
			GeometryUtils.clipLine(g, pt.x, pt.y,
										pt.x + (int) (clip * Math.cos(currentAngle)),
										pt.y - (int) (clip * Math.sin(currentAngle)),
										0, canvasSize.width, 0, canvasSize.height);
		}
	}
}
