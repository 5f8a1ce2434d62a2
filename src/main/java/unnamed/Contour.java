/*
 * Collects vertices that carry start and end widths and optional arc centres into a path, keeping
 * the running 2D length as each vertex is added. build then replaces parts with VertexChain pieces
 * in one of four forms: one plain point list, width-offset outlines with mitred joins, dash pieces
 * cut by a line type's DashCursor, or sub-paths split at non-sharp vertices and built one by one.
 * Vertices must all be added before closeLoop, since appending to a closed path throws. getParts
 * returns null until build has run.
 */
package unnamed;

import de.torrino.dxf.file.DxfPOLYLINE;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A polyline path.
 */

public final class Contour
{
	private boolean hasWidth = false;
	private double length = 0.0;
	public final static ArcTolerance tolerance;

	static
	{
		final int segments = 36;
		// Half the angle of one step of a 36-step half turn, 5 degrees, gives 1 - cos(5°) ≈
		// 0.0038.
		final double maxSqError = 1.0 - Math.cos(Math.PI / segments);
		tolerance = new ArcTolerance(maxSqError, false);
	}
	/**
	 * Holds WidthVertex objects in insertion order: a LinkedList from the no-argument constructor,
	 * an ArrayList from the sized one.
	 */
	private List vertices;
	private boolean closed = false;
	private boolean built = false;
	private WidthVertex last = null;
	/**
	 * Output of the latest build; each call replaces it, and it stays null before the first call.
	 */
	private VertexChain[] parts;

	public Contour()
	{
		this.vertices = new LinkedList();
	}

	public Contour(int size)
	{
		this.vertices = new ArrayList(size);
	}

	public final void addPoint(Vector3d p)
	{
		addCoords(p.x, p.y, p.z);
	}

	private void addBulgeVertex(Vector3d p, double bulge1, double bulge2, Point2D2 center)
	{
		appendVertex(new WidthVertex(p.x, p.y, p.z, bulge1, bulge2, center));
	}

	public final void addCoords(double x, double y, double z)
	{
		appendVertex(new WidthVertex(x, y, z));
	}

	/**
	 * Shared entry for every vertex. A vertex with zero distance from the previous one is dropped,
	 * so no two neighbours coincide. Otherwise the offset is added to length and passed to both
	 * vertices, ending the old one and starting the new one, before the new vertex becomes last.
	 */
	private void appendVertex(WidthVertex newVertex)
	{
		if (closed) {
			throw new RuntimeException("Not allowed to add vertex to closed line.");
		}
		if ((newVertex.startBulge != 0.0) || (newVertex.endBulge != 0.0)) {
			this.hasWidth = true;
		}
		if (last != null) {
			final Vector22 delta = newVertex.vectorFrom(last);
			final double l = delta.length();
			if (l == 0.0) {
				return;		// skip duplicate vertices
			}
			length += l;
			last.adjustEnd(delta);
			newVertex.adjustStart(delta);
		}
		vertices.add(last = newVertex);
	}

	/**
	 * Calling it again does nothing. With two or more vertices it counts the closing segment back
	 * to the first vertex and sets its direction on last and first, as appendVertex does for inner
	 * segments.
	 */
	public final void closeLoop()
	{
		if (!closed) {
			closed = true;
			if (vertices.size() > 1) {
				final WidthVertex first = (WidthVertex) vertices.get(0);
				Vector22 delta = first.vectorFrom(last);
				length += delta.length();
				// The last vertex is removed and delta is taken again from the new last vertex, so
				// the closing direction never comes from a vertex that is no longer in the list.
				if (length == 0.0) {
					// drop the last vertex if the whole path has no length
					vertices.remove(vertices.size() - 1);
					last = (WidthVertex) vertices.get(vertices.size() - 1);
					delta = first.vectorFrom(last);
				}
				last.adjustEnd(delta);
				first.adjustStart(delta);
			}
		}
	}

	public final void buildWithStyle(LineType style)
	{
		build(null, null, false);
	}

	/**
	 * With two or more vertices the first branch builds edges and asks the style for a dash cursor
	 * over their summed length. The second branch runs only for a non-continuous style with
	 * preserveBulges set. One vertex gives a single one-point chain, and no vertices give an empty
	 * array.
	 */
	public final void build(LineType style, Transform4 toUcs, boolean preserveBulges)
	{
		if (vertices.size() > 1) {
			if ((style == null) || style.isContinuous() || !preserveBulges) {
				final List edges = makeEdges(new Matrix4(toUcs));
				final double len = sumLength(edges);
				final DashCursor dashes = (style == null) ? null : style.dashIterator(len, closed);
				// built stays false for an undashed result and is set true for dashed or split
				// results, which isBuilt reports.
				if ((dashes == null) || style.isContinuous()) {
					built = false;
					if (hasWidth) {
						parts = expandSegments(edges);
					} else {
						parts = new VertexChain[1];
						// Without widths, one chain holds the vertices themselves, not copies made
						// here, and a closed path repeats the first vertex at the end.
						final Vector3d[] pts = new Vector3d[closed ? (vertices.size() + 1) : vertices.size()];
						int i = 0;
						for (Iterator it = vertices.iterator(); it.hasNext(); ) {
							pts[i++] = (Vector3d) it.next();
						}
						if (closed && !vertices.isEmpty()) {
							pts[i] = (Vector3d) vertices.get(0);
						}
						parts[0] = new VertexChain(pts, false, closed);
					}
				} else {
					built = true;
					if (hasWidth) {
						parts = dashSegmentsOpen(dashes, edges);
					} else {
						parts = dashSegments(dashes, edges);
					}
				}
			} else {
				// break polyline into sections at non-sharp vertices
				Collection c = new LinkedList();
				// Each non-sharp vertex ends the current sub-contour and also starts the next one,
				// so the pieces meet. None of the sub-contours is closed.
				Contour pl = null;
				for (Iterator it = vertices.iterator(); it.hasNext(); ) {
					WidthVertex wv = (WidthVertex) it.next();
					if (pl == null) {
						pl = new Contour();
						pl.addBulgeVertex(wv, wv.getStartWidth(), wv.getEndWidth(), wv.getCenter());
					} else {
						pl.addBulgeVertex(wv, wv.getStartWidth(), wv.getEndWidth(), wv.getCenter());
						if (!wv.isSharp()) {
							c.add(pl);
							pl = new Contour();
							pl.addBulgeVertex(wv, wv.getStartWidth(), wv.getEndWidth(), wv.getCenter());
						}
					}
				}
				// For a closed path, vertex 0 is added to the last piece so it wraps around. An
				// open path drops a last piece that holds only the break vertex.
				if (pl != null) {
					if (closed) {
						final WidthVertex wv = (WidthVertex) vertices.get(0);
						pl.addBulgeVertex(wv, wv.getStartWidth(), wv.getEndWidth(), wv.getCenter());
					}
					if (closed || (pl.size() > 1)) {
						c.add(pl);
					}
				}
				Collection parts = new LinkedList();
				for (Iterator it = c.iterator(); it.hasNext();) {
					pl = (Contour)it.next();
					// Passing false for preserveBulges sends each piece into the first branch, so
					// the recursion goes only one level deep.
					pl.build(style, toUcs, false);
					parts.addAll(CollectionUtils.listOf(pl.parts));
				}
				built = true;
				this.parts = (VertexChain[]) parts.toArray(new VertexChain[parts.size()]);
			}
		} else if (!vertices.isEmpty()) {
			parts = new VertexChain[1];
			parts[0] = new VertexChain(new Vector3d[] {(Vector3d) vertices.get(0)}, false, false);
		} else {
			parts = new VertexChain[0];
		}
	}

	private static double sumLength(Collection edges)
	{
		double len = 0.0;
		for (Iterator it = edges.iterator(); it.hasNext();) {
			final EdgeSegment e = (EdgeSegment) it.next();
			len += e.length;
		}
		return len;
	}

	/**
	 * Every chain is created with expanded set, so its points come in pairs, one per side of the
	 * edge. For a closed path, lastEdge starts at the closing edge, so the first loop pass also
	 * joins it to edge 0.
	 */
	private VertexChain[] expandSegments(List edges)
	{
		Collection list = new LinkedList();
		Vector3d[] pts = new Vector3d[4 * edges.size()];
		Vector3d[] in = new Vector3d[4];
		Vector3d[] out = new Vector3d[4];
		Vector3d[] prebuiltJoinPts = null;
		EdgeSegment lastEdge = closed ? (EdgeSegment) edges.get(edges.size() - 1) : null;
		int c = 0;
		// Stays true only when a closed path needs no break at any join; the final chain is then
		// marked closed.
		boolean lastJoin = closed;
		if (!closed) {
			final EdgeSegment edge = (EdgeSegment) edges.get(0);
			final Vector3d[] p = edge.offsetPoints(0.0);
			pts[c++] = p[0];
			pts[c++] = p[1];
		}
		for (Iterator it = edges.iterator(); it.hasNext(); ) {
			final EdgeSegment edge = (EdgeSegment) it.next();
			// in holds the side-0 offsets at the start and end of the previous edge and then of
			// this one; out holds the side-1 offsets. Intersecting each pair of offset lines gives
			// the mitre corner on that side.
			if (lastEdge != null) {
				Vector3d[] beg = lastEdge.offsetPoints(0.0);
				Vector3d[] end = lastEdge.offsetEnds();
				Vector3d[] p1 = edge.offsetPoints(0.0);
				Vector3d[] p2 = edge.offsetEnds();
				in[0] = beg[0];
				in[1] = end[0];
				in[2] = p1[0];
				in[3] = p2[0];
				out[0] = beg[1];
				out[1] = end[1];
				out[2] = p1[1];
				out[3] = p2[1];
				Vector3d i1 = null;
				Vector3d i2 = null;
				final boolean heightsMismatch = lastEdge.start.getEndWidth() != lastEdge.end.getStartWidth();
				// The dot of two unit directions is the cosine of the turn, so only joins at or
				// above DxfPOLYLINE.CURVE_COS are mitred.
				final boolean flatJoin = !heightsMismatch && (lastEdge.normalRay().dot(edge.normalRay()) >= DxfPOLYLINE.CURVE_COS);
				if (flatJoin) {
					i1 = intersect(in);
				}
				if (flatJoin) {
					i2 = intersect(out);
				}
				if ((i1 != null) && (i2 != null)) {
					pts[c++] = i1;
					pts[c++] = i2;
				} else {
					// wide disjoint segments
					lastJoin = false;
					pts[c++] = in[1];
					pts[c++] = out[1];
					// For a closed path, the first break's points are set aside and then added to
					// the end of the final chain, so the piece running over vertex 0 comes out as
					// one chain.
					if (closed && (prebuiltJoinPts == null)) {
						prebuiltJoinPts = new Vector3d[c];
						System.arraycopy(pts, 0, prebuiltJoinPts, 0, c);
					} else {
						list.add(new VertexChain(pts, c, true, false));
					}
					c = 0;
					pts[c++] = in[2];
					pts[c++] = out[2];
				}
			}
			lastEdge = edge;
		}
		if (!closed) {
			// end of last edge
			final EdgeSegment edge = (EdgeSegment) edges.get(edges.size() - 1);
			final Vector3d[] p = edge.offsetEnds();
			pts[c++] = p[0];
			pts[c++] = p[1];
		} else if (prebuiltJoinPts != null) {
			for (Vector3d pt : prebuiltJoinPts) {
				pts[c++] = pt;
			}
		}
		// The open or leftover chain, which for a closed path ends with the points set aside at
		// the first break.
		list.add(new VertexChain(pts, c, true, lastJoin));
		return (VertexChain[]) list.toArray(new VertexChain[list.size()]);
	}

	/**
	 * Intersects the infinite line through pts[0] and pts[1] with the one through pts[2] and
	 * pts[3] in x and y, keeping z from pts[0]. If pts[1] and pts[2] match in x and y, a copy of
	 * pts[1] is returned. Parallel lines give null. For example, (0,0)→(1,0) against (2,1)→(2,-1)
	 * gives a=(1,0), b=(0,-2), c=(2,1), dn=-2, ta=(-4)/(-2)=2, which is the point (2,0).
	 */
	private static Vector3d intersect(Vector3d[] pts)
	{
		if ((pts[1].x == pts[2].x) && (pts[1].y == pts[2].y)) {
			return new Vector3d(pts[1].x, pts[1].y, pts[1].z);
		}
		final Vector22 a = pts[1].minus(pts[0]);
		final Vector22 b = pts[3].minus(pts[2]);
		final Vector22 c = pts[2].minus(pts[0]);
		final double dn = a.x * b.y - a.y * b.x;
		if (dn == 0.0) {
			return null;
		}
		final double ta = (c.x * b.y - c.y * b.x) / dn;
		return new Vector3d(pts[0].x + ta * a.x, pts[0].y + ta * a.y, pts[0].z);
	}

    /**
     * Walks the edges with e as the current edge and seglen as the distance into it. Each cursor
     * length is either a dot (zero), a dash (positive) or a gap (negative). The walk stops when
     * the cursor or the edges run out. A dash collects points in dashPoints until a gap or the end
     * of the walk adds it to parts.
     */
    private VertexChain[] dashSegments(DashCursor dc, List edges)
    {
        final int numPts = this.vertices.size();
        List parts = new ArrayList(numPts);
        List dashPoints = null;
        Iterator edgeIt = edges.iterator();
        EdgeSegment e = (EdgeSegment) edgeIt.next();
        double seglen = 0.0;
        while (dc.hasMore() && (e != null)) {
			double len = dc.nextLength();
			if (len == 0.0) {
				parts.add(new VertexChain(new Vector3d[] {e.pointAt(seglen)}, false, false));
			} else if (len > 0.0) {
				dashPoints = new LinkedList();
				// A dash longer than the rest of the edge adds a corner point and carries the
				// remaining length into the next edge. On the last edge it ends at that edge's
				// end, and the walk stops.
				while (e.length - seglen < len) {
					dashPoints.add(e.pointAt(seglen));
					len -= e.length - seglen;
					seglen = 0.0;
					if (edgeIt.hasNext()) {
						e = (EdgeSegment) edgeIt.next();
					} else {
						dashPoints.add(e.pointAt(e.length));
						final Vector3d[] vertices = (Vector3d[]) dashPoints.toArray(new Vector3d[dashPoints.size()]);
						parts.add(new VertexChain(vertices, false, false));
						dashPoints = null;
						e = null;
						break;
					}
				}
				// The dash's start and end within the current edge; seglen moves to the dash end.
				if ((len > 0.0) && (e != null)) {
					dashPoints.add(e.pointAt(seglen));
					seglen += len;
					dashPoints.add(e.pointAt(seglen));
				}
			} else {
				// A gap only moves the position; it first adds any pending dash to parts.
				len = -len;
				if (dashPoints != null) {
					// flush pending dash
					final Vector3d[] vertices = (Vector3d[]) dashPoints.toArray(new Vector3d[dashPoints.size()]);
					parts.add(new VertexChain(vertices, false, false));
					dashPoints = null;
				}
				while (e.length - seglen < len) {
					len -= e.length - seglen;
					seglen = 0.0;
					if (edgeIt.hasNext()) {
						e = (EdgeSegment) edgeIt.next();
					} else {
						e = null;
						break;
					}
				}
				if ((len > 0.0) && (e != null)) {
					seglen += len;
				}
			}
		}
		if (dashPoints != null) {
			// flush pending dash
			final Vector3d[] vertices = (Vector3d[]) dashPoints.toArray(new Vector3d[dashPoints.size()]);
			parts.add(new VertexChain(vertices, false, false));
		}
		return (VertexChain[]) parts.toArray(new VertexChain[parts.size()]);
	}

	/**
	 * Follows the same walk as dashSegments, but each dot becomes a pair of width offsets. Each
	 * dash is collected as a small Contour, built with no style into width outlines, and expanded.
	 * For a closed path, the dash before the first gap is held as headDash and joined after the
	 * last dash, so a dash across vertex 0 is drawn once.
	 */
	private VertexChain[] dashSegmentsOpen(DashCursor dc, List edges)
	{
        final int numPts = this.vertices.size();
        List parts = new ArrayList(numPts);
		// true until the first gap of a closed polyline
		boolean atStart = closed;
		// first dash of a closed polyline, joined with the last one at the end
		Contour headDash = null;
		Contour pendingDash = null;
		Iterator edgeIt = edges.iterator();
		EdgeSegment e = (EdgeSegment) edgeIt.next();
		double seglen = 0.0;
		while (dc.hasMore() && (e != null)) {
			double len = dc.nextLength();
			if (len == 0.0) {
				final Vector3d[] vertices = e.offsetPoints(seglen);
				parts.add(new VertexChain(vertices, true, false));
			} else if (len > 0.0) {
				final Contour dash = new Contour();
				if (atStart) {
					headDash = dash;
				} else {
					pendingDash = dash;
				}
				while (e.length - seglen < len) {
					dash.appendVertex(e.vertexAt(seglen));
					len -= e.length - seglen;
					seglen = 0.0;
					if (edgeIt.hasNext()) {
						e = (EdgeSegment) edgeIt.next();
					} else {
						dash.appendVertex(e.vertexAt(e.length));
						// On the last edge, the dash that is kept in pendingDash is built right
						// away and pendingDash is cleared.
						if (pendingDash != null) {
							pendingDash.buildWithStyle((LineType) null);
							for (VertexChain vc : pendingDash.getParts()) {
								vc.expand();
								parts.add(vc);
							}
							pendingDash = null;
						}
						e = null;
						break;
					}
				}
				if ((len > 0.0) && (e != null)) {
					double end = seglen + len;
					double beg = seglen;
					// split the edge piece into two vertices with interpolated widths
					double t1 = beg / e.length;
					double t2 = end / e.length;
					Vector22 ur = e.start.getDirection();
					Vector3d p1 = new Vector3d(e.start.x + t1 * ur.x, e.start.y + t1 * ur.y, e.start.z + t1 * ur.z);
					Vector3d p2 = new Vector3d(e.start.x + t2 * ur.x, e.start.y + t2 * ur.y, e.start.z + t2 * ur.z);
					Point2D2 center = e.start.getCenter();
					// Widths are interpolated along the edge. For an edge of length 10 with widths
					// 1→3, seglen 2 and len 4, t1=0.2 and t2=0.6, so bulge=2, bulge1=1.4 and
					// bulge2=2.2. The two vertices get widths 1.4→2.2 and 2.2→3.
					double bulge = e.start.getEndWidth() - e.start.getStartWidth();
					double bulge1 = e.start.getStartWidth() + t1 * bulge;
					double bulge2 = e.start.getStartWidth() + t2 * bulge;
					WidthVertex[] vc = {
						new WidthVertex(p1, bulge1, bulge2, center),
						new WidthVertex(p2, bulge2, e.start.getEndWidth(), center),
					};
					seglen += len;
					dash.appendVertex(vc[0]);
					dash.appendVertex(vc[1]);
				}
			} else {
				len = -len;
				atStart = false;
				if (pendingDash != null) {
					pendingDash.buildWithStyle((LineType) null);
					for (VertexChain vc : pendingDash.getParts()) {
						vc.expand();
						parts.add(vc);
					}
					pendingDash = null;
				}
				while (e.length - seglen < len) {
					len -= e.length - seglen;
					seglen = 0.0;
					if (edgeIt.hasNext()) {
						e = (EdgeSegment) edgeIt.next();
					} else {
						e = null;
						break;
					}
				}
				if ((len > 0.0) && (e != null)) {
					seglen += len;
				}
			}
		}
		// If no dash is pending, headDash is built alone. Otherwise the vertices of headDash are
		// added after the last dash.
		if (pendingDash == null) {
			pendingDash = headDash;
		} else if (headDash != null) {
			for (Iterator it = headDash.vertices.iterator(); it.hasNext(); ) {
				pendingDash.appendVertex((WidthVertex) it.next());
			}
		}
		if ((pendingDash != null) && !pendingDash.vertices.isEmpty()) {
			pendingDash.buildWithStyle((LineType) null);
			for (VertexChain vc : pendingDash.getParts() ) {
				vc.expand();
				parts.add(vc);
			}
		}
        double len;
		// A zero length left in the cursor puts a dot at the end of the last edge; the call uses
		// up that cursor value.
		if (dc.hasMore() && ((len = dc.nextLength()) == 0.0)) {
			final EdgeSegment edge = (EdgeSegment) edges.get(edges.size() - 1);
			final Vector3d[] vertices = edge.offsetEnds();
			parts.add(new VertexChain(vertices, true, false));
		}
		return (VertexChain[]) parts.toArray(new VertexChain[parts.size()]);
	}

	/**
	 * Makes one EdgeSegment per neighbouring pair, plus a closing edge for a closed path unless
	 * the last vertex equals the first. It reads ary[ary.length - 1], so it needs at least one
	 * vertex; build calls it only with two or more.
	 */
	private List makeEdges(Matrix4 toUcs)
	{
    final int numPts = this.vertices.size();
        List edges = new ArrayList(numPts + 1);
		final WidthVertex[] ary = (WidthVertex[]) vertices.toArray(new WidthVertex[numPts]);
		for (int i = 0; i < ary.length - 1; i++) {
			edges.add(new EdgeSegment(ary[i], ary[i + 1], toUcs));
		}
		if (closed && !ary[ary.length - 1].equals(ary[0])) {
			edges.add(new EdgeSegment(ary[ary.length - 1], ary[0], toUcs));
		}
		return edges;
	}

	public final boolean isClosed()
	{
		return closed;
	}

	public final boolean hasWidth()
	{
		return hasWidth;
	}

	public final boolean isBuilt()
	{
		return built;
	}

	public final VertexChain[] getParts()
	{
		return parts;
	}

	/**
	 * Each point's getWidth is used as a DXF bulge, the tangent of a quarter of the arc's included
	 * angle. A zero bulge, or no next point on an open path, gives one plain vertex.
	 */
	public static Contour fromBulgeVertices(ViewCamera[] points, boolean closed)
	{
		final Contour pl = new Contour();
		for (int i = 0; i < points.length; i++) {
			final ViewCamera vc1 = points[i];
			final ViewCamera vc2 = (i < (points.length - 1)) ? points[i + 1] : (closed ? points[0] : null);
			final double bulge2 = points[i].getWidth();
			if ((bulge2 == 0.0) || (vc2 == null)) {
				pl.appendVertex(new WidthVertex(vc1));
			} else {
				final double[] b = new double[2];
				final Point2D2 cen = new Point2D2();
				final Vector3d p1 = vc1.getPosition();
				final Vector3d p2 = vc2.getPosition();
				final double alpha = 4.0 * Math.atan(vc1.getWidth());
				b[0] = p2.x - p1.x;
				b[1] = p2.y - p1.y;
				final double len = Math.sqrt(b[0] * b[0] + b[1] * b[1]);
				if (len != 0.0) {
					b[0] /= len;
					b[1] /= len;
					// radius keeps the sign of alpha. The centre sits on the chord's perpendicular
					// at distance radius minus the sagitta (bulge·len/2) from the midpoint. With
					// bulge 1, alpha=π and radius=len/2, so the centre is the midpoint.
					final double radius = len / (2.0 * Math.sin(alpha / 2.0));
					cen.x = (p1.x + p2.x) / 2.0 - (radius - vc1.getWidth() * len / 2.0) * b[1];
					cen.y = (p1.y + p2.y) / 2.0 + (radius - vc1.getWidth() * len / 2.0) * b[0];
					// The step count gives 36 steps per half turn, so a bulge of 1 gives 36 steps
					// of 5°. When p1 and p2 coincide in x and y, no vertex is added for that
					// point.
					final int numSegments = (int) Math.ceil(36.0 * Math.abs(alpha) / Math.PI);
					double theta = Math.atan2(p1.y - cen.y, p1.x - cen.x);
					final double dTheta = alpha / numSegments;
					final double radius2 = (radius < 0.0) ? (-radius) : radius;
					final double h1 = vc1.getHeight();
					final double h2 = vc1.getDepth();
					final double dz = (p2.z - p1.z) / numSegments;
					final double dh = (h2 - h1) / numSegments;
					// Only the start of each step is added; the arc's end point comes from the
					// next input point or from closeLoop. z and the widths (getHeight to getDepth)
					// are interpolated linearly.
					for (int j = 0; j < numSegments; j++) {
						WidthVertex newVertex = new WidthVertex(
							cen.x + radius2 * Math.cos(theta),
							cen.y + radius2 * Math.sin(theta),
							p1.z + j * dz,
							vc1.getHeight() + j * dh,
							vc1.getHeight() + (j + 1) * dh,
							cen);
						// Every arc vertex after the first is marked as an arc interior point.
						if (j > 0) {
							newVertex.markArcInterior();
						}
						pl.appendVertex(newVertex);
						theta += dTheta;
					}
				}
			}
		}
		if (closed) {
			pl.closeLoop();
		}
		return pl;
	}

	public final Collection getVertices()
	{
		// A read-only view that shows later changes to the vertex list.
		return Collections.unmodifiableCollection(vertices);
	}

	/**
	 * Each call returns new Point2D2 objects.
	 */
	public final Point2D2[] getPoints()
	{
		final Point2D2[] pts = new Point2D2[vertices.size()];
		int i = 0;
		for (Iterator it = vertices.iterator(); it.hasNext(); ) {
			pts[i++] = new Point2D2((WidthVertex) it.next());
		}
		return pts;
	}

	public final int size()
	{
		return vertices.size();
	}
}
