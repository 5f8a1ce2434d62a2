/*
 * A 3D point group value built from a Position3, stored as three doubles and written back as three
 * groups; the group code must be of the DOUBLE type.
 */
package unnamed;

public final class Point3Value extends DxfGroupType {
    private final double x;
    private final double y;
    private final double z;

    /**
     * The code check runs after the fields are set, so a wrong code still throws before the object
     * can be used.
     */
    private Point3Value(final short groupCode, final double x, final double y, final double z) throws DxfFileException {
        super(groupCode);
        this.x = x;
        this.y = y;
        this.z = z;
        if (forCode(this.code) != DOUBLE) throw new DxfFileException("err!GroupCode", Short.valueOf(groupCode), DOUBLE);
    }

    public Point3Value(final short groupCode, final Position3 p) throws DxfFileException {
        this(groupCode, p.getX(), p.getY(), p.getZ());
    }

    @Override
    public final Object getValue() {return getPoint();}

    @Override
    public final void writeTo(final GroupWriter w) {
        final short code = this.code;
        w.writeDouble(code, x);
        w.writeDouble(code + 10, y);
        // The codes step by 10 per axis: base code 10 writes x at 10, y at 20 and z at 30.
        w.writeDouble(code + 20, z);
    }

    public final Vector3d getPoint() {return new Vector3d(x, y, z);}

    @Override
    public final DxfGroupType withCode(final short newCode) throws DxfFileException {
        // Keeps the same instance for an unchanged code; otherwise the private constructor
        // validates the new code.
        return newCode == this.code ? this : new Point3Value(newCode, this.x, this.y, this.z);
    }
}
