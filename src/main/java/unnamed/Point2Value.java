/*
 * A 2D point group value kept as two doubles under one group code, accepted only when that code is
 * of the DOUBLE type.
 */
package unnamed;

public final class Point2Value extends DxfGroupType {
    private final double x;
    private final double y;

    public Point2Value(final short groupCode, final double x, final double y) throws DxfFileException {
        super(groupCode);
        this.x = x;
        this.y = y;
        if (forCode(this.code) != DOUBLE) throw new DxfFileException("err!GroupCode", Short.valueOf(groupCode), DOUBLE);
    }

    @Override
    public final Object getValue() {return getPoint();}

    @Override
    public final void writeTo(final GroupWriter w) {
        final short code = this.code;
        w.writeDouble(code, x);
        // The y coordinate goes under the code plus 10, so base code 10 writes x at 10 and y at
        // 20.
        w.writeDouble(code + 10, y);
    }

    public final Point2D2 getPoint() {return new Point2D2(x, y);}

    @Override
    public final DxfGroupType withCode(final short newCode) throws DxfFileException {
        return newCode == this.code ? this : new Point2Value(newCode, this.x, this.y);
    }
}
