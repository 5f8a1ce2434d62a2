/*
 * Reads a flat surface from an origin, a normal axis and a u direction, and gives ShapeDrawer a
 * mapping into its 2D coordinates. A coedge without a curve becomes a two-point boundary between
 * its projected end points.
 */
package unnamed;

import de.torrino.dxf.file.DxfEntity;

public final class RuledSurfaceShape extends ShapeDrawer {
	private static final String[] directionNames = new String[] {
		"forward_v",
		"reverse_v"
	};

	private Vector3d origin;
	private Vector22 axis;
	private Vector22 offset;
	boolean reversed;

	@Override
	public final void read(DataReader k) throws PrematureEndException {
		this.origin = GeometryUtils.readVector(k);
		this.axis = GeometryUtils.readPosition(k);

		if (k.getVersion() >= SURFACE_SENSE_VERSION) {
			this.offset = GeometryUtils.readPosition(k);
			// The second direction name, reverse_v, sets reversed.
			this.reversed = k.readChoice(directionNames) > 0;
		} else {
			// Older data holds no offset, so u follows the arbitrary axis x direction of the normal.
			this.offset = DxfEntity.extrusionTransform(this.axis).transform(new Vector22(1.0, 0.0, 0.0));
			this.reversed = false;
		}

		super.read(k);
	}

	@Override
	protected final HatchBoundary3 makePiece(Coedge coedge) {
		final PointMapper th = createMapping();
		final Vertex startVertex = coedge.startVertex();
		final Vector3d startPoint = startVertex.point.point;
		final Vertex endVertex = coedge.endVertex();
		final Vector3d endPoint = endVertex.point.point;
		final HatchBoundary3 boundary = ClipUtil.createBoundary(2);
		boundary.addPoint(th.project(startPoint));
		boundary.addPoint(th.project(endPoint));
		return boundary;
	}

	@Override
	public final PointMapper createMapping() {
		final Vector22 n = new Vector22(this.offset);
		n.normalize();
		final Vector22 m = new Vector22(this.axis);
		m.normalize();
		// axis × offset completes the frame n, d, m; flipping d for reversed surfaces negates v.
		final Vector22 d = m.cross(n);
		d.normalize();

		if (this.reversed) {
			d.scale(-1.0);
		}

		// forward moves the origin to zero and takes components along n, d and m as rows. inverse
		// uses them as columns, then translates back. The two are exact inverses only while offset
		// is perpendicular to axis, so that the frame is orthonormal.
		final Transform4 forward = new Matrix4(n.x, n.y, n.z, d.x, d.y, d.z, m.x, m.y, m.z).multiply(Translation.inverseOf(this.origin));
		final Transform4 inverse = Translation.of((Position3)this.origin).multiply(new Matrix4(n.x, d.x, m.x, n.y, d.y, m.y, n.z, d.z, m.z));
		return new RuledSurfaceMap(this, forward, inverse);
	}
}
