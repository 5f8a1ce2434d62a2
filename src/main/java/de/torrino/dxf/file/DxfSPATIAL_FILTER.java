/*
 * Collects a clipping boundary, a normal, an origin and a pair of 3x4 transforms from DXF group
 * codes. Boundary vertices arrive as 10/20 pairs: each 10 starts a new point and the next 20 sets
 * its y. All transform values share group code 40 and are told apart only by a counter kept in the
 * read context, under a key built from the filter name. A 73 group creates that counter, so 40
 * values that come before any 73 are consumed but not stored.
 */
package de.torrino.dxf.file;

import java.util.ArrayList;
import java.util.List;

import unnamed.AffineMatrix2;
import unnamed.Counter;
import unnamed.DxfVersion;
import unnamed.MutableCounter;
import unnamed.Point2D2;
import unnamed.ReadContext;
import unnamed.Vector22;
import unnamed.Vector3d;
import unnamed.Vector3Op;

/**
 * Spatial filter with boundary vertices, normal, origin and clip transforms.
 */
public class DxfSPATIAL_FILTER extends DxfFilter {

	private List vertices;
	private Vector22 normal;
	private Vector3d origin;
	private AffineMatrix2 clipTransform;
	private AffineMatrix2 inverseClipTransform;

	@Override
	protected final boolean acceptEntity (DxfVersion version) {
		return version.supportsSortEnts();
	}



	public DxfSPATIAL_FILTER () {
		super();
		this.vertices = new ArrayList(2);
		// The normal stays the Z axis until 210/220/230 groups overwrite it.
		this.normal = new Vector22(Vector3Op.Z_AXIS);
		this.origin = new Vector3d();
		this.clipTransform = new AffineMatrix2();
		this.inverseClipTransform = new AffineMatrix2();
	}



	@Override
	public final boolean processDouble (short valueCode, double value, ReadContext rc) {
        switch (valueCode) {
            case 10:
                vertices.add(new Point2D2(value, 0.));
                return true;
            case 11: case 21: case 31:
                setVectorAxis(origin, valueCode / 10, value);
                return true;
            case 20:
                ((Point2D2)vertices.get(vertices.size() - 1)).y = value;
                return true;
            case 40:
            	// consecutive 40 values fill both matrices, counted per filter name
            	Counter ctr;
            	// Counter values 0 to 11 fill clipTransform row by row (M00, M01, M02, M03, M10
            	// and so on), and 12 to 23 fill inverseClipTransform the same way; for example,
            	// counter value 13 selects inverseClipTransform M01.
            	if ((ctr = (Counter)rc.getValue(String.format("SF40_%s", super.name))) != null) {
            		switch (ctr.getValue()) {
            			case 0:
            				clipTransform.setM00(value);
            				break;
            			case 1:
            				clipTransform.setM01(value);
            				break;
            			case 2:
            				clipTransform.setM02(value);
            				break;
            			case 3:
            				clipTransform.setM03(value);
            				break;
            			case 4:
            				clipTransform.setM10(value);
            				break;
            			case 5:
            				clipTransform.setM11(value);
            				break;
            			case 6:
            				clipTransform.setM12(value);
            				break;
            			case 7:
            				clipTransform.setM13(value);
            				break;
            			case 8:
            				clipTransform.setM20(value);
            				break;
            			case 9:
            				clipTransform.setM21(value);
            				break;
            			case 10:
            				clipTransform.setM22(value);
            				break;
            			case 11:
            				clipTransform.setM23(value);
            				break;
            			case 12:
            				inverseClipTransform.setM00(value);
            				break;
            			case 13:
            				inverseClipTransform.setM01(value);
            				break;
            			case 14:
            				inverseClipTransform.setM02(value);
            				break;
            			case 15:
            				inverseClipTransform.setM03(value);
            				break;
            			case 16:
            				inverseClipTransform.setM10(value);
            				break;
            			case 17:
            				inverseClipTransform.setM11(value);
            				break;
            			case 18:
            				inverseClipTransform.setM12(value);
            				break;
            			case 19:
            				inverseClipTransform.setM13(value);
            				break;
            			case 20:
            				inverseClipTransform.setM20(value);
            				break;
            			case 21:
            				inverseClipTransform.setM21(value);
            				break;
            			case 22:
            				inverseClipTransform.setM22(value);
            				break;
            			case 23:
            				inverseClipTransform.setM23(value);
            				break;
            			default:
            				// Once the counter passes 23, the value is refused and the counter
            				// does not advance, so every later 40 for this filter is refused too.
            				return false;
            		}
            		ctr.increment();
            	}
                return true;
            case 210: case 220: case 230:
                // Subtracting 200 maps 210, 220 and 230 to 10, 20 and 30, so the index passed is
                // 1, 2 or 3.
                setPointCoord(normal, (valueCode - 200) / 10, value);
                return true;
        }
        return super.processDouble(valueCode, value, rc);
	}



	@Override
	public final boolean processShort (short valuecode, short shortvalue, ReadContext rc) {
        switch (valuecode) {
            // Replaces the vertex list with an empty one presized to the count, dropping any
            // vertices already read; a negative count throws IllegalArgumentException.
            case 70: vertices = new ArrayList(shortvalue);
                return true;
            // Groups 71 and 72 are consumed without being stored.
            case 71:
                return true;
            case 72:
            	return true;
            case 73:
            	// Stores a new counter under the per-name key, replacing any earlier one for a
            	// filter of the same name.
            	rc.setValue(String.format("SF40_%s", super.name), new MutableCounter());
            	return true;
        }
		return super.processShort(valuecode, shortvalue, rc);
	}


} // end of DxfSPATIAL_FILTER class
