package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

/**
 * Filled or stroked {@linkplain java.awt.Shape}s.
 *
 */
public final class ShapeEntity2 extends AbstractRenderTarget
{
	private TransformedShape shape;
	private final boolean filled;

	public ShapeEntity2(Shape shape, boolean filled)
	{
		// Kept in path form. countClipped and trimAndResolve cast shape.shape to PathBuilder and
		// rely on this.
		this.shape = new TransformedShape(ClipUtil.toPath(shape));
		this.filled = filled;
	}
	private ShapeEntity2(TransformedShape shape, boolean filled)
	{
		this.shape = shape;
		this.filled = filled;
	}
	/**
	 * Applies a transformation to the shape.
	 * @param transform the transformation to use
	 */
	public final void transformBy(Transform4 transform)
	{
		this.shape = this.shape.transformBy(transform);
	}
	/**
	 * Scales this style with a given scaling factor.
	 *
	 * @param lFactor the scaling factor
	 * @param offset the offset, untransformed
	 * @return an adjusted version of this
	 */
	@Override
	public final Drawable2 scaledBy(double lFactor, Vector3Op offset)
	{
		if (lFactor == 0)
			return this;
		Rectangle2D bounds = this.shape.shape.getBounds2D();
		// The diagonal of the bounding box, for example 50 for 30 by 40. A shape whose
		// bounding box has a zero diagonal is returned unchanged.
		double diagonal = Math.sqrt(bounds.getWidth() * bounds.getWidth() +
						   bounds.getHeight() * bounds.getHeight());
		if (diagonal <= 0)
			return this;
		EntityGroup2 result = new EntityGroup2();
		ShapeEntity2 copy = new ShapeEntity2(this.shape, this.filled);
		offset = offset.scale(lFactor);
		// The offset is scaled by lFactor and applied as a translation to the second shape only.
		copy.transformBy(Translation.of((Vector3) offset));
		copy.addChild(this);
		result.add(this);
		result.add(copy);
		double[] coords = new double[6];
		Transform4 transform = this.shape.transform, copyTransform = copy.shape.transform;
		// Flattening tolerance is 1% of the diagonal, for example 0.5 for a diagonal of 50. A
		// flattened path yields no curve segments.
		PathIterator iterator = this.shape.shape.getPathIterator(null, diagonal / 100);
		while(!iterator.isDone()) {
			switch (iterator.currentSegment(coords))
			{
				case PathIterator.SEG_LINETO:
				case PathIterator.SEG_MOVETO:
					// For each vertex, a two-point line joins its position under the original
					// transform to its position under the translated one.
					Polyline connector = new Polyline(2);
					connector.addChild(this);
					Vector3d from = new Vector3d(coords[0], coords[1], 0);
					Vector3d to = new Vector3d(from);
					transform.apply(from);
					copyTransform.apply(to);
					connector.addPoint(from);
					connector.addPoint(to);
					result.add(connector);
			}
			iterator.next();
		}
		return result;
	}
	/**
	 * Renders this item.
	 *
	 * @param settings the rendering settings
	 * @param renderer the graphics context to use for rendering
	 * @param parentLayer the layer that wraps this entity
	 * @param parentColor the color that applies to this entity
	 */
	@Override
	public final void render(EntityStyle settings, Renderer renderer, DxfLAYER parentLayer, DxfColor parentColor)
	{
		// Invisible shapes draw nothing.
		if (!this.isVisible(settings.getMode(), settings, parentLayer))
			return;
		DxfLAYER layer = this.mapLayer(parentLayer);
		parentColor = this.resolveColor(settings.getMode(), parentColor, parentLayer);
		Color color = settings.getColor(parentColor, layer);
		renderer.drawShape(this.shape, color, this.filled);
	}
	/**
	 * Counts clip-relevant objects. This covers computing the visible area of
	 * the object, too.
	 *
	 * @param settings the rendering settings
	 * @param clip the clip area where we register the geometry
	 * @param transform the current coordinate transformation
	 * @param parentLayer the parent container's layer
	 * @param ignoreNonPrinting if true, ignore invisible things
	 * @return the object count
	 */
	@Override
	public final int collect(EntityStyle settings, Sink clip, Transform4 transform,
					DxfLAYER parentLayer, boolean ignoreNonPrinting)
	{
		if (ignoreNonPrinting && !this.isVisible(settings.getMode(), settings, parentLayer))
			return 0;
		// A null transform is treated as identity.
		if (transform == null)
			transform = Transform4.IDENTITY;
		transform = transform.multiply(this.shape.transform);
		Rectangle2D bounds = this.shape.shape.getBounds2D();
		// All four corners go through the transform, because rotation or shear can move any corner
		// to an extreme.
		Vector3d v = new Vector3d(bounds.getX(), bounds.getY(), 0);
		transform.apply(v);
		clip.accept(v);
		v.set(bounds.getX() + bounds.getWidth(), bounds.getY(), 0);
		transform.apply(v);
		clip.accept(v);
		v.set(bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight(), 0);
		transform.apply(v);
		clip.accept(v);
		v.set(bounds.getX(), bounds.getY() + bounds.getHeight(), 0);
		transform.apply(v);
		clip.accept(v);
		return ((PathBuilder) this.shape.shape).size();
	}
	/**
	 * {@inheritDoc}
	 * <p/>
	 * In addtion to other functionality, this will check for emptiness.
	 */
	@Override
	public final Drawable2 resolve(Transform4 transform, DxfLAYER parentLayer,
											  LineStyle parentStyle, ShapeCache shapeCache)
	{
		// An empty path resolves to null, so the enclosing group drops it.
		if (((PathBuilder) this.shape.shape).isEmpty())
			return null;
		return super.resolve(transform, parentLayer, parentStyle, shapeCache);
	}

	@Override
	protected final boolean hasClip()
	{
		return true;
	}
}
