package de.torrino.dxf.file;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import unnamed.DxfDocument;
import unnamed.DxfGroup;
import unnamed.DxfVersion;
import unnamed.EntityType;
import unnamed.EntityVisitor;
import unnamed.GroupHandler;
import unnamed.HatchBoundary;
import unnamed.HatchCompoundBoundary;
import unnamed.HatchDataFilter;
import unnamed.HatchPattern;
import unnamed.PathBuilder;
import unnamed.Point2D2;
import unnamed.PolylineBoundary;
import unnamed.ReadContext;
import unnamed.Sink;
import unnamed.Transform4;
import unnamed.Vector3d;

/**
 * A hatched or filled area (HATCH): boundary paths (group 92 starts each one), a fill pattern
 * (group 53 starts each pattern line) and seed points.
 */
public class DxfHATCH extends DxfEntity {

	/** The elevation point (groups 10, 20, 30 before the first boundary path). */
	private final Vector3d elevationPoint = new Vector3d();

	/** The pattern name (group 2). */
	private String patternName;

	/** Whether the hatch is a solid fill (group 70). */
	private boolean solidFill;

	/** Whether the hatch is associative (group 71). */
	private boolean associative;

	/** The hatch style (group 75): 0 odd parity, 1 outermost, 2 entire area. */
	private short hatchStyle;

	/** The pattern type (group 76): 0 user defined, 1 predefined, 2 custom. */
	private short patternType;

	/** The pattern angle in radians (group 52, read in degrees). */
	private double patternAngle;

	/** The pattern scale or spacing (group 41). */
	private double patternScale = 1.0;

	/** The boundary paths. */
	private final List boundaries = new ArrayList();

	/** The pattern lines. */
	private final List patternLines = new ArrayList();

	/** The seed points. */
	private final List seedPoints = new ArrayList();

	/** The handler of the groups of the current boundary path, pattern line or gradient data. */
	private GroupHandler current;

	/** Whether the seed points (after group 98) are being read. */
	private boolean readingSeeds;

	public DxfHATCH() {
	}

	@Override
	protected boolean acceptEntity(final DxfVersion version) {
		return version.isAtLeast(DxfVersion.R2000);
	}

	// /////////////////////////////////////////////
	// READING
	// /////////////////////////////////////////////

	@Override
	public boolean processDouble(final short code, final double value, final ReadContext context) {
		if (this.current != null && this.current.handleDouble(code, value, context)) {
			return true;
		}
		switch (code) {
		case 10:
		case 20:
		case 30:
			if (this.readingSeeds) {
				if (code == 10) {
					this.seedPoints.add(new Point2D2(value, 0.0));
				} else if (code == 20 && !this.seedPoints.isEmpty()) {
					((Point2D2) this.seedPoints.get(this.seedPoints.size() - 1)).y = value;
				}
			} else {
				setCoordinate(this.elevationPoint, code / 10, value);
			}
			return true;
		case 41:
			this.patternScale = value;
			return true;
		case 52:
			this.patternAngle = Math.toRadians(value);
			return true;
		case 53: {
			// starts a pattern line
			final HatchPattern line = new HatchPattern(Math.toRadians(value));
			this.patternLines.add(line);
			this.current = line;
			return true;
		}
		case 47:
			// pixel size
			return true;
		}
		return super.processDouble(code, value, context);
	}

	@Override
	public boolean processShort(final short code, final short value, final ReadContext context) {
		if (this.current != null && this.current.handleShort(code, value, context)) {
			return true;
		}
		switch (code) {
		case 70:
			this.solidFill = (value != 0);
			return true;
		case 71:
			this.associative = (value != 0);
			return true;
		case 75:
			this.hatchStyle = value;
			this.current = null;
			return true;
		case 76:
			this.patternType = value;
			return true;
		case 77:
		case 78:
			return true;
		}
		return super.processShort(code, value, context);
	}

	@Override
	public boolean processInt(final short code, final int value, final ReadContext context) {
		if (this.current != null && this.current.handleInt(code, value, context)) {
			return true;
		}
		switch (code) {
		case 91:
			// number of boundary paths
			return true;
		case 92: {
			// starts a boundary path; bit 2 marks a polyline path
			final HatchBoundary path = ((value & 2) != 0) ?
				(HatchBoundary) new PolylineBoundary(value) :
				(HatchBoundary) new HatchCompoundBoundary(value);
			this.boundaries.add(path);
			this.current = path;
			return true;
		}
		case 98:
			this.readingSeeds = true;
			this.current = null;
			return true;
		case 450:
			// gradient data follows
			this.current = new HatchDataFilter(false);
			this.current.handleInt(code, value, context);
			return true;
		}
		return super.processInt(code, value, context);
	}

	@Override
	public boolean processLong(final short code, final long value, final ReadContext context) {
		if (this.current != null && this.current.handleLong(code, value, context)) {
			return true;
		}
		return super.processLong(code, value, context);
	}

	@Override
	public boolean processString(final short code, final String value, final ReadContext context) {
		if (this.current != null && this.current.handleString(code, value, context)) {
			return true;
		}
		if (code == 2) {
			this.patternName = value;
			return true;
		}
		return super.processString(code, value, context);
	}

	@Override
	public boolean processBytes(final short code, final byte[] value, final ReadContext context) {
		if (this.current != null && this.current.handleBytes(code, value, context)) {
			return true;
		}
		return super.processBytes(code, value, context);
	}

	@Override
	public boolean finishRead(final ReadContext context) {
		for (final Iterator it = this.boundaries.iterator(); it.hasNext(); ) {
			((HatchBoundary) it.next()).handleEnd(context);
		}
		this.current = null;
		return super.finishRead(context);
	}

	// /////////////////////////////////////////////
	// PROPERTIES
	// /////////////////////////////////////////////

	public final String getPatternName() {
		return this.patternName;
	}

	public final boolean isSolidFill() {
		return this.solidFill;
	}

	public final boolean isAssociative() {
		return this.associative;
	}

	public final short getHatchStyle() {
		return this.hatchStyle;
	}

	public final short getPatternType() {
		return this.patternType;
	}

	public final double getPatternAngle() {
		return this.patternAngle;
	}

	public final double getPatternScale() {
		return this.patternScale;
	}

	public final Vector3d getElevationPoint() {
		return this.elevationPoint;
	}

	/** Returns the pattern lines ({@link HatchPattern}). */
	public final List getPatternLines() {
		return Collections.unmodifiableList(this.patternLines);
	}

	/**
	 * Returns the area enclosed by the boundary paths, combined with the even-odd rule, or
	 * <code>null</code> without any usable path.
	 */
	public final Shape getOutline() {
		final PathBuilder path = new PathBuilder();
		path.setWindingRule(PathIterator.WIND_EVEN_ODD);
		boolean empty = true;
		for (final Iterator it = this.boundaries.iterator(); it.hasNext(); ) {
			final Shape s = ((HatchBoundary) it.next()).getShape();
			if (s != null) {
				path.append(s, false);
				empty = false;
			}
		}
		return empty ? null : path;
	}

	/**
	 * Returns the shape of the pattern lines clipped to the outline, or the outline for a solid
	 * fill.
	 */
	public final Shape getFillShape() {
		final Shape outline = getOutline();
		if (outline == null || this.solidFill || this.patternLines.isEmpty()) {
			return outline;
		}
		final Point2D2 origin = new Point2D2(0.0, 0.0);
		final PathBuilder lines = new PathBuilder();
		for (final Iterator it = this.patternLines.iterator(); it.hasNext(); ) {
			try {
				lines.append(((HatchPattern) it.next()).createShape(outline, origin), false);
			} catch (final IllegalArgumentException e) {
				// a pattern line without spacing draws nothing
			}
		}
		return lines;
	}

	@Override
	public String getDxfName() {
		return "HATCH";
	}

	@Override
	public EntityType getEntityType() {
		return EntityVisitor.HATCH_TYPE;
	}

	@Override
	public String getSubclassMarker() {
		return "AcDbHatch";
	}

	@Override
	public void accept(final EntityVisitor visitor, final DxfDocument document, final Object data) {
		visitor.visitHatch(this, document, data);
	}

	// /////////////////////////////////////////////
	// GEOMETRY
	// /////////////////////////////////////////////

	@Override
	public void draw(final Sink sink, final Transform4 transform, final DxfDocument document) {
		final Transform4 t = applyOcs(transform);
		for (final Iterator it = this.boundaries.iterator(); it.hasNext(); ) {
			((HatchBoundary) it.next()).draw(sink, t);
		}
	}

	/**
	 * Adds the points of a shape (curves flattened) at elevation 0 to a sink.
	 */
	public static void drawShape(final Sink sink, final Shape shape, final Transform4 transform) {
		if (shape == null) {
			return;
		}
		final double[] c = new double[6];
		for (final PathIterator it = shape.getPathIterator(null, 0.01); !it.isDone(); it.next()) {
			if (it.currentSegment(c) != PathIterator.SEG_CLOSE) {
				sink.add(transform.transformPoint(new Vector3d(c[0], c[1], 0.0)));
			}
		}
	}

	/**
	 * Joins the edge shapes of a boundary path into one path, each edge continuing the last.
	 *
	 * @return <code>true</code> if the joined path still has to be closed
	 */
	public static boolean addShapes(final PathBuilder path, final Shape[] shapes) {
		for (int i = 0; i < shapes.length; i++) {
			path.append(shapes[i], i > 0);
		}
		return shapes.length > 0;
	}

	@Override
	public void addInfo(final DxfDocument document, final Collection groups) {
		super.addInfo(document, groups);
		groups.add(DxfGroup.create("infHATCHpattern", this.patternName, 2));
		groups.add(DxfGroup.createBoolean("infHATCHsolid", this.solidFill, 70));
		groups.add(DxfGroup.createInt("infHATCHboundaries", this.boundaries.size(), 91));
		for (final Iterator it = this.boundaries.iterator(); it.hasNext(); ) {
			((HatchBoundary) it.next()).addInfo(document, groups);
		}
	}
}
