package unnamed;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.util.debug.Debug;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class is a group of other {@linkplain Drawable2} objects.
 */
public class EntityGroup2 extends AbstractRenderTarget implements Drawable3, Iterable
{
	/**
	 * Read once when the class loads, with a default of 8. A group whose counted clip-relevant
	 * entities exceed this gets its own clip collector in collect.
	 */
	private static int CLIP_LIMIT = Settings.getInt("drawset.clip.limit", 8);
	/** The coordinate transformation. */
	Transform4 transform;
	/** The child entities. */
	Drawable2[] children;
	int childCount;
	private BoundingBox clip;
	/**
	 * Number of clip-relevant entities below this group, counted against clip in group-local
	 * coordinates. When collect takes the shortcut, it adds this value instead of recursing.
	 */
	private int clipChildCount;

	/**
	 * Creates a new entity group with the specified transform and estimated child count.
	 *
	 * @param transform the transforms for the group
	 * @param childCount the anticipated size
	 */
	public EntityGroup2(Transform4 transform, int childCount)
	{
		this.transform = transform.copy();

		// With zero or a negative count the array stays null. add allocates it on first use, and
		// iterator copes with null.
		if (childCount > 0)
			this.children = new Drawable2[childCount];
	}

	public EntityGroup2()
	{
		this(Transform4.IDENTITY);
	}

	private EntityGroup2(Transform4 transform)
	{
		this.transform = transform.copy();
	}

	/**
	 * Creates a new entity group with the specified child count.
	 *
	 * @param childCount the anticipated size
	 */
	public EntityGroup2(int childCount)
	{
		this();

		if (childCount > 0)
			this.children = new Drawable2[childCount];
	}

	/**
	 * Returns the overall transformation.
	 *
	 * @return {@code not null}
	 */
	public final Transform4 getTransform()
	{
		return this.transform;
	}
	/**
	 * Returns the number of children.
	 */
	public final int getChildCount()
	{
		return this.childCount;
	}
	/**
	 * Returns the child with the given index, which must be less than
	 * {@linkplain #getChildCount()}).
	 *
	 * @param i the index, &gt;=0 and &lt;{@link #getChildCount()}.
	 */
	public final Drawable2 getChild(int i)
	{
		return this.children[i];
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
		// Every exit goes through finally, including the early return for a clipped-away group.
		// That restores the clipping flag and pops the transform, so pushes and pops stay
		// balanced.
		renderer.pushTransform(this.transform);
		boolean oldClip = renderer.isClipping();
		try {
			// Classification runs only while the renderer is not already clipping. An UNCLIPPED
			// result switches clipping on for the children only.
			if (!oldClip && this.clip != null) {
				ClipResult result = renderer.classify(this.clip);

				switch (result) {
					case CLIPPED_AWAY:
						return;
					case UNCLIPPED:
						renderer.setClipping(true);
						break;
					default:
						break;
				}
			}
			DxfLAYER layer = this.mapLayer(parentLayer);
			// Children get the mapped layer, but the color is resolved against the unmapped
			// parentLayer.
			parentColor = this.resolveColor(settings.getMode(), parentColor, parentLayer);
			for(int i = 0; i < this.childCount; i++)
				this.children[i].render(settings, renderer, layer, parentColor);
		} finally {
			renderer.setClipping(oldClip);
			renderer.popTransform();
		}
	}
	/**
	 * Renders this item.
	 *
	 * @param settings the rendering settings
	 * @param renderer the graphics context to use for rendering
	 * @param parentLayer the layer that wraps this entity
	 * @param parentColor the color that applies to this entity
	 * @param start	the first entity to render in this cycle
	 * @param period rendering cycle period
	 */
	@Override
	public final void render(EntityStyle settings, Renderer renderer, DxfLAYER parentLayer, DxfColor parentColor, int start, int period)
	{
		renderer.pushTransform(this.transform);

		try {
			// This variant never touches the clipping flag, so finally only pops the transform.
			if (this.clip == null || renderer.classify(this.clip) != ClipUtil.CLIPPED_AWAY) {
				DxfLAYER layer = this.mapLayer(parentLayer);
				parentColor = this.resolveColor(settings.getMode(), parentColor, parentLayer);
				for(int i = 0; i < this.childCount; i++) {
					this.children[i].render(settings, renderer, layer, parentColor, start, period);
					// start goes down by one per child and wraps to period once it drops below
					// zero. For example, start 1 and period 3 give four children 1, 0, 3, 2.
					if (--start < 0)
						start = period;
				}
			}
		} finally {
			renderer.popTransform();
		}
	}
	/**
	 * Renders this item.
	 *
	 * @param settings the rendering settings
	 * @param renderer the graphics context to use for rendering
	 * @param parentLayer the layer that wraps this entity
	 * @param parentColor the color that applies to this entity
	 * @param callback receives the progress after each child
	 */
	@Override
	public final void render(EntityStyle settings, Renderer renderer, DxfLAYER parentLayer, DxfColor parentColor, ValueSink callback)
	{
		if (callback == null) {
			render(settings, renderer, parentLayer, parentColor);
			return;
		}
		// Here the clip is classified even when clipping is already on.
		boolean oldClip = renderer.isClipping();
		renderer.pushTransform(this.transform);
		try {
			if (this.clip != null) {
				ClipResult result = renderer.classify(this.clip);

				// Switches on the numeric code: -1 skips the whole group and 1 switches clipping
				// on.
				switch (result.code) {
					case -1:
						return;
					case 1:
						renderer.setClipping(true);
						break;
					default:
						break;
				}
			}
			DxfLAYER layer = this.mapLayer(parentLayer);
			parentColor = this.resolveColor(settings.getMode(), parentColor, parentLayer);
			for(int i = 0; i < this.childCount; i++) {
				this.children[i].render(settings, renderer, layer, parentColor);
				// Called after child i has rendered, so it reports 0 to childCount-1 against
				// childCount.
				callback.acceptLongRange(i, this.childCount);
			}
		} finally {
			renderer.setClipping(oldClip);
			renderer.popTransform();
		}
	}
	/**
	 * Appends another element to this object. The input may be {@code null}, in which case this
	 * will be a no-op.
	 *
	 * @param item the new item, may be {@code null}
	 */
	public void add(Drawable2 item)
	{
		if (item == null)
			return;

		// The first add allocates 4 slots and a full array doubles, so 4, 8, 16 and so on. Slots
		// at childCount and above are unused.
		if (this.children == null)
			this.children = new Drawable2[4];
		else if (this.childCount == this.children.length) {
			Drawable2[] n = new Drawable2[2 * this.children.length];
			System.arraycopy(this.children, 0, n, 0, this.children.length);
			this.children = n;
		}
		this.children[this.childCount++] = item;

		// keep clip info uptodate:
		if (this.clip != null)
			this.clipChildCount += item.collect(BasicStyle.BLACK, this.clip, Transform4.IDENTITY, null, false);
	}
	/**
	 * Counts the clip-relevant objects of this group and passes their points
	 * to the collector. If the count exceeds the limit defined with
	 * the <code>drawset.clip.limit</code> property, a clip collector for this
	 * group is created.
	 *
	 * @param settings the rendering settings
	 * @param collector the clip collector
	 * @param transform a transformation; if given, all points passed to the
	 *                  collector are transformed by that expression
	 * @param parentLayer the layer to use for this group, if necessary
	 * @param ignoreNonPrinting if true, invisible objects are skipped
	 * @return the number of clip-relevant objects in this entity
	 */
	@Override
	public final int collect(EntityStyle settings, Sink collector, Transform4 transform,
			   DxfLAYER parentLayer, boolean ignoreNonPrinting)
	{
		transform = this.transformOf(transform);
		int count = 0;
		DxfLAYER layer = this.mapLayer(parentLayer);
		// The shortcut needs an existing clip, a simple transform, and no skipping of non-printing
		// objects. clipChildCount was counted with ignoreNonPrinting false, so it cannot reflect
		// visibility.
		if (ignoreNonPrinting || !ClipUtil.isSimple(transform) || this.clip == null) {
			for(int i = 0; i < this.childCount; i++)
				count += this.children[i].collect(settings, collector, transform, layer, ignoreNonPrinting);
		} else {
			// our own bounding rectangle already counts; the count of
			// clip-relevant entities beyond is pre-computed:
			if (this.clip.isValid()) {
				// Only the clip's two corners reach the collector, in place of every child point.
				collector.accept(transform.transformPoint(this.clip.getMin()));
				collector.accept(transform.transformPoint(this.clip.getMax()));
			}
			count += this.clipChildCount;
		}
		// The clip is built at most once, with identity, so it holds group-local coordinates
		// independent of the transform passed here. Later calls can then take the shortcut above.
		if (count > CLIP_LIMIT && this.clip == null) {
			this.clip = new BoundingBox();
			this.clipChildCount = 0;
			for(int i = 0; i < this.childCount; i++)
				this.clipChildCount += this.children[i].collect(BasicStyle.BLACK, this.clip, Transform4.IDENTITY, parentLayer, false);
		}
		return count;
	}
	/**
	 * Returns the hits of this group's children, or {@code null} if no child
	 * is hit.
	 *
	 * @param settings the rendering settings
	 * @param region the digitizer region to test
	 * @param parentLayer the layer to use for this group, if necessary
	 */
	@Override
	public final EntityHit trace(EntityStyle settings, ClipRegion region, DxfLAYER parentLayer)
	{
		region.pushTransform(this.transform);
		try {
			Transform4 t;
			// Returns early when the clip, under a simple transform, misses the region. finally
			// still pops the transform.
			if (this.clip != null && this.clip.isValid()
					&& ClipUtil.isSimple(t = region.getTransform())
					&& !ClipUtil.intersects(region.getBounds(), t, this.clip))
				return null;
			List<EntityHit> children = null;
			parentLayer = this.mapLayer(parentLayer);
			for(int i = 0; i < this.childCount; i++) {
				EntityHit hit;
				if ((hit = this.children[i].trace(settings, region, parentLayer)) != null) {
					// The list is created on the first hit, so a group with no hits allocates
					// nothing.
					if (children == null)
						children = new LinkedList<>();
					children.add(hit);
				}
			}
			return children == null ? null : new EntityHit(this, children);
		} finally {
			region.popTransform();
		}
	}
	/**
	 * Extends the transform with the supplied transform by multiplying it from
	 * the left.
	 *
	 * @param transform the transform to add
	 */
	public final void transformBy(Transform4 transform)
	{
		// The given transform is multiplied from the left onto this.transform. transformOf
		// combines in the same order.
		this.transform = transform.multiply(this.transform);
	}
	/**
	 * Scales this group. This implementation scales the children in place
	 * and returns this group.
	 *
	 * @param lFactor the length scaling factor
	 * @param offset  the offset, untransformed
	 * @return this group
	 */
	@Override
	public Drawable2 scaledBy(double lFactor, Vector3Op offset)
	{
		// A zero factor or a zero-length offset leaves the group unchanged.
		if (lFactor == 0 || offset.length() <= 0)
			return this;
		Vector22 o = new Vector22(offset.scale(lFactor));
		// The scaled offset is taken into group-local coordinates. A transform without an inverse
		// leaves the group unscaled.
		Transform4 inv = this.transform.inverse();
		if (inv == null) {
			Debug.d("No inverse for transformation: " + this.transform);
			return this;
		}
		inv.apply(o);
		double l = o.length();
		if (l <= 0)
			return this;
		// Children get a unit direction and its length as factor. For example, a local offset of
		// (3,4) gives l = 5 and o = (0.6, 0.8).
		o.scaleBy(1 / l);
		for(int i = this.childCount - 1; i >= 0; i--)
			this.children[i] = this.children[i].scaledBy(l, o);
		return this;
	}
	/**
	 * {@inheritDoc}
	 * <p/>
	 * This implementation will copy this object, if it has to remove any
	 * children or to replace them.
	 */
	@Override
	public Drawable2 resolve(Transform4 transform, DxfLAYER parentLayer,
											  LineStyle parentStyle, ShapeCache shapeCache)
	{
		transform = this.transformOf(transform);
		DxfLAYER layer = this.mapLayer(parentLayer);
		parentStyle = this.resolveLinetype(parentStyle, layer);
		// The copy is made at the first child that differs and holds the unchanged children before
		// it. Every kept child after that is appended. For children A B C where B resolves to
		// null, the copy holds A and C.
		EntityGroup2 replacer = null;
		for(int i = 0; i < this.childCount; i++) {
			Drawable2 t = this.children[i].resolve(transform, layer, parentStyle, shapeCache);
			if (t != this.children[i]) {
				if (replacer == null)
					replacer = this.copyPrefix(i);
				if (t != null)
					replacer.add(t);
			} else if (replacer != null)
				replacer.add(t);
		}
		EntityGroup2 res = replacer == null ? this : replacer;
		// An empty result returns null, so the parent drops this group.
		if (res.childCount == 0)
			return null;
		res.trimChildren();
		return res;
	}
	/**
	 * {@inheritDoc}
	 * <p/>
	 * This implementation will copy this object, if it has to remove any
	 * children or to replace them.
	 */
	@Override
	public Drawable2 resolve(Transform4 transform, DxfLAYER parentLayer,
											  LineStyle parentStyle, ShapeCache shapeCache, StrokeParams sp)
	{
		transform = this.transformOf(transform);
		parentLayer = this.mapLayer(parentLayer);
		parentStyle = this.resolveLinetype(parentStyle, parentLayer);
		EntityGroup2 replacer = null;
		for(int i = 0; i < this.childCount; i++) {
			Drawable2 t = this.children[i].resolve(transform, parentLayer, parentStyle, shapeCache, sp);
			if (t != this.children[i]) {
				if (replacer == null)
					replacer = this.copyPrefix(i);
				if (t != null)
					replacer.add(t);
			} else if (replacer != null)
				replacer.add(t);
		}
		EntityGroup2 res = replacer == null ? this : replacer;
		if (res.childCount == 0)
			return null;
		res.trimChildren();
		return res;
	}
	/**
	 * {@inheritDoc}
	 * <p/>
	 * This implementation will remove any children that report to be trimmed away.
	 *
	 * @param transform the current transformation
	 * @param sp          parameters for stroke width etc.
	 * @return true if this entity should be deleted afterwards
	 */
	@Override
	public final boolean isClippedOut(Transform4 transform, StrokeParams sp)
	{
		transform = this.transformOf(transform);
		int rm = 0;
		// Removed children are first set to null, then compacted below.
		for(int i = this.childCount - 1; i >= 0; i--) {
			if (this.children[i].isClippedOut(transform, sp)) {
				this.children[i] = null;
				rm++;
			}
		}
		if (rm > 0) {
			// When every child is trimmed, the group asks to be deleted and its array is left as
			// is.
			if (rm == this.childCount)
				return true; // the whole thing needs to be deleted.
			Drawable2[] n = new Drawable2[this.childCount - rm];
			int j = 0;
			for(int i = 0; i < this.childCount; i++)
				if (this.children[i] != null)
					n[j++] = this.children[i];
			this.childCount = j;
			this.children = n;
		}
		return false;
	}
	//
	// helpers for sub classes
	//
	/**
	 * Copies this object, but includes the first {@code childCount} children.
	 * This is a shallow copy.
	 *
	 * @param childCount the number of children copied
	 * @return the resulting copy
	 */
	protected EntityGroup2 copyPrefix(int childCount)
	{
		// The copy's array gets room for all of this group's children, so the appends that follow
		// need not grow it.
		EntityGroup2 res = new EntityGroup2(this.transform, this.childCount);
		res.setLineType(this.linetype);
		if (childCount > 0) {
			System.arraycopy(this.children, 0, res.children, 0, childCount);
			res.childCount = childCount;
		}
		res.addChild(this);
		if (this.clip != null) {
			res.clip = new BoundingBox(this.clip);
			// Counted over the copied prefix only; later adds count the children appended after it.
			for(int i = 0; i < childCount; i++)
				res.clipChildCount += res.children[i].collect(BasicStyle.BLACK, res.clip, Transform4.IDENTITY, null, false);
		}
		return res;
	}
	/**
	 * Trims down the {@linkplain #children} array to the minimal size
	 * (i.e. {@linkplain #childCount}.
	 */
	private void trimChildren()
	{
		// Needs a non-null array. Both callers reach this only with childCount > 0.
		if (this.children.length > this.childCount) {
			Drawable2[] n = new Drawable2[this.childCount];
			System.arraycopy(this.children, 0, n, 0, this.childCount);
			this.children = n;
		}
	}
	/**
	 * Returns the given transformation combined with this group's transformation.
	 *
	 * @param transform a transformation
	 * @return a transformation
	 */
	@Override
	public final Transform4 transformOf(Transform4 transform)
	{
		return transform.multiply(this.transform);
	}
	/**
	 * Collects the outlines of all the objects.
	 *
	 * @param t the transformation
	 * @param collector the target for the object geometry
	 */
	@Override
	public void collectItems(Transform4 t, Collection collector)
	{
		t = this.transformOf(t);
		for(int i = 0; i < this.childCount; i++)
			this.children[i].collectItems(t, collector);
	}

	@Override
	protected final boolean hasClip()
	{
		// A group never reports a clip of its own.
		return false;
	}
	@Override
	public final Iterable children()
	{
		// The view covers only the first childCount slots.
		return CollectionUtils.listOf(children, childCount);
	}
	@Override
	public final boolean hasChildren()
	{
		if (this.childCount > 0)
			return true;
		return false;
	}
	@Override
	public final Renderer wrapRenderer(Renderer current)
	{
		// Must be paired with leave, which pops on the recreated renderer.
		current.pushTransform(this.transform);
		return current;
	}
	@Override
	public final void endRender(Renderer origin, Renderer recreated)
	{
		recreated.popTransform();
	}
	//
	// access to children..
	//
	@Override
	public Iterator iterator()
	{
		// A group built with count 0 and never added to has no array.
		if (this.children == null)
			return Collections.emptyList().iterator();
		return CollectionUtils.listOf(this.children, this.childCount).iterator();
	}
}
