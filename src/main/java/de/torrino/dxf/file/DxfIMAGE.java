/*
 * Reads a DXF raster-image entity from group codes, which arrive split by value type (double,
 * short, string, int) into the field setters below, and derives drawing geometry from those
 * fields. The 340 and 360 handle strings are handed to the read context with an adapter holding
 * this image, and the static setters at the end let other code store the resulting handles.
 * computeBaseTransform maps pixel coordinates of the image definition into model space from the
 * u/v pixel vectors, the extrusion and the insertion point; getImageTransform adds a y flip on
 * top, and draw uses the unflipped version for clip points. getClipShape builds the clip outline
 * in pixel space with y flipped, and addInfo lists every field as display groups.
 */
package de.torrino.dxf.file;

import de.torrino.util.debug.Debug;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import unnamed.AffineMatrix2;
import unnamed.Bounds;
import unnamed.ClipUtil;
import unnamed.DxfDocument;
import unnamed.DxfGroup;
import unnamed.DxfVersion;
import unnamed.EntityType;
import unnamed.EntityVisitor;
import unnamed.Handle;
import unnamed.ImageAddAdapter;
import unnamed.ImageRemoveAdapter;
import unnamed.Matrix4;
import unnamed.HatchBoundary3;
import unnamed.Point2D2;
import unnamed.Position2Constants;
import unnamed.ReadContext;
import unnamed.ResourceManager;
import unnamed.Vector2Value;
import unnamed.Sink;
import unnamed.Transform3;
import unnamed.Transform4;
import unnamed.Vector22;
import unnamed.Vector2Op;
import unnamed.Vector3Op;
import unnamed.Vector3d;

/**
 * File content class hierarchy: "Raster Image".
 *
 * Refer to AutoCAD DXF reference for a more detailed description
 * of the DXF file content structure and meaning.
 */
public class DxfIMAGE extends DxfEntity {

    /**
     * Passed to toPosition when getClipShape converts the two rectangular clip corners.
     */
    private static Vector2Op centerPoint = new Vector2Value(0.5, 0.5);

    /**
     * Class version (code 90).
     */
    private int classVersion;

    /**
     * Insertion point (codes 10/20/30).
     * <p>
     * The insertion point of the lower-left corner of the image.
     */
    private final Vector3d insertPoint = new Vector3d();

    /**
     * U-vector of a single pixel (codes 11/21/31).
     */
    private final Vector22 uVector = new Vector22(1.0, 0.0, 0.0);

    /**
     * V-vector of a single pixel (codes 12/22/32).
     */
    private final Vector22 vVector = new Vector22(0.0, 1.0, 0.0);

    /**
     * Image size in pixels (codes 13/23).
     */
    private final Bounds imageSize = new Bounds();

    /**
     * Hard reference to IMAGEDEF object (code 340).
     */
    private Handle imageDefHandle;

    /**
     * Image display properties (code 70).
     * <pre>
     *  1  = Show image
     *  2  = Show image when not aligned with screen
     *  4  = Use clipping boundary
     *  8  = Transparency is on
     * </pre>
     */
    private short displayFlags;

    /**
     * Clipping enabled (code 280).
     */
    private boolean clippingEnabled;

    /**
     * Brightness value (code 281).
     */
    private short brightness = 50;

    /**
     * Contrast value (code 282).
     */
    private short contrast = 50;

    /**
     * Fade value (code 283).
     */
    private short fade = 0;

    /**
     * Hard reference to IMAGEDEF_REACTOR object (code 360).
     */
    private Handle imageDefReactor;

    /**
     * Clipping boundary type (code 71).
     *
     * <ol start="1">
     * <li>Rectangular</li>
     * <li>Polygonal</li>
     * </ol>
     */
    private short clippingBoundaryType = 1;

    /**
     * Clipping boundary points (codes 14/24).
     */
    private List clippingBoundaryPoints = new LinkedList();

    /**
     * Clip outside boundary if true (code 291).
     */
    private boolean clipOutside;

    @Override
    protected final boolean acceptEntity(DxfVersion version) {
        return version.supportsImages();
    }


    @Override
    public final String lookupName(DxfVersion version) {
        return "ISM";
    }


    public final Handle getImageDefHandle() {
        return this.imageDefHandle;
    }


    /**
     * Coordinate groups share one setter per vector; the axis index comes from the code's tens
     * digit.
     */
    @Override
    public final boolean processDouble(short code, double value, ReadContext ctx) {
        switch (code) {
            case 10: // fall thru
            case 20: // fall thru
            case 30:
                // code / 10 selects the axis, e.g. 10 gives 1, 20 gives 2 and 30 gives 3; the same
                // holds for 11/21/31 and 12/22/32 below, and for 13/23 on the 2D image size.
                setVectorCoord(this.insertPoint, code / 10, value);
                return true;

            case 11: // fall thru
            case 21: // fall thru
            case 31:
                setPointCoord(this.uVector, code / 10, value);
                return true;

            case 12: // fall thru
            case 22: // fall thru
            case 32:
                setPointCoord(this.vVector, code / 10, value);
                return true;

            case 13: // fall thru
            case 23:
                setPoint2DCoord(this.imageSize, code / 10, value);
                return true;

            case 14:
                // Each code 14 starts a new boundary point with y = 0; the matching code 24 fills
                // in its y, so the x/y pairs must arrive in that order.
                this.clippingBoundaryPoints.add(new Point2D2(value, 0.0));
                return true;

            case 24:
                // Relies on a preceding code 14; on an empty list get(-1) throws
                // IndexOutOfBoundsException.
                Point2D2 v = (Point2D2)this.clippingBoundaryPoints.get(this.clippingBoundaryPoints.size() - 1);
                v.y = value;
                return true;

            default:
                return super.processDouble(code, value, ctx);
        }
    }


    @Override
    public final boolean processShort(short code, short value, ReadContext ctx) {
        switch (code) {
            case 70:
                this.displayFlags = value;
                return true;

            case 71:
                this.clippingBoundaryType = value;
                return true;

            case 280:
                // Any nonzero value counts as enabled, as with code 291 below.
                this.clippingEnabled = value != 0;
                return true;

            case 281:
                this.brightness = value;
                return true;

            case 282:
                this.contrast = value;
                return true;

            case 283:
                this.fade = value;
                return true;

            case 291:
                this.clipOutside = value != 0;
                return true;

            default:
                return super.processShort(code, value, ctx);
        }
    }


    @Override
    public final boolean processString(short code, String value, ReadContext ctx) {
        Long handle;
        switch (code) {
            case 340:
                // A handle of 0 means no reference and is not resolved; otherwise resolution is
                // left to the read context, which is given an adapter bound to this image.
                if ((handle = Handle.parse(value)).longValue() != 0) {
                    ctx.resolveHandle(handle, new ImageAddAdapter(this));
                }
                return true;

            case 360:
                if ((handle = Handle.parse(value)).longValue() != 0) {
                    ctx.resolveHandle(handle, new ImageRemoveAdapter(this));
                }
                return true;

            default:
                return super.processString(code, value, ctx);
        }
    }


    @Override
    public final boolean processInt(short code, int value, ReadContext ctx) {
        switch (code) {
            case 90:
                this.classVersion = value;
                return true;

            case 91:
                // The point count itself is not kept, since addInfo reports the list size; when no
                // points have been read yet the list is swapped for an ArrayList, which gives
                // constant-time get for the code 24 handler and getClipShape.
                if (this.clippingBoundaryPoints.isEmpty()) {
                    this.clippingBoundaryPoints = new ArrayList();
                }
                return true;

            default:
                return super.processInt(code, value, ctx);
        }
    }


    @Override
    public final void accept(EntityVisitor visitor, DxfDocument doc, Object param) {
        visitor.visitImage(this, doc, param);
    }


    public final String getSubclassMarker() {
        return "AcDbRasterImage";
    }


    /**
     * Emits the fields in group-code order, turning the flag and type codes into readable text.
     */
    @Override
    public final void addInfo(DxfDocument doc, Collection infoGroups) {
        super.addInfo(doc, infoGroups);
        infoGroups.add(DxfGroup.createInt("infIMAGEclassVersion", this.classVersion, 90));
        infoGroups.add(DxfGroup.createPoint3("infIMAGEinsertPoint", this.insertPoint, 10));
        infoGroups.add(DxfGroup.createPoint3("infIMAGEuVector", this.uVector, 11));
        infoGroups.add(DxfGroup.createPoint3("infIMAGEvVector", this.vVector, 12));
        infoGroups.add(DxfGroup.createPoint2("infIMAGEimageSize", this.imageSize, 13));
        infoGroups.add(DxfGroup.create("infIMAGEimageDefHandle", this.imageDefHandle, 340));

        // Each set bit of displayFlags adds its resource text, joined by "|"; e.g. flags 5 (bits 1
        // and 4) give show-image|use-clipping, and flags 0 give the none text.
        final StringBuilder dispFlags = new StringBuilder();
        if ((this.displayFlags & 0x01) != 0) {
            dispFlags.append(ResourceManager.getString("valIMAGE_DISP_PROP_SHOW_IMAGE"));
        }
        if ((this.displayFlags & 0x02) != 0) {
            if (dispFlags.length() > 0) {
                dispFlags.append("|");
            }
            dispFlags.append(ResourceManager.getString("valIMAGE_DISP_PROP_SHOW_NOT_ALIGNED"));
        }
        if ((this.displayFlags & 0x04) != 0) {
            if (dispFlags.length() > 0) {
                dispFlags.append("|");
            }
            dispFlags.append(ResourceManager.getString("valIMAGE_DISP_PROP_USE_CLIPPING"));
        }
        if ((this.displayFlags & 0x08) != 0) {
            if (dispFlags.length() > 0) {
                dispFlags.append("|");
            }
            dispFlags.append(ResourceManager.getString("valIMAGE_DISP_PROP_USE_TRANSPARENCY"));
        }
        if (dispFlags.length() == 0) {
            dispFlags.append(ResourceManager.getString("valIMAGE_DISP_PROP_NONE"));
        }

        infoGroups.add(DxfGroup.create("infIMAGEdisplayProps", dispFlags.toString(), 70));
        infoGroups.add(DxfGroup.createBoolean("infIMAGEclippingState", this.clippingEnabled, 280));
        infoGroups.add(DxfGroup.createInt("infIMAGEbrightness", this.brightness, 281));
        infoGroups.add(DxfGroup.createInt("infIMAGEcontrast", this.contrast, 282));
        infoGroups.add(DxfGroup.createInt("infIMAGEfade", this.fade, 283));
        infoGroups.add(DxfGroup.create("infIMAGEimageDefReactor", this.imageDefReactor, 360));
        String text;
        // Only types 1 (rectangular) and 2 (polygonal) have names; any other value is shown as
        // unknown.
        switch (this.clippingBoundaryType) {
            case 1:
                text = ResourceManager.getString("valIMAGE_CLIPPING_BOUNDS_RECT");
                break;
            case 2:
                text = ResourceManager.getString("valIMAGE_CLIPPING_BOUNDS_POLY");
                break;
            default:
                text = ResourceManager.getString("valUNKNOWN");
                break;
        }
        infoGroups.add(DxfGroup.create("infIMAGEclippingBoundaryType", text, 71));
        // The count shown is the number of points actually read, followed by one group per point.
        infoGroups.add(DxfGroup.createInt("infIMAGEnrBoundaryPoints", this.clippingBoundaryPoints.size(), 91));
        for (Iterator i = this.clippingBoundaryPoints.iterator(); i.hasNext(); ) {
            Point2D2 point = (Point2D2)i.next();
            infoGroups.add(DxfGroup.createPoint2("infIMAGEclippingBoundaryPoint", point, 14));
        }
        infoGroups.add(DxfGroup.createBoolean("infIMAGEclipOutside", this.clipOutside, 291));
    }


    /**
     * Looks the stored handle up as a DxfIMAGEDEF; draw does the same lookup inline.
     */
    public final DxfIMAGEDEF getImageDef() {
        return (DxfIMAGEDEF)Handle.getObject(this.imageDefHandle, DxfIMAGEDEF.class);
    }


    /**
     * Computes the transformation matrix to move a given point
     * within the image to the target location, taking the other
     * transforms (position, scaling, rotation) of the image
     * into account.
     *
     * @param imageDef the related image definition
     * @return the transformation matrix
     */
    public final Transform4 getImageTransform(DxfIMAGEDEF imageDef) {
        final Vector2Op imageSize = imageDef.getImageSize();

        // Maps definition pixel coordinates to model space, with y pointing up from the insertion
        // point.
        Transform4 matrix = computeBaseTransform(imageDef);

        // Flip y and translate to fit the upper left point to [0,0]
        final double moveX = 0.0 * imageSize.getX(),
                moveY = -1.0 * imageSize.getY(),
                moveZ = 0.0;
        // The product is applied right to left, translation first: a pixel (x, y) becomes (x, y -
        // H) and then (x, H - y). With a definition height H = 100, the top-left pixel (0, 0)
        // lands at base coordinate (0, 100) and (0, 100) lands at (0, 0), so pixel rows counted
        // downward from the top map onto the upward v axis.
        matrix = matrix.multiply(Matrix4.scale(1.0, -1.0, 1.0));
        matrix = matrix.multiply(AffineMatrix2.translation(moveX, moveY, moveZ));

        return matrix;
    }


    /**
     * The matrix columns are the unit u, unit v and normalized extrusion directions, followed by
     * the insertion point. After the right-hand scale, a point (x, y, z) maps to insert + x·wU·tU
     * + y·wV·tV + z·w.
     */
    private Transform4 computeBaseTransform(DxfIMAGEDEF imageDef) {
        final Vector2Op imageSize = imageDef.getImageSize();

        // the normalized extrusion direction is used as third axis
        final Vector3Op u = this.uVector,
                v = this.vVector,
                w = this.extrusion.normalize();
        final Transform3 t = this.insertPoint;

        double wU = u.length(),
                wV = v.length();

        // Scale vector lengths by the ratio of this image size to the definition's image size
        wU = wU * this.imageSize.getX() / imageSize.getX();
        // Example: |u| = 0.5, this entity's width 200 and the definition's width 100 give wU = 0.5
        // · 200 / 100 = 1.0, so definition pixel x = 100 lies 100 units along u. A definition size
        // of zero on either axis makes the ratio infinite or NaN.
        wV = wV * this.imageSize.getY() / imageSize.getY();

        // Unit direction vectors
        final Vector3Op tU = u.normalize();
        final Vector3Op tV = v.normalize();

        // Row-major 3x4 affine matrix: each column holds one axis, and the last column holds the
        // translation.
        AffineMatrix2 matrix = new AffineMatrix2(
                tU.getX(), tV.getX(), w.getX(), t.getX(),
                tU.getY(), tV.getY(), w.getY(), t.getY(),
                tU.getZ(), tV.getZ(), w.getZ(), t.getZ());

        // Scaling on the right stretches only the u and v columns, leaving the extrusion axis and
        // the insertion point unchanged.
        return matrix.multiply(Matrix4.scale(wU, wV, 1.0));
    }


    @Override
    public final String getDxfName() {
        return "IMAGE";
    }


    @Override
    public final EntityType getEntityType() {
        return EntityVisitor.IMAGE_TYPE;
    }


    /**
     * Returns null when code 280 or display flag 4 is off, and also when the rectangle covers the
     * whole image, so callers treat null as "draw unclipped".
     */
    public final Shape getClipShape() {
        if (!this.clippingEnabled || (this.displayFlags & 4) == 0) {
            return null;
        }
        // last pixel row, used to flip y coordinates
        int height = (int)Math.round(this.imageSize.y) - 1;
        if (this.clippingBoundaryType == 1) {
            if (this.clippingBoundaryPoints.size() == 2) {
                Position2Constants p1 = ((Point2D2)this.clippingBoundaryPoints.get(0)).toPosition(centerPoint);
                Position2Constants p2 = ((Point2D2)this.clippingBoundaryPoints.get(1)).toPosition(centerPoint);
                // now check, if the clip area has the same bounds as the image itself
                if (p1.getX() == 0.0 && p1.getY() == 0.0 && p2.getX() == this.imageSize.x && p2.getY() == this.imageSize.y) {
                    return null;
                }
                // Normalizes the corner order; with converted corners (10, 20) and (60, 70) and
                // height 99 this gives x = 10, y = 99 − 70 = 29, width 50 and height 50.
                Shape rect = new Rectangle2D.Double(Math.min(p1.getX(), p2.getX()), height - Math.max(p1.getY(), p2.getY()),
                        Math.abs(p2.getX() - p1.getX()), Math.abs(p1.getY() - p2.getY()));
                return rect;
            }
            else {
                // A rectangular boundary with any count other than two points yields no clip
                // shape.
                Debug.warn("Rect clip bounds with %0 points", Integer.valueOf(this.clippingBoundaryPoints.size()));
            }
        }
        else if (this.clippingBoundaryType == 2 && this.clippingBoundaryPoints.size() > 2) {
            // Every polygon vertex is added with the same y flip as the rectangle.
            HatchBoundary3 loop = ClipUtil.createPathLoop(this.clippingBoundaryPoints.size());
            for (Iterator i = this.clippingBoundaryPoints.iterator(); i.hasNext(); ) {
                Point2D2 p = (Point2D2)i.next();
                loop.addPoint(p.x, height - p.y);
            }
            return loop;
        }
        else {
            // Every other case, including a polygonal type with fewer than three points, is logged
            // and yields null.
            Debug.error("Unknown clipping boundary type: %0", Short.valueOf(this.clippingBoundaryType));
        }
        return null;
    }


    @Override
    public final void draw(Sink sink, Transform4 baseTransform, DxfDocument doc) {
        final DxfIMAGEDEF imageDef = (DxfIMAGEDEF)Handle.getObject(this.imageDefHandle, DxfIMAGEDEF.class);
        // Without clip points or a resolvable definition, the four corner points derived from the
        // insertion point and the u and v vectors scaled by the image size are sent to the sink.
        if (this.clippingBoundaryPoints.isEmpty() || imageDef == null) {
            Vector22 du = this.uVector.scaledTo(this.imageSize.x);
            Vector22 dv = this.vVector.scaledTo(this.imageSize.y);
            Transform3[] corners = new Transform3[]{
                    this.insertPoint,
                    this.insertPoint.multiply((Vector3Op)du),
                    this.insertPoint.multiply((Vector3Op)dv),
                    this.insertPoint.multiply((Vector3Op)du).multiply(dv),
            };
            for (Transform3 corner : corners) {
                Transform3 transformed = baseTransform.multiply(corner);
                sink.add(transformed);
            }
        }
        else {
            // The clip points are in pixel space and pass through computeBaseTransform and then
            // baseTransform; unlike getImageTransform, no y flip is applied here.
            Transform4 matrix = computeBaseTransform(imageDef);
            Transform4 transform = baseTransform.multiply(matrix);
            for (Iterator iter = this.clippingBoundaryPoints.iterator(); iter.hasNext(); ) {
                Transform3 transformed = transform.multiply((Point2D2)iter.next());
                sink.add(transformed);
            }
        }
    }


    /**
     * Stores the handle on the given image and returns it unchanged.
     */
    public static Handle setImageDefHandle(DxfIMAGE image, Handle handle) {
        image.imageDefHandle = handle;
        return handle;
    }


    /**
     * Stores the IMAGEDEF_REACTOR handle the same way as setImageDefHandle.
     */
    public static Handle setImageDefReactor(DxfIMAGE image, Handle handle) {
        image.imageDefReactor = handle;
        return handle;
    }
}
