/*
 * Holds a four-corner entity whose corners are read from double groups and passed on to drawing,
 * the info listing and visitors. lastPointIndex tracks the highest corner set so far. Before
 * visiting, accept pads any missing trailing corners, so a visitor sees four filled slots whenever
 * at least one corner was read.
 */
package de.torrino.dxf.file;

import de.torrino.util.debug.Debug;

import java.util.Collection;

import unnamed.DxfDocument;
import unnamed.DxfGroup;
import unnamed.DxfVersion;
import unnamed.EntityType;
import unnamed.EntityVisitor2;
import unnamed.ReadContext;
import unnamed.Sink;
import unnamed.Transform4;
import unnamed.Vector3d;

public class DxfSOLID extends DxfEntity {
	private Vector3d[] points;
	/**
	 * -1 means no corner has been read yet; otherwise it is 0 to 3.
	 */
	private short lastPointIndex = -1;

	public DxfSOLID () {
		points = new Vector3d[4];
		for (int i = 0; i < points.length; ++i) {
			points[i] = new Vector3d();
		}
	}


	@Override
	protected final boolean acceptEntity (DxfVersion version) {
		return false;
	}


	@Override
	public final boolean processDouble (short valueCode, double value, ReadContext rc) {
		switch (valueCode) {
            case 10: case 11: case 12: case 13:
            case 20: case 21: case 22: case 23:
            case 30: case 31: case 32: case 33:
				// The units digit picks the corner and the tens digit is the axis passed on, so
				// code 21 gives axis 2 of corner 1 and code 33 gives axis 3 of corner 3.
				setVectorCoord(points[valueCode % 10], valueCode / 10, value);
				if ((valueCode % 10) > lastPointIndex) {
					lastPointIndex = (short)(valueCode % 10);
				}
				return true;
        }
        return super.processDouble(valueCode, value, rc);
	}


	@Override
	public boolean processShort (short valueCode, short value, ReadContext rc) {
		return super.processShort(valueCode, value, rc);
	}


	// Fills missing trailing points with the last point read
	protected final void fixTooFewPoints () {
		// Example: if corners 0 to 2 were read, the index is 2 and slot 3 becomes the same
		// Vector3d object as slot 2, not a separate one. If the index is -1, no slot is filled and
		// the index stays -1, so every later accept warns again.
		if (lastPointIndex < 3) {
			Debug.warn("Working around too few points in SOLID/3DFACE!");
			if (lastPointIndex >= 0) {
				for (int i = lastPointIndex + 1; i < points.length; ++i) {
					points[i] = points[lastPointIndex];
				}
				lastPointIndex = 3;
			}
		}
	}


	@Override
    public void accept (EntityVisitor2 visitor, DxfDocument document, Object param) {
		fixTooFewPoints();
        visitor.visit(this, document, param);
    }


	public final Vector3d[] getPoints () {
		return points;
	}


	public String getSubclassMarker() {
		return "AcDbTrace";
	}


	/**
	 * Builds a new Vector3d from p; an index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
	 */
	public final void setPoint (int index, Vector3d p) {
		points[index] = new Vector3d(p);
		lastPointIndex = (short)Math.max(index, lastPointIndex);
	}


	@Override
	public final void draw (Sink sink, Transform4 transform, DxfDocument document) {
		final Transform4 tf = applyOcs(transform);
		// All four slots are emitted in order, including padded ones.
		for (int i = 0; i < this.points.length; ++i) {
			sink.add(tf.transformed(this.points[i]));
		}
	}


	@Override
	public void addInfo (DxfDocument document, Collection result) {
		super.addInfo(document, result);
		result.add(DxfGroup.createPoint3("infSOLIDpoint1", this.points[0], 10));
		result.add(DxfGroup.createPoint3("infSOLIDpoint2", this.points[1], 11));
		result.add(DxfGroup.createPoint3("infSOLIDpoint3", this.points[2], 12));
		result.add(DxfGroup.createPoint3("infSOLIDpoint4", this.points[3], 13));
	}


	@Override
	public EntityType getEntityType () {
		return EntityVisitor2.SOLID;
	}

	@Override
	public String getDxfName () {
		return "SOLID";
	}

}
