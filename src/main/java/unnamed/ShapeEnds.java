/*
 * Wraps a shape in a PathBuilder from ClipUtil and records the path's start and end points once,
 * at construction.
 */
package unnamed;

import java.awt.Shape;

public final class ShapeEnds
{
	public final PathBuilder path;
	public Point2D2 startPoint;
	public Point2D2 endPoint;

	private ShapeEnds(Shape shape)
	{
		this.path = ClipUtil.createPath(shape);
		this.startPoint = new Point2D2(path.getStart());
		this.endPoint = new Point2D2(path.getEnd());
	}

	/**
	 * The byte argument is ignored.
	 */
	public ShapeEnds(Shape shape, byte unused)
	{
		this(shape);
	}
}
