/*
 * Holds one VIEW table record read from a DXF file. The reader feeds group codes to processDouble,
 * processShort and processString, and each switch stores the value in a field and returns true
 * when it recognises the code. Points arrive one axis per code, so the center, direction and
 * target objects are allocated in the constructor and filled one component at a time, while the
 * UCS vectors are created only when needed. Handles in codes 345 and 346 that the read context
 * cannot yet find are passed back to it with a setter object. The getters expose stored values
 * through ViewportStatus, and accept hands the record to a table visitor.
 */
package de.torrino.dxf.file;

import de.torrino.util.debug.Debug;

import java.util.Collection;

import unnamed.ViewPropertySetter;
import unnamed.DxfFileException;
import unnamed.Handle;
import unnamed.Point2D2;
import unnamed.Position2Constants;
import unnamed.ReadContext;
import unnamed.TableVisitor;
import unnamed.Transform3;
import unnamed.ViewFlagSetter;
import unnamed.Vector22;
import unnamed.Vector3d;
import unnamed.Vector3Op;
import unnamed.ViewportStatus;

public class DxfVIEW extends DxfFlaggedTable implements ViewportStatus {
    /**
     * Two-component point filled by codes 10 (x) and 20 (y).
     */
    private Point2D2 viewCenter;
    /**
     * Filled by codes 11, 21 and 31; the constructor starts it at (0, 0, 1).
     */
    private Vector22 viewDirection;
    /**
     * Filled by codes 12, 22 and 32; starts at the Vector3d default.
     */
    private Vector3d viewTarget;
    private double lensLength;
    private double frontClip;
    private double backClip;
    private double twistAngle;
    /**
     * Raw short from code 71, returned unchanged as an int by getCircleZoom.
     */
    private short viewMode;
    /**
     * Set from code 72; true for any nonzero value.
     */
    private boolean hasUcs;
    /**
     * Null until code 110 or a nonzero code 72 creates it.
     */
    private Vector3d ucsOrigin;
    private Vector22 ucsXAxis;
    private Vector22 ucsYAxis;
    private double viewHeight;
    private double viewWidth;

    public DxfVIEW() {
        this.viewCenter = new Point2D2();
        // Starts at +Z, so a record with no 11/21/31 groups still has a non-zero direction.
        this.viewDirection = new Vector22(0.0, 0.0, 1.0);
        this.viewTarget = new Vector3d();
    }

    @Override
    public final boolean processDouble(short code, double value, ReadContext ctx) {
        // Unrecognised codes return false here with no superclass call, unlike processShort and
        // processString, which delegate.
        switch (code) {
            case 10: {
                viewCenter.x = value;
                return true;
            }
            case 11: {
                viewDirection.x = value;
                return true;
            }
            case 12: {
                viewTarget.x = value;
                return true;
            }
            case 20: {
                viewCenter.y = value;
                return true;
            }
            case 21: {
                viewDirection.y = value;
                return true;
            }
            case 22: {
                viewTarget.y = value;
                return true;
            }
            case 31: {
                viewDirection.z = value;
                return true;
            }
            case 32: {
                viewTarget.z = value;
                return true;
            }
            case 40: {
                viewHeight = value;
                return true;
            }
            case 41: {
                viewWidth = value;
                return true;
            }
            case 42: {
                lensLength = value;
                return true;
            }
            case 43: {
                frontClip = value;
                return true;
            }
            case 44: {
                backClip = value;
                return true;
            }
            case 50: {
                // Group 50 holds degrees and is stored in radians, e.g. 90 becomes 90 * pi / 180 =
                // 1.5707963...
                twistAngle = value * 3.141592653589793 / 180.0;
                return true;
            }
            case 110: {
                // Only the x component creates the vector; if a nonzero code 72 arrived earlier,
                // the vector it made is reused.
                if (ucsOrigin == null) {
                    ucsOrigin = new Vector3d();
                }
                ucsOrigin.x = value;
                return true;
            }
            case 111: {
                if (ucsXAxis == null) {
                    ucsXAxis = new Vector22();
                }
                ucsXAxis.x = value;
                return true;
            }
            case 112: {
                if (ucsYAxis == null) {
                    ucsYAxis = new Vector22();
                }
                ucsYAxis.x = value;
                return true;
            }
            // Codes 120 and 130, and likewise 121/131 and 122/132, write into the vectors without
            // a null check. They therefore need the matching x code (110, 111, 112) or a nonzero
            // code 72 to arrive first.
            case 120: {
                ucsOrigin.y = value;
                return true;
            }
            case 121: {
                ucsXAxis.y = value;
                return true;
            }
            case 122: {
                ucsYAxis.y = value;
                return true;
            }
            case 130: {
                ucsOrigin.z = value;
                return true;
            }
            case 131: {
                ucsXAxis.z = value;
                return true;
            }
            case 132: {
                ucsYAxis.z = value;
                return true;
            }
            // Elevation is accepted so it counts as handled, but its value is dropped.
            case 146: { // Elevation
                return true;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public final boolean processShort(short code, short value, ReadContext ctx) {
        switch (code) {
            case 71: {
                viewMode = value;
                return true;
            }
            // Render mode (281) and the UCS ortho type (79) are also accepted and dropped.
            case 281: { // Render Mode
                return true;
            }
            // A nonzero value replaces all three UCS vectors with fresh ones, so any 110 to 132
            // components read before this group are lost. A zero value leaves existing vectors in
            // place.
            case 72: {
                hasUcs = value != 0;
                if (hasUcs) {
                    ucsOrigin = new Vector3d();
                    ucsXAxis = new Vector22();
                    ucsYAxis = new Vector22();
                }
                return true;
            }
            case 79: { // UCS ortho view type
                return true;
            }
            default: {
                return super.processShort(code, value, ctx);
            }
        }
    }

    @Override
    public final boolean processString(short code, String value, ReadContext ctx) {
        switch (code) {
            case 345: {
                Long l;
                // A parsed handle of 0 means no reference and is ignored. A nonzero handle is
                // passed to resolveHandle with a ViewPropertySetter only while getObjectByHandle
                // still returns null for it.
                if (((l = Handle.parse(value)).longValue() != 0L) && (ctx.getObjectByHandle(l) == null)) {
                    ctx.resolveHandle(l, new ViewPropertySetter(this));
                }
                return true;
            }
            case 346: {
                Long l;
                // Same pattern as code 345, but the deferred setter is a ViewFlagSetter.
                if (((l = Handle.parse(value)).longValue() != 0L) && (ctx.getObjectByHandle(l) == null)) {
                    ctx.resolveHandle(l, new ViewFlagSetter(this));
                }
                return true;
            }
            default: {
                return super.processString(code, value, ctx);
            }
        }
    }

    public final Transform3 getViewCenter() {
        // Each call builds a new Vector3d from the new Point2D2 that getUcs makes from viewCenter.
        return new Vector3d(getUcs());
    }

    public final double getViewHeight() {
        return this.viewWidth;
    }

    public final double getFrontClip() {
        return this.viewHeight;
    }

    public final Position2Constants getUcs() {
        return new Point2D2(viewCenter);
    }

    public final double getSnapIncrement() {
        return this.viewWidth;
    }

    public final Vector3Op getRenderMode() {
        // Returns the field itself, not a new object, so a caller that changes it changes this
        // record; getTargetPoint does the same.
        return this.viewDirection;
    }

    public final Transform3 getTargetPoint() {
        return this.viewTarget;
    }

    public final double getLensLength() {
        return this.lensLength;
    }

    public final double getBackClip() {
        return this.frontClip;
    }

    public final double getSnapAngle() {
        return this.backClip;
    }

    public final double getAspectRatio() {
        return this.twistAngle;
    }

    public final int getCircleZoom() {
        return this.viewMode;
    }

    public final boolean isUcsFollowEnabled() {
        // Fixed value; this record keeps no state for it.
        return false;
    }

    public final Collection getStatusFlags() {
        // Always null for a VIEW record, so callers of the interface must handle null.
        return null;
    }

    @Override
    public final String getRecordName() {
        return "VIEW";
    }

    @Override
    public final String getSubclassMarker() {
        return "AcDbViewTableRecord";
    }

    public final void accept(TableVisitor v) {
        // A DxfFileException from the visitor is passed to Debug.d and not rethrown, so the caller
        // of accept never sees it.
        try {
            v.visitView(this);
        } catch (DxfFileException e) {
            Debug.d(e);
        }
    }

    public static Handle bindBaseHandle(DxfVIEW that, Handle h) {
        // Returns the given handle and stores nothing; bindUcsHandle below behaves the same way.
        return h;
    }

    public static Handle bindUcsHandle(DxfVIEW that, Handle h) {
        return h;
    }
}
