/*
 * Parses a spline's degree, flags, knots, weighted control points, fit points and tangents from
 * DXF groups, and turns the spline into a polyline. Control points are kept in homogeneous form: a
 * 10 starts a point, 20 and 30 fill y and z, and a 41 weight multiplies those coordinates and
 * stores the weight. When knots and control points exist, toPolyline evaluates the curve through
 * SplineEvaluator, moving the control points near the unit range first and mapping the result
 * back; otherwise it falls back to the fit points. draw and addInfo use the stored points
 * directly, not the evaluated curve.
 */
package de.torrino.dxf.file;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import unnamed.AffineMatrix2;
import unnamed.BoundingBox;
import unnamed.Contour;
import unnamed.DxfDocument;
import unnamed.DxfGroup;
import unnamed.DxfVersion;
import unnamed.EntityType;
import unnamed.EntityVisitor;
import unnamed.GeometryUtils;
import unnamed.HomogeneousPoint3;
import unnamed.Position3;
import unnamed.Transform3;
import unnamed.ReadContext;
import unnamed.ResourceManager;
import unnamed.Settings;
import unnamed.Sink;
import unnamed.SplineEvaluator;
import unnamed.Transform4;
import unnamed.Vector22;
import unnamed.Vector3d;

public class DxfSPLINE extends DxfEntity {

	/**
	 * With the fallback settings, precision is 0.01 and there are 20 segments, so DEFAULT_STEP is
	 * 0.05.
	 */
	public final static double PRECISION = Settings.getDouble("dxf.spline.precision", 0.01);
	public final static double DEFAULT_STEP = 1. / Settings.getInt("dxf.spline.segments", 20);


	private short flags;
	private short degree;
	private double knotTolerance = 1.e-7;
	private double controlTolerance = 1.e-7;
	private double fitTolerance = 1.e-10;
	private Vector22 startTangent;
	private Vector22 endTangent;
	/**
	 * Holds Double values appended by 40 groups in file order.
	 */
	private List knots; // of Doubles
	private List controlPoints;
	private List fitPoints;


	public DxfSPLINE () {
		knots = new ArrayList();
		controlPoints = new ArrayList();
	}




	@Override
	protected final boolean acceptEntity (DxfVersion version) {
		return false;
	}



	@Override
	public final boolean processDouble (short valueCode, double value, ReadContext rc) {
		switch (valueCode) {
			case 10:
				controlPoints.add(new HomogeneousPoint3(value, 0., 0.));
				return true;
			case 11:
				if (fitPoints == null) {
					// Created only when needed, so fitPoints stays null for splines without fit
					// points, and draw and toPolyline test for that null.
					fitPoints = new LinkedList();
				}
				fitPoints.add(new Vector3d(value, 0., 0.));
				return true;
			case 12: case 22: case 32:
				if (startTangent == null) {
					startTangent = new Vector22();
				}
				// valueCode / 10 gives index 1, 2 or 3 for the x, y or z group.
				setPointCoord(startTangent, valueCode / 10, value);
				return true;
			case 13: case 23: case 33:
				if (endTangent == null) {
					endTangent = new Vector22();
				}
				setPointCoord(endTangent, valueCode / 10, value);
				return true;
			case 20:
				if (!controlPoints.isEmpty()) {
					HomogeneousPoint3 p = (HomogeneousPoint3)controlPoints.get(controlPoints.size() - 1);
					p.y = value;
					return true;
				}
				// A y or z that arrives before any control point is refused by returning false.
				return false;
			case 21: case 31:
				if (fitPoints != null && !fitPoints.isEmpty()) {
					setVectorCoord((Vector3d)fitPoints.get(fitPoints.size() - 1), valueCode / 10, value);
					return true;
				}
				return false;
			case 30:
				if (!controlPoints.isEmpty()) {
					HomogeneousPoint3 p = (HomogeneousPoint3)controlPoints.get(controlPoints.size()-1);
					p.z = value;
					return true;
				}
				return false;
			case 40:
				knots.add(value);
				return true;
			case 41:
				if (!controlPoints.isEmpty()) {
					HomogeneousPoint3 p = (HomogeneousPoint3)controlPoints.get(controlPoints.size()-1);
					// Precondition: this point's x, y and z are already read, because a later 20
					// or 30 would overwrite a coordinate without scaling it. Example: (2, 4, 0)
					// with weight 0.5 becomes (1, 2, 0) with w 0.5; a weight of exactly 1 leaves
					// the point as read.
					if (value != 1.) {
				    	p.x *= value;
				    	p.y *= value;
				    	p.z *= value;
				    	p.w = value;
					}
					return true;
				}
				return false;
			case 42:
				knotTolerance = value;
			return true;
			case 43:
				controlTolerance = value;
			return true;
			case 44:
				fitTolerance = value;
			return true;
		}
		return super.processDouble(valueCode, value, rc);
	}



	@Override
	public final boolean processShort (short valuecode, short shortvalue, ReadContext rc) {
        switch (valuecode) {
            case 70:
            	this.flags = shortvalue;
            	return true;
            case 71:
            	this.degree = shortvalue;
            	return true;
            case 72: // numKnots
                // The count presizes the list only when no knot has been read yet, so a count that
                // arrives after the data never discards values.
                if (knots.isEmpty()) {
                    knots = new ArrayList(shortvalue);
                }
                return true;
            case 73: // numCtrlPts
                if (controlPoints.isEmpty()) {
                    controlPoints = new ArrayList(shortvalue);
                }
                return true;
            case 74: // numFitPts
                // A zero or negative count leaves fitPoints null.
                if (fitPoints == null && shortvalue > 0) {
                    fitPoints = new ArrayList(shortvalue);
                }
                return true;
        }
        return super.processShort(valuecode, shortvalue, rc);
	}




	@Override
	public final void accept (EntityVisitor visitor, DxfDocument document, Object param) {
		visitor.visitSpline(this, document, param);
	}


	public final String getSubclassMarker() {
		return "AcDbSpline";
	}



	/**
	 * Builds a new HomogeneousPoint3 from each stored point, in stored order and still in weighted
	 * form.
	 */
	public final HomogeneousPoint3[] getControlPoints () {
		HomogeneousPoint3[] result = new HomogeneousPoint3[controlPoints.size()];
		int i = 0;
		for (Iterator iterator = controlPoints.iterator(); iterator.hasNext();) {
			HomogeneousPoint3 p = (HomogeneousPoint3) iterator.next();
			result[i++] = new HomogeneousPoint3(p);
		}
		return result;
	}


	private boolean isClosed () {
		if ((flags & 1) != 0) {
			return true;
		}
		return false;
	}


	@Override
	public final void draw (Sink sink, Transform4 transform, DxfDocument document) {
		final Transform4 tf = applyOcs(transform);
		// Emits the fit points if any were read, otherwise the dehomogenized control points; no
		// curve is evaluated here.
		if (fitPoints != null) {
			for (Iterator iterator = fitPoints.iterator(); iterator.hasNext();) {
				Vector3d v = (Vector3d) iterator.next();
				sink.add(tf.transformed(v));
			}
		} else {
			for (Iterator iterator = controlPoints.iterator(); iterator.hasNext();) {
				HomogeneousPoint3 hpt = (HomogeneousPoint3) iterator.next();
				Vector3d v = hpt.dehomogenize();
				tf.transformInPlace(v);
				sink.add(v);
			}
		}
	}





	@Override
	public final void addInfo (DxfDocument document, Collection result) {
		super.addInfo(document, result);
		boolean rational = false;
		StringBuilder sb = new StringBuilder();
		// Flag bits: 1 closed, 4 rational, 2 periodic, 8 planar and 16 linear. For example, flags
		// 5 gives closed, then rational.
		sb.append(ResourceManager.getString(((flags & 1) != 0) ? "valPOLY_CLOSED" : "valPOLY_OPEN"));
		if ((flags & 4) != 0) {
			sb.append(" / ").append(ResourceManager.getString("valSPLINE_RATIONAL"));
			rational = true;
		}
		if ((flags & 2) != 0) {
			sb.append(" / ").append(ResourceManager.getString("valSPLINE_PERIODIC"));
		}
		if ((flags & 8) != 0) {
			sb.append(" / ").append(ResourceManager.getString("valSPLINE_PLANAR"));
		}
		if ((flags & 16) != 0) {
			sb.append(" / ").append(ResourceManager.getString("valSPLINE_LINEAR"));
		}
		result.add(DxfGroup.create("infSPLINEtype", sb.toString(), 70));
		result.add(DxfGroup.createInt("infSPLINEdegree", degree, 71));
		result.add(DxfGroup.createDouble("infSPLINEknotTolerance", knotTolerance, 42));
		result.add(DxfGroup.createDouble("infSPLINEctrlTolerance", controlTolerance, 43));
		result.add(DxfGroup.createDouble("infSPLINEfitTolerance", fitTolerance, 44));
		if (startTangent != null) {
			result.add(DxfGroup.createPoint3("infSPLINEstartTangent", startTangent, 12));
		}
		if (endTangent != null) {
			result.add(DxfGroup.createPoint3("infSPLINEendTangent", endTangent, 13));
		}
		if (knots != null) {
			int count = 1;
			for (Iterator iterator = knots.iterator(); iterator.hasNext();) {
				Double knot = (Double) iterator.next();
				result.add(DxfGroup.createFormatted("infSPLINEknot", new Object[] { Integer.valueOf(count++) }, knot, 40));
			}
		}
		if (controlPoints != null) {
			int count = 1;
			// Rational splines list the raw homogeneous points with weight code 41; others list
			// dehomogenized positions with codes 10, 20 and 30 only.
			if (rational) {
				int[] codes = new int[] { 10, 20, 30, 41 };
				for (Iterator iterator = controlPoints.iterator(); iterator.hasNext();) {
					HomogeneousPoint3 p = (HomogeneousPoint3) iterator.next();
					result.add(DxfGroup.createFormatted("infSPLINEctrl", new Object[] { Integer.valueOf(count++) }, p, codes));
				}
			} else {
				int[] codes = new int[] { 10, 20, 30 };
				for (Iterator iterator = controlPoints.iterator(); iterator.hasNext();) {
					HomogeneousPoint3 p = (HomogeneousPoint3) iterator.next();
					result.add(DxfGroup.createFormatted("infSPLINEctrl", new Object[] { Integer.valueOf(count++) }, p.dehomogenize(), codes));
				}
			}
		}
		if (fitPoints != null) {
			int count = 1;
			int[] codes = new int[] { 11, 21, 31 };
			for (Iterator iterator = fitPoints.iterator(); iterator.hasNext();) {
				Vector3d fp = (Vector3d) iterator.next();
				result.add(DxfGroup.createFormatted("infSPLINEfit", new Object[] { Integer.valueOf(count++) }, fp, codes));
			}
		}
	}


	@Override
	public final EntityType getEntityType () {
		return EntityVisitor.SPLINE_TYPE;
	}


	public final Contour toPolyline () {
		DxfSPLINE spline = this;
		Vector3d[] polyline = null;
		// Evaluation needs both knots and control points; otherwise the fit points are used, and
		// with neither the method returns null.
		if (spline.knots != null && !spline.knots.isEmpty()
			&& spline.controlPoints != null && !spline.controlPoints.isEmpty()) {

			// A tolerance at or below zero falls back to the setting; otherwise the larger of the
			// two wins. With the field defaults of 1e-10 and 1e-7, this gives precision 0.01 and
			// step 0.05.
			final double precision = spline.fitTolerance <= 0. ? PRECISION : Math.max(PRECISION, spline.fitTolerance);
			final double step = spline.knotTolerance <= 0. ? DEFAULT_STEP : Math.max(DEFAULT_STEP, spline.knotTolerance);

			// Make sure we've got a "good" coordinate system - values in range
			BoundingBox bbox = new BoundingBox();
			for (Iterator iterator = spline.controlPoints.iterator(); iterator.hasNext();) {
				HomogeneousPoint3 hp = (HomogeneousPoint3) iterator.next();
				bbox.add(hp.dehomogenize());
			}

			final Vector3d min = bbox.getMin();
			final Vector3d max = bbox.getMax();
			// Example: control points spanning (0,0,0) to (6,8,0) give center (3,4,0) and scale 5,
			// which is half the box diagonal.
			Vector22 center = new Vector22(0.5 * (min.x + max.x), 0.5 * (min.y + max.y), 0.5 * (min.z + max.z));
			double scale = 0.5 * max.minus(min).length();
			// A single point or a degenerate box gives scale 0, which is reset to 1 so that
			// 1/scale stays finite.
			if (scale == 0. || !GeometryUtils.isFinite(scale)) {
				scale = 1.;
			}
			if (!center.isFinite()) {
				center.setFrom3((Position3) Transform3.IDENTITY);
			}

			// Scales by 1/scale and shifts by the negated center so evaluation works on values
			// near the unit range. The transform built below reverses this on the result.
			Transform4 imt = GeometryUtils.createUniformTransform(1. / scale);
			imt = imt.multiply(AffineMatrix2.translation(-center.x, -center.y, -center.z));
			Collection imspts = new ArrayList(spline.controlPoints.size());
			for (Iterator iterator = spline.controlPoints.iterator(); iterator.hasNext();) {
				HomogeneousPoint3 hp = (HomogeneousPoint3) iterator.next();
				imspts.add(imt.transformHomogeneous(hp));
			}

			// The evaluator receives the unchanged knot list and the normalised control points.
			SplineEvaluator splineEval = new SplineEvaluator(spline.degree, spline.knots, imspts);

			polyline = splineEval.evaluate(precision, step);
			if (polyline != null) {
				if (spline.isClosed()) {
					double dst = polyline[0].minus(polyline[polyline.length - 1]).length();
				}
				// Builds the reverse of imt from the same center and scale, so result points
				// return to the spline's own coordinates.
				Transform4 tf = AffineMatrix2.translation(center.x, center.y, center.z);
				tf = tf.multiply(GeometryUtils.createUniformTransform(scale));
				// Each point is transformed in place, so the evaluator's array is reused rather
				// than copied.
				for (int i = polyline.length - 1; i >= 0; --i) {
					tf.transformInPlace(polyline[i]);
				}
			}
		} else if (spline.fitPoints != null && !spline.fitPoints.isEmpty()) {
			// toArray fills the array with references to the stored fit-point vectors, not copies.
			polyline = (Vector3d[])spline.fitPoints.toArray(new Vector3d[spline.fitPoints.size()]);
		}

		if (polyline != null) {
			Contour result = new Contour();
			for (int i = 0; i < polyline.length; ++i) {
				result.addPoint(polyline[i]);
			}
			// Closed splines get their loop closed in either branch.
			if (isClosed()) {
				result.closeLoop();
			}
			return result;
		}
		return null;
	}




	@Override
	public final boolean finishRead (ReadContext context) {
		// Registers the spline with the document only when the reading context does not accept
		// R13.
		if (!context.accepts(DxfVersion.R13)) {
			context.document.register(this);
		}
		return super.finishRead(context);
	}



	@Override
	public final String getDxfName () {
		return "SPLINE";
	}

}
