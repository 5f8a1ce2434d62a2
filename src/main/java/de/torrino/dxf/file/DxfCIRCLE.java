package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.Contour;
import unnamed.DxfDocument;
import unnamed.DxfGroup;
import unnamed.DxfVersion;
import unnamed.EntityType;
import unnamed.EntityVisitor2;
import unnamed.ReadContext;
import unnamed.Sink;
import unnamed.Transform4;
import unnamed.Vector3d;
import unnamed.Vector22;

/**
 * A circle given by center and radius in its own coordinate system, with an optional thickness.
 */
public class DxfCIRCLE extends DxfEntity {

	/**
	 * The center point of the DXF circle
	 */
	protected Vector3d center = new Vector3d();

	/**
	 * The radius of a DXF circle
	 */
	protected double radius;

	@Override
	protected final boolean acceptEntity(DxfVersion version) {
		return false;
	}


	@Override
	public boolean processDouble(short code, double val, ReadContext context) {
		switch (code) {
		case 10:
		case 20:
		case 30:
			setVectorCoord(this.center, code / 10, val);
			return true;
		case 40:
			this.radius = val;
			return true;
		}
		return super.processDouble(code, val, context);
	}

	@Override
	public void accept(EntityVisitor2 visitor, DxfDocument doc, Object context) {
		visitor.visit(this, doc, context);
	}

	/**
	 * @return the radius
	 */
	public final double getRadius() {
		return this.radius;
	}

	/**
	 * @return the center point
	 */
	public final Vector3d getCenter() {
		return this.center;
	}

	public String getSubclassMarker() {
		return "AcDbCircle";
	}

	/**
	 * Adds the two corner points bounding this circle to the sink.
	 * @param sink        the Sink this circle is written to
	 * @param transform   the transformation matrix to transform <i>coordinates</i> into
	 *                    <i>world</i> coordinates.
	 * @param document    the document
	 */
	@Override
	public void draw(Sink sink, Transform4 transform, DxfDocument document) {
		// The center and radius are in object coordinates, so the OCS must be applied before
		// transforming.
		final Transform4 t = applyOcs(transform);

		// The two corners span the bounding box; the upper corner is raised by the thickness.
		sink.add(t.transform(this.center.copyPlus(new Vector22(-this.radius, -this.radius, 0.0D))));
		sink.add(t.transform(this.center.plus(new Vector22(+this.radius, +this.radius, this.thickness))));
	}

	@Override
	public void addInfo(DxfDocument doc, Collection rv) {
		super.addInfo(doc, rv);
		rv.add(DxfGroup.createPoint3("infCIRCLEcenter", this.center, 10));
		rv.add(DxfGroup.createDouble("infCIRCLEradius", this.radius, 40));
	}

	@Override
	public EntityType getEntityType() {
		return EntityVisitor2.CIRCLE;
	}

	/**
	 * This places facet points evenly on the circle at the center's z, then closes the loop. For
	 * facet 4 the step is π/2, giving points at 0°, 90°, 180° and 270°. A facet of zero or less
	 * adds no points before closing.
	 */
	public Contour tessellate(final int facet) {

		final double r = this.radius;
		final Vector3d c = this.center;
		final Contour rv = new Contour();
		// A radius of zero or less gives a single point instead of a loop.
		if (r > 0) {
			final double fac = (2.0 * Math.PI) / facet;
			double ang = 0.0;
			for (int i = 0; i < facet; ++i, ang += fac) {
				rv.addCoords(c.x + r * Math.cos(ang), c.y + r * Math.sin(ang), c.z);
			}
			rv.closeLoop();
		} else {
			// no radius... return just the center point
			rv.addPoint(c);
		}
		return rv;
	}

	@Override
	public String getDxfName() {
		return "CIRCLE";
	}

}
