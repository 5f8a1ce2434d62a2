/*
 * Holds a growable array of child renderers under an optional transform and forwards drawing, hit
 * testing, clipping and restyling to each child with the combined matrix. Once a hit test counts
 * more points than the clip limit, the group builds a bounding box of its children in its own
 * space. Later draws skip the whole group when that box lies outside the canvas, and non-selective
 * hit tests under an axis-aligned matrix report only its two corners. add keeps the box up to
 * date, and withStyle returns the group itself when no child changes, or a modified copy
 * otherwise.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * BasicGroup. A collection of drawable nodes with an optional coordinate system
 * transformation (CST) applied to them.
 */
public class Group extends DrawableNode implements Transformable {
	// number of hit-test points above which the group caches the bounds of its
	// children for clipping
    private static int clipLimit = Settings.getInt("drawset.clip.limit", 8) ;

    /**
     * May be null, meaning the group adds no transformation of its own.
     */
    private AffineMatrix3 transform;
    /**
     * Only the first childCount entries are in use; the array stays null until a positive size or
     * the first add creates it.
     */
    private ShapeRenderer[] children;
    private int childCount;
	
    /** bounds for clipping */                      
    private BoundingBox bounds;
    /**
     * Sum of the counts returned by the children's hit tests into bounds.
     */
    private int  childBoundsCount;

    // Component Constructors
    
    /** constructs a group */
	public Group(AffineMatrix3 space, int size) {
		transform = space;
		// A size of zero or less leaves the array null; add then allocates it on demand.
		if(size > 0)
			children = new ShapeRenderer[size];
    }

	public Group() {
    }

    public Group(int size) {
		if(size > 0) {
			children = new ShapeRenderer[size];
		}
    }
	
    public final AffineMatrix3 getTransform() { return transform; }
    public final int getChildCount() { return childCount; }
	
    /** drawing a group is applying a CST to its children. */
    public final void draw(final EntityStyle style, final Canvas canvas,
						   AffineMatrix3 m,
						   final DxfLAYER layer, final DxfColor dc) {
        // Without an own transform m is used unchanged, so a null m stays null.
        m = withTransform2(m);
        if(bounds != null && canvas.isOutside(m, bounds)) {
            return;
        }
		DxfLAYER layer_ = mapLayer(layer);
        DxfColor dc_ = resolveColor(style.getMode(), dc, layer);
        for(int i = 0; i < childCount; i++)
            children[i].draw(style, canvas, m, layer_, dc_);
    }
    
	/**
	 * Group draw method which in addition reports the progress to the given sink
	 * after each child.
	 */
    @Override
    public final void drawClipped(final EntityStyle style, final Canvas canvas,
								  AffineMatrix3 m,
								  final DxfLAYER layer, final DxfColor dc,
								  final ValueSink progress) {
        if(progress == null) {
			draw(style, canvas, m, layer, dc);
        } else {
			m = withTransform2(m);
	        if(bounds != null && canvas.isOutside(m, bounds))
 			 	return;

			DxfLAYER layer_ = mapLayer(layer);
			DxfColor dc_ = resolveColor(style.getMode(), dc, layer);
			for(int i = 0; i < childCount; i++) {
				children[i].draw(style, canvas, m, layer_, dc_);
				// Progress is reported after each child as index over total, so the last call
				// passes childCount - 1 rather than childCount.
				progress.acceptLongRange(i, childCount) ;
			}
		}
	}

	/** This method allows visualization of a segmented entity. */
	public final void drawSegment(final EntityStyle style,
								  final Canvas canvas,	AffineMatrix3 m, 
								  final DxfLAYER layer, final DxfColor dc,
								  int segment, final int segmentCount) {
		m = withTransform2(m);
		if(bounds != null && canvas.isOutside(m, bounds))
			return;

		DxfLAYER layer_ = mapLayer(layer);
		DxfColor dc_ = resolveColor(style.getMode(), dc, layer);
		for(int i = 0; i < childCount; i++) {
			children[i].drawSegment(style, canvas, m, layer_, dc_, segment, segmentCount);
			// The segment index counts down per child and wraps to segmentCount once it drops
			// below zero; with segment 1 and segmentCount 3, successive children receive 1, 0, 3,
			// 2, 1.
			segment--;
			if(segment < 0) segment = segmentCount;
		}
	}
	
	// group auxiliaries

	public synchronized void add(ShapeRenderer e) { 
		if(e == null) 
			return ;
		// The first add allocates four slots and a full array is doubled, so capacity 4 grows to 8
		// on the fifth child.
		if(children == null)
			children = new ShapeRenderer[4] ;
		else if(childCount == children.length) {
			// grow by factor 2 
			ShapeRenderer grown[] = new ShapeRenderer[2 * children.length] ;
			System.arraycopy(children, 0, grown, 0, children.length);
			children = grown;
		} 
		children[childCount++] = e ;
		// When the bounding box already exists, the new child's points in group space are added to
		// it so the clipping test stays correct.
		if(bounds != null)
			childBoundsCount += e.hitTest(BasicStyle.BLACK, bounds, AffineMatrix3.IDENTITY, null, false);
	}

    final ShapeRenderer getChild(final int nr) {
		// The index is checked against the array length, and null is returned outside it.
		if(children != null && nr >= 0 && nr < children.length)
			return children[nr];
		return null ;
    }

    // Visibility tests
    
    public final int hitTest(final EntityStyle style, final Sink sink,
							 final AffineMatrix3 m, final DxfLAYER layer,
							 final boolean selective) {
        int count = 0;
        // Combines the caller's matrix with the group's transform, falling back to the identity
        // when both are null.
        final AffineMatrix3 m2 = m == null ? (transform == null ? AffineMatrix3.IDENTITY : transform) : transform == null ? m : m.multiply(transform);
		final DxfLAYER layer_ = mapLayer(layer);
        // Two transformed corners describe the box only without rotation or shear, hence the
        // axis-aligned check; in this branch count stays 0.
        if(!selective && ClipUtil.isAxisAligned(m2) && bounds != null) {
            if(bounds.isValid()) {
                // non-selective calls only report the cached bounds
                sink.accept(m2.transformPoint(new Point2D2(bounds.getMin())));
                sink.accept(m2.transformPoint(new Point2D2(bounds.getMax())));
            }
        } else {
            for(int i = 0; i < childCount; i++)
                count += children[i].hitTest(style, sink, m2, layer_, selective);
        }
        // Bounds are built once, the first time a hit test counts more than clipLimit points (8
        // unless configured), by testing the children with the identity matrix in the group's own
        // space.
        if(count > clipLimit && bounds == null) {
            bounds = new BoundingBox();
            childBoundsCount = 0;
            for(int i = 0; i < childCount; i++)
                childBoundsCount += children[i].hitTest(BasicStyle.BLACK, bounds, AffineMatrix3.IDENTITY, layer, false);
        }
		return count ;
    }
    
    @Override
    final public DrawableGroupWrapper clipToRect(final Rectangle2D rc,
												 final EntityStyle style,
												 final AffineMatrix3 m,
												 final DxfLAYER layer)   {
        // The matrix is combined the same way as in hitTest.
        final AffineMatrix3 m2 = transform==null ? m==null ? AffineMatrix3.IDENTITY : m  : m==null ? transform : m.multiply(transform);
		final DxfLAYER layer_ = mapLayer(layer);
        // Children are clipped unless the cached bounds show, under an axis-aligned matrix, that
        // the group lies entirely outside rc.
        if(!(ClipUtil.isAxisAligned(m2) && bounds!=null && bounds.isValid() 
			  && !ClipUtil.intersects(rc, m2, bounds))) {
            List group = new LinkedList();
            int cnt = 0;
            for(int i = 0; i < childCount; i++) {
                DrawableGroupWrapper o = children[i].clipToRect(rc, style, m2, layer_);
                if(o != null) {
					cnt++;
					group.add(o); 
				}
            }
            // Null is returned when no child intersects rc, so the caller can drop the group.
            if(cnt > 0) {
                return new DrawableGroupWrapper(this, group);
            }
        }
        return null;
    }
    
	// Transformation helpers
	
	public final void setSpace(final AffineMatrix3 m) {
		if(transform != null)
			transform = m.multiply(transform);
		else
			transform = m;
	}

    /** combines the group's transformation with the given one */
    private AffineMatrix3 withTransform2(AffineMatrix3 m2)  {
        AffineMatrix3 m3;
        if(transform == null)
            m3 = m2;
        else {
            // Starts from the outer matrix, or from the own transform when there is none, and
            // concatenates the own transform only in the first case, giving m2 followed by
            // transform.
            AffineMatrix combined = new AffineMatrix(m2 != null ? m2 : transform);
            if(m2 != null) combined.concatenate(transform);
            m3 = combined;
        }
        return m3;
    }

    @Override
    public ShapeRenderer withStyle(AffineMatrix3 m3, LineType clip, EntityCache cache) {
        final AffineMatrix3 transform3;
        // Combined as m3 times the own transform, where null on either side contributes nothing.
        if(m3 == null)
            transform3 = transform;
        else if(transform == null)
            transform3 = m3;
        else
            transform3 = m3.multiply(transform);

        Group result = null;
        for(int i = 0; i < childCount; i++) {
            ShapeRenderer child2 = children[i].withStyle(transform3, clip, cache);
            // The copy is started only at the first changed child and holds the unchanged children
            // before it; later unchanged children are appended as they are, and a child that
            // became null is dropped.
            if(child2 != children[i]) {
                // child got replaced
                if(result == null) {
                    result = copyPrefix(i);
                }
                if(child2 != null) {
                    result.add(child2);
                }
            } else if(result != null) {
                result.add(child2);
            }
        }
        if(result == null) {
            // nothing got replaced
            result = this;
        }
        
        // A group left without children is replaced by null; otherwise its array is shrunk to
        // exactly childCount entries.
        if(result.childCount == 0) {
            // empty group, return null
            return null;
        } else
            result.trimChildren();
        return result;
    }

    @Override
    public ShapeRenderer withStyleScaled(final AffineMatrix3 m3, final LineType clip, final EntityCache cache, final double segmentWidth) {
        final AffineMatrix3 transform3;
        if(m3 == null)
            transform3 = transform;
        else if(transform == null)
            transform3 = m3;
        else
            transform3 = m3.multiply(transform);

        Group result = null;
        for(int i = 0; i < childCount; i++) {
            ShapeRenderer child2 = children[i].withStyleScaled(transform3, clip, cache, segmentWidth);
            if(child2 != children[i]) {
                // child got replaced
                if(result == null) {
                    result = copyPrefix(i);
                }
                if(child2 != null) {
                    result.add(child2);
                }
            } else if(result != null) {
                result.add(child2);
            }
        }
        if(result == null) {
            // nothing got replaced
            result = this;
        }
        
        if(result.childCount == 0) {
            // empty group, return null
            return null;
        } else
            result.trimChildren();
        return result;
    }

    protected Group copyPrefix(int i) {
        // The copy's capacity is the full child count, so the remaining children can be added
        // without growing the array.
        final Group copy = new Group(transform, childCount);
        if(i > 0) {
            System.arraycopy(children, 0, copy.children, 0, i);
            copy.childCount = i;
        }
        copy.addChild(this);
        if(bounds != null) {
            copy.bounds = new BoundingBox(bounds);
        }
        copy.childBoundsCount = childBoundsCount;
        return copy;
    }

    private void trimChildren() {
        if(children.length > childCount) {
            ShapeRenderer[] nc = new ShapeRenderer[childCount];
            System.arraycopy(children, 0, nc, 0, childCount);
            children = nc;
        }
    }

	// transformable and leaf

    @Override
    public final AffineMatrix3 withTransform(final AffineMatrix3 m) {
        if(transform != null)
            return m.multiply(transform);
        else
            return m;
    }

    @Override
    public void addItems(AffineMatrix3 m, Collection selection) {
        // Each child receives the caller's matrix combined with the group's transform.
        m = withTransform(m);
        for(int i = 0; i < childCount; i++)
            children[i].addItems(m, selection);
    }
	
	@Override
	public final Iterable<ShapeRenderer> children() {
		// Only the first childCount entries are exposed.
		return CollectionUtils.listOf(children, childCount);
	}

	@Override
	public final boolean hasChildren() {
		return childCount > 0;
	}
}
