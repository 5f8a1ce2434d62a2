package de.torrino.dxf.file;

import de.torrino.util.debug.Debug;

import java.util.Collection;

import unnamed.Bounds;
import unnamed.Handle;
import unnamed.DxfFileException;
import unnamed.Point2D2;
import unnamed.Position2Constants;
import unnamed.ReadContext;
import unnamed.TableVisitor;
import unnamed.Transform3;
import unnamed.ViewportStatus;
import unnamed.Vector22;
import unnamed.Vector2Op;
import unnamed.Vector3Op;
import unnamed.Vector3d;
import unnamed.VportPropertySetter;
import unnamed.VportFlagSetter;

/**
 * A class representing the VPORT object.
 * The VPORT table entry defines the nitty gritty details of viewports.
 *
 * @see de.torrino.dxf.file.DxfTable
 */
public class DxfVPORT extends DxfFlaggedTable implements ViewportStatus {
  /**
   * empty constructor
   */
  public DxfVPORT() {}

  /**
   * Constructor
   *
   * @param name the name of the viewport
   */
  public DxfVPORT(String name) {
    super(name);
  }

  /**
   * Observe a double value of a given kind
   *
   * @param group the group code of the value
   * @param v the double value
   * @param context the context the entry's in
   * @return <code>true</code> if the value was accepted,
   *         <code>false</code> if not and we
   *         must hand it up to the section
   */
  @Override
  public final boolean processDouble(short group, double v, ReadContext context) {
    // Codes for one point differ by ten per axis, so group / 10 gives 1 for the x code, 2 for y
    // and 3 for z; for example 12 -> 1 and 22 -> 2.
    switch (group) {
      case 10:
      case 20:
        setPoint2Coord(lowerLeft, group / 10, v);
        return true;
      case 11:
      case 21:
        setPoint2Coord(upperRight, group / 10, v);
        return true;
      case 12:
      case 22:
        setPoint2Coord(viewCenter, group / 10, v);
        return true;
      case 13:
      case 23:
        setPoint2Coord(snapBase, group / 10, v);
        return true;
      case 14:
      case 24:
        setPoint2DCoord(snapSpacing, group / 10, v);
        return true;
      case 15:
      case 25:
        setPoint2DCoord(gridSpacing, group / 10, v);
        return true;
      // Direction and target also take a third code (36, 37), because they are 3D values, unlike
      // the 2D points above.
      case 16:
      case 26:
      case 36:
        setPointCoord(viewDirection, group / 10, v);
        return true;
      case 17:
      case 27:
      case 37:
        setVectorAxis(viewTarget, group / 10, v);
        return true;
      // Codes 40 to 44 are stored exactly as read, with no range check.
      case 40:
        viewHeight = v;
        return true;
      case 41:
        aspectRatio = v;
        return true;
      case 42:
        lensLength = v;
        return true;
      case 43:
        frontClip = v;
        return true;
      case 44:
        backClip = v;
        return true;
      case 50:
        // converted, but not stored
        Math.toRadians(v);
        return true;
      // Read in degrees, stored in radians; for example 90 becomes about 1.5708.
      case 51:
        twistAngle = Math.toRadians(v);
        return true;
      // The UCS values are created only when their first component arrives, so they stay null for
      // an entry without codes 110 to 132. Subtracting 100 maps 110 -> 1, 120 -> 2, 130 -> 3.
      case 110:
      case 120:
      case 130:
        if (ucsOrigin == null) ucsOrigin = new Vector3d();
        setVectorAxis(ucsOrigin, (group - 100) / 10, v);
        return true;
      case 111:
      case 121:
      case 131:
        if (ucsXAxis == null) ucsXAxis = new Vector22();
        setPointCoord(ucsXAxis, (group - 100) / 10, v);
        return true;
      case 112:
      case 122:
      case 132:
        if (ucsYAxis == null) ucsYAxis = new Vector22();
        setPointCoord(ucsYAxis, (group - 100) / 10, v);
        return true;
      case 146:
        // ignored
        return true;
      // Unknown codes go to the superclass, whose answer decides whether the section has to take
      // the value.
      default:
        return super.processDouble(group, v, context);
    } // switch
  }

  /**
   * Observe a string value of a given kind
   *
   * @param group the group code of the value
   * @param v the string value
   * @param context the context the entry's in
   * @return <code>true</code> if the value was accepted,
   *         <code>false</code> if not and we
   *         must hand it up to the section
   */
  @Override
  public final boolean processString(short group, String v, ReadContext context) {
    // A zero handle stands for no reference and is accepted without any lookup. A handle the
    // context does not know yet is registered with a resolver for this entry. In every case the
    // value counts as accepted.
    switch (group) {
      case 345:
      {
        Long theHandle;
        if ((theHandle = Long.valueOf(Handle.parse(v))).longValue() != 0L) {
          Handle h = context.getObjectByHandle(theHandle);
          if (h == null) {
            context.resolveHandle(theHandle, new VportPropertySetter(this));
          } // if
        }
        return true;
      }
      // Same rules as for 345, but with the second resolver.
      case 346:
      {
        Long theHandle;
        if ((theHandle = Long.valueOf(Handle.parse(v))).longValue() != 0L) {
          Handle h = context.getObjectByHandle(theHandle);
          if (h == null) {
            context.resolveHandle(theHandle, new VportFlagSetter(this));
          } // if
        }
        return true;
      }
      default:
        return super.processString(group, v, context);
    } // switch
  }

  /**
   * Observe a short value of a given kind
   *
   * @param group the group code of the value
   * @param v the short value
   * @param context the context the entry's in
   * @return <code>true</code> if the value was accepted,
   *         <code>false</code> if not and we
   *         must hand it up to the section
   */
  @Override
  public final boolean processShort(short group, short v, ReadContext context) {
    // Only 71 is stored. The other listed codes are accepted and dropped, so the superclass never
    // sees them.
    switch (group) {
      case 65:
        // ignored
        return true;
      case 71:
        viewMode = v;
        return true;
      case 72:
        // ignored
        return true;
      case 73:
        // ignored
        return true;
      case 74:
        // ignored
        return true;
      case 75:
        // ignored
        return true;
      case 76:
        // ignored
        return true;
      case 77:
        // ignored
        return true;
      case 78:
        // ignored
        return true;
      case 79:
        // ignored
        return true;
      case 281:
        // ignored
        return true;
      default:
        return super.processShort(group, v, context);
    } // switch
  }

  /**
   * Set the upper right edge of the viewport.
   *
   * @param v the upper right edge
   */
  public final void setUpperRight(Point2D2 v) {
    // Stores a new Point2D2 built from v, not v itself.
    upperRight = new Point2D2(v);
  }

  /**
   * Get the center of the viewport
   *
   * @return the center between the lower left and the upper right edge
   */
  public final Transform3 getViewCenter() {
    // Midpoint of the two corners, with z always 0; for example (0,0) and (10,4) give (5,2,0). The
    // view center read from group 12 is not used here.
    return new Vector3d(0.5 * (lowerLeft.x + upperRight.x),
                        0.5 * (lowerLeft.y + upperRight.y),
                        0.0);
  }

  /**
   * Get the horizontal extent of the viewport.
   *
   * @return the absolute x difference between the upper right and the lower left edge
   */
  public final double getViewHeight() {
    // Math.abs makes the order of the corners irrelevant; for example x values 10 and 0 give 10
    // either way.
    return Math.abs(upperRight.x - lowerLeft.x);
  }

  /**
   * Get the vertical extent of the viewport.
   *
   * @return the absolute y difference between the upper right and the lower left edge
   */
  public final double getFrontClip() {
    // Same as above for y; for example y values 0 and 4 give 4.
    return Math.abs(upperRight.y - lowerLeft.y);
  }

  /**
   * Get the view center.
   *
   * @return the view center
   */
  public final Position2Constants getUcs() {
    // Returns the stored object itself, not a copy.
    return viewCenter;
  }

  /**
   * Set the view center
   *
   * @param v the view center
   */
  public final void setViewCenter(Position2Constants v) {
    // The setters from here on store a new object built from the argument, not the argument
    // itself.
    viewCenter = new Point2D2(v);
  }

  /**
   * Set the snap spacing
   *
   * @param v the snap spacing
   */
  public final void setSnapSpacing(Vector2Op v) {
    snapSpacing = new Bounds(v);
  }

  /**
   * Set the grid spacing
   *
   * @param v the grid spacing
   */
  public final void setGridSpacing(Vector2Op v) {
    gridSpacing = new Bounds(v);
  }

  /**
   * Get the direction of view vector
   *
   * @return the direction of view
   */
  public final Vector3Op getRenderMode() {
    return viewDirection;
  }

  /**
   * Set the direction of view vector
   *
   * @param v the direction of view
   */
  public final void setViewDirection(Vector3Op v) {
    viewDirection = new Vector22(v);
  }

  /**
   * Get the target point of the viewport
   *
   * @return the target point
   */
  public final Transform3 getTargetPoint() {
    // Returns the stored object itself, not a copy.
    return viewTarget;
  }

  /**
   * Set the target point of the viewport
   *
   * @param v the target point
   */
  public final void setViewTarget(Transform3 v) {
    viewTarget = new Vector3d(v);
  }

  /**
   * Get the view height multiplied with the aspect ratio
   *
   * @return the view width
   */
  public final double getSnapIncrement() {
    // Height times ratio; for example 100 and 1 give 100. Both are 0 until read or set, so the
    // result is 0 then.
    return viewHeight * aspectRatio;
  }

  /**
   * Set the view height. The given value is ignored, the height is always set to 100.
   *
   * @param v the view height (ignored)
   */
  public final void setViewHeight(double v) {
    viewHeight = 100.0;
  }

  /**
   * Set the view aspect ratio. The given value is ignored, the ratio is always set to 1.
   *
   * @param v the view aspect ratio (ignored)
   */
  public final void setAspectRatio(double v) {
    aspectRatio = 1.0;
  }

  /**
   * Get the lens length for perspective projection
   *
   * @return the lens length
   */
  public final double getLensLength() {
    // 50 unless group 42 was read.
    return lensLength;
  }

  /**
   * Get the front clip plane to target distance
   *
   * @return the front clip plane distance
   */
  public final double getBackClip() {
    return frontClip;
  }

  /**
   * Get the back clip plane to target distance
   *
   * @return the back clip plane distance
   */
  public final double getSnapAngle() {
    return backClip;
  }

  /**
   * Get the view twist angle
   *
   * @return the view twist angle, in radians
   */
  public final double getAspectRatio() {
    return twistAngle;
  }

  /**
   * Get the view mode
   *
   * @return the view mode
   */
  public final int getCircleZoom() {
    return viewMode;
  }

  /**
   * Get the UCS-follow mode flag
   *
   * @return always <code>false</code>
   */
  public final boolean isUcsFollowEnabled() {
    return false;
  }

  /**
   * Get a list of the status flags
   *
   * @return always <code>null</code>
   */
  public final Collection getStatusFlags() {
    return null;
  }

  /**
   * the viewport's lower left edge
   */
  private Point2D2 lowerLeft = new Point2D2();

  /**
   * the viewport's upper right edge
   */
  private Point2D2 upperRight = new Point2D2();

  /**
   * the view center
   */
  private Point2D2 viewCenter = new Point2D2();
  /**
   * the snap base point
   */
  private Point2D2 snapBase = new Point2D2();

  /**
   * the snap spacing
   */
  private Bounds snapSpacing = new Bounds();
  /**
   * the grid spacing
   */
  private Bounds gridSpacing = new Bounds();

  /**
   * the view direction
   */
  private Vector22 viewDirection = new Vector22();
  /**
   * the view target point
   */
  private Vector3d viewTarget = new Vector3d();

  /**
   * the view height
   */
  private double viewHeight;
  /**
   * the aspect ratio
   */
  private double aspectRatio;

  /**
   * lens length for perspective viewing
   */
  private double lensLength = 50.0;
  /**
   * front clipping plane
   */
  private double frontClip;
  /**
   * back clipping plane
   */
  private double backClip;

  /**
   * view twist angle
   */
  private double twistAngle;

  /**
   * view mode
   */
  private short viewMode;

  /* unhandled stuff */

  /**
   * UCS origin
   */
  private Vector3d ucsOrigin;

  /**
   * UCS x-axis
   */
  private Vector22 ucsXAxis;

  /**
   * UCS y-axis
   */
  private Vector22 ucsYAxis;

  /* table methods */

  /**
   * Get the dxf file name for a table type
   *
   * @return the name used in a dxf file for this component
   */
  @Override
  public final String getTypeName() {
    return "VPORT";
  }

  /**
   * Get the subclass marker for this entity.
   */
  @Override
  public final String getSubclassMarker() {
    return "AcDbViewportTableRecord";
  }

  /**
   * Accept a TableVisitor
   *
   * @param visitor the visitor visiting us
   */
  public final void accept(TableVisitor visitor) {
    // A visitor failure is logged here and never reaches the caller.
    try {
      visitor.visitVport(this);
    } catch (DxfFileException e) {
      Debug.error(e);
    } // catch
  }

  /**
   * Resolve owner
   *
   * @param table the table
   * @param owner the owner
   * @return the handle to use
   */
  public static Handle resolveOwner(DxfVPORT table, Handle owner) {
    // Returns owner unchanged; table is not used.
    return owner;
  }

  /**
   * Resolve target
   *
   * @param table the table
   * @param anchor the anchor handle
   * @return the handle to use
   */
  public static Handle resolveTarget(DxfVPORT table, Handle anchor) {
    // Returns anchor unchanged; table is not used.
    return anchor;
  }

}
