package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;

/**
 * Open Polyline Object Implemenation Polylines are a sort of special polygons
 * which boundary does not become closed by definition. Per default a polyline
 * does not contain any point.
 */
public class OpenPolyline extends DrawableNode implements Selectable {
    protected Point2D2[] points;
	protected int pointCount;
	protected boolean closed;    

    // Java version check; the parsed numbers are not kept
    static { 
	    String vs = System.getProperty("java.version") ;
        if(vs != null) {
            int p = vs.indexOf('.');
            if(p > 0) {
                try {
                    if(Integer.parseInt(vs.substring(0, p)) == 1) {
                        int i = vs.indexOf('.', p+1) ;
                        if(i > 0)
                            Integer.parseInt(vs.substring(p+1, i));
                    }
                } catch(NumberFormatException nfe){}
            }
        }
    }

    public OpenPolyline() {
		super() ;
    }
    
	/** constructs a polyline with the given capacity */
	public OpenPolyline(int size) {
		super() ;
		// A size of zero or less leaves points null, and the first added point then allocates two
		// slots.
		if(size > 0)
			points = new Point2D2[size];
	}
	
	/** Draws the polyline in the color given by the style. */
	public void draw(final EntityStyle style,
					 final Canvas canvas,
					 final AffineMatrix3 m3,
					 final DxfLAYER layer, 
					 final DxfColor dc) {
		DxfLAYER layer_ = mapLayer(layer);
        if(style.accepts(layer_)) {
			// The color is resolved against the unmapped layer. Acceptance and the color lookup
			// use the mapped one.
			DxfColor dc_ = resolveColor(style.getMode(), dc, layer);
            canvas.drawPolyline(points, pointCount, m3,
								style.getColor(dc_, layer_),
								closed ? DrawMode.DRAW_CLOSED : DrawMode.DRAW_OPEN);
        }
    }
	
	/** Draws the polyline for the first segment only. */
    public final void drawSegment(final EntityStyle style,
								  final Canvas canvas, final AffineMatrix3 m3, 
								  final DxfLAYER layer, final DxfColor dc,
								  final int segment, int segmentsTotal) {
		// Only segment 0 draws; every other segment paints nothing.
		if(segment == 0) {
			DxfLAYER layer_ = mapLayer(layer);
			if(style.accepts(layer_)) {
				DxfColor dc_ = resolveColor(style.getMode(), dc, layer);
				Color color = style.getColor(dc_, layer_);
				
				if(pointCount > 0)
					canvas.drawPolyline(points, pointCount, m3, color,
										closed ? DrawMode.DRAW_CLOSED : DrawMode.DRAW_OPEN);
			}
		}
	}
    
    /** Adds point p to the polyline, see addPointXY. */
    public final boolean addPoint(Point2D2 p) {
		return addPointXY(p.x, p.y);
    }

    /** Adds the x and y coordinates of rc as a point, see addPointXY. */
    public final boolean addPoint(Vector3d rc) {
		return addPointXY(rc.x, rc.y);
    }

	/**
	 * addPointXY-Method: this method adds a new point to the polyline (it is skipped if it is
	 * equal to the former added one)
	 */
    public final boolean addPointXY(double x, double y) {
		if(points == null) {
			points = new Point2D2[2] ;
		} else {
			// Only a point exactly equal to the previous one is dropped, and false is returned for
			// it. Earlier repeats are kept.
			if(pointCount > 0 && points[pointCount-1].x == x && points[pointCount-1].y == y)
				return false ;
			// Capacity doubles, e.g. 2, 4, 8, so n points need about log2(n) copies.
			if(pointCount == points.length) {
				// growing the array by a factor of two.
				Point2D2 grow[] = new Point2D2[2 * points.length] ;
				System.arraycopy(points, 0, grow, 0, points.length) ;
				points = grow ;
			}
		}
		points[pointCount++] = new Point2D2(x,y) ;
		return true;
    }

    /** closes the polyline if it contains points */
    public final void close() {
		if(pointCount > 0)
			closed = true ;
    }
    
    public final int hitTest(final EntityStyle style, final Sink sink,
							 AffineMatrix3 ma, DxfLAYER layer, boolean selective) {
		if(!selective || isVisible(style.getMode(), style, layer)) {
			// Returns the segment count. Four points give 3 open or 4 closed; one point gives 1
			// and none gives 0.
			int count = pointCount;
			// With no matrix, the stored point objects themselves go to the sink.
			if(ma == null) {
				for(int i = 0; i < count; i++)
					sink.accept(points[i]);
			} else {
				for(int i = 0; i < count; i++)
					sink.accept(ma.transformPoint(points[i]));
			} 
			if(count > 1)
				count -= closed ? 0 : 1 ;
			return count;
		} else
			return 0;
    }
   
	/** set the entity space */
    public final void setSpace(AffineMatrix3 m3) {
		// Points are transformed in place, so applying a space twice compounds it.
		for(int i = 0; i < pointCount; i++)
			m3.transform(points[i]) ;
    }
}
