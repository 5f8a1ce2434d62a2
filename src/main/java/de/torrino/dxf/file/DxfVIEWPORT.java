/*
 * Holds one VIEWPORT entity read from a DXF file and describes it for display. Group codes arrive
 * through processDouble, processShort, processString and processInt. Each method fills fields axis
 * by axis, resolves handle references at once or passes them back to the read context with setter
 * objects, and hands unknown codes to DxfEntity. After the group codes are read, finishRead parses
 * the ACAD "MVIEW" extended data and, when it is well formed, overwrites the view fields with its
 * values. addInfo then turns the stored state into labelled DxfGroup rows, mapping status, status
 * bits, render mode and ortho UCS type to resource strings.
 */
package de.torrino.dxf.file;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import unnamed.ViewportPropertySetter;
import unnamed.DxfDocument;
import unnamed.DxfFileException;
import unnamed.DxfGroup;
import unnamed.DxfVersion;
import unnamed.Bounds;
import unnamed.Sink;
import unnamed.EedEntry;
import unnamed.EedRecordBuilder;
import unnamed.EntityType;
import unnamed.EntityVisitor;
import unnamed.Handle;
import unnamed.NamedExtendedData;
import unnamed.ViewportFlagSetter;
import unnamed.ViewportMarkerSetter;
import unnamed.Point2D2;
import unnamed.Position2Constants;
import unnamed.ReadContext;
import unnamed.ResourceManager;
import unnamed.BitFlag;
import unnamed.Transform3;
import unnamed.Transform4;
import unnamed.Vector22;
import unnamed.Vector3Op;
import unnamed.Vector3d;
import unnamed.ViewportStatus;

public class DxfVIEWPORT extends DxfEntity implements ViewportStatus {
    /**
     * Three-component point from codes 10/20/30.
     */
    private Vector3d viewCenter;
    private double height;
    private double width;
    /**
     * Starts at 1, which addInfo shows as "on" with the number 1 when no code 68 is read.
     */
    private short status = 1;
    private short id;
    private Point2D2 viewCenterPoint;
    private Point2D2 snapBase;
    /**
     * snapSpacing and gridSpacing are Bounds objects filled through setPoint2DCoord from codes
     * 14/24 and 15/25.
     */
    private Bounds snapSpacing;
    private Bounds gridSpacing;
    private Vector22 viewDirection;
    private Vector3d viewTarget;
    private double focalLength;
    private double frontClip;
    private double backClip;
    private double viewHeight;
    private double snapAngle;
    private double twistAngle;
    private short circleZoomPercent;
    /**
     * Raw list of DxfLAYER objects. It is null until code 331 or the extended-data layer list
     * creates it: a LinkedList from group codes, or an ArrayList from finishRead.
     */
    private List frozenLayers;
    /**
     * Bit set from code 90 or extended-data child 14. Each bit is tested against the masks in
     * allFlags by addInfo.
     */
    private int statusBits;
    private Handle clippingBoundary;
    private String plotStyleSheet;
    private int renderMode;
    private boolean ownUcs;
    private boolean ucsAtOrigin;
    private Vector3d ucsOrigin;
    private Vector22 ucsXAxis;
    private Vector22 ucsYAxis;
    private Handle namedUcsHandle;
    private Handle orthographicUcsHandle;
    private short orthographicUcsType;
    private double elevation;

    public DxfVIEWPORT() {
        this.viewCenter = new Vector3d();
        this.viewCenterPoint = new Point2D2();
        this.snapBase = new Point2D2();
        this.snapSpacing = new Bounds();
        this.gridSpacing = new Bounds();
        this.viewDirection = new Vector22(0.0, 0.0, 1.0);
        this.viewTarget = new Vector3d();
        // The default focal length holds until code 42 or extended data overrides it.
        this.focalLength = 50.0;
    }

    @Override
    protected final boolean acceptEntity(DxfVersion ver) {
        // Returns false for every DxfVersion.
        return false;
    }

    @Override
    public final boolean processDouble(short code, double value, ReadContext ctx) {
        switch (code) {
            case 10:
            case 20:
            case 30: {
                // The axis index is code / 10, so 10 gives 1, 20 gives 2 and 30 gives 3.
                this.setCoordinate(this.viewCenter, code / 10, value);
                return true;
            }
            case 12:
            case 22: {
                // Two-component points use only the 1x and 2x codes; e.g. 22 / 10 = 2 selects y.
                setPoint2Coord(this.viewCenterPoint, code / 10, value);
                return true;
            }
            case 14:
            case 24: {
                setPoint2DCoord(this.snapSpacing, code / 10, value);
                return true;
            }
            case 15:
            case 25: {
                setPoint2DCoord(this.gridSpacing, code / 10, value);
                return true;
            }
            case 13:
            case 23: {
                setPoint2Coord(this.snapBase, code / 10, value);
                return true;
            }
            case 16:
            case 26:
            case 36: {
                setPointCoord(this.viewDirection, code / 10, value);
                return true;
            }
            case 17:
            case 27:
            case 37: {
                this.setCoordinate(this.viewTarget, code / 10, value);
                return true;
            }
            case 40: {
                this.height = value;
                return true;
            }
            case 41: {
                this.width = value;
                return true;
            }
            case 42: {
                this.focalLength = value;
                return true;
            }
            case 43: {
                this.frontClip = value;
                return true;
            }
            case 44: {
                this.backClip = value;
                return true;
            }
            case 45: {
                this.viewHeight = value;
                return true;
            }
            case 50: {
                // Snap and twist angles arrive in degrees and are stored in radians; addInfo
                // converts them back with toDegrees.
                this.snapAngle = Math.toRadians(value);
                return true;
            }
            case 51: {
                this.twistAngle = Math.toRadians(value);
                return true;
            }
            case 110:
            case 120:
            case 130: {
                if (this.ucsOrigin == null) {
                    this.ucsOrigin = new Vector3d();
                }
                // Subtracting 100 reuses the same axis mapping, e.g. (130 - 100) / 10 = 3 selects
                // z. The vector is created by whichever of its codes comes first.
                this.setCoordinate(this.ucsOrigin, (code - 100) / 10, value);
                return true;
            }
            case 111:
            case 121:
            case 131: {
                if (this.ucsXAxis == null) {
                    this.ucsXAxis = new Vector22();
                }
                setPointCoord(this.ucsXAxis, (code - 100) / 10, value);
                return true;
            }
            case 112:
            case 122:
            case 132: {
                if (this.ucsYAxis == null) {
                    this.ucsYAxis = new Vector22();
                }
                setPointCoord(this.ucsYAxis, (code - 100) / 10, value);
                return true;
            }
            case 146: { // Elevation
                // Unlike DxfVIEW, the elevation here is kept and reported by addInfo.
                this.elevation = value;
                return true;
            }
            default: {
                return super.processDouble(code, value, ctx);
            }
        }
    }

    @Override
    public final boolean processShort(short code, short value, ReadContext ctx) {
        switch (code) {
            case 68: {
                // Reported by addInfo as -1 invisible, 0 off, anything else on.
                status = value;
                return true;
            }
            case 69: {
                id = value;
                return true;
            }
            case 71: { // Flag value: whether this viewport has its own UCS
                ownUcs = value != 0;
                return true;
            }
            case 74: { // Flag value: whether this viewport has its UCS at the origin
                ucsAtOrigin = value != 0;
                return true;
            }
            case 72: {
                // Here code 72 is the circle zoom percent, not a UCS flag as in DxfVIEW.
                circleZoomPercent = value;
                return true;
            }
            case 79: { // Orthographic UCS type
                this.orthographicUcsType = value;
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
            case 1: {
                plotStyleSheet = value;
                return true;
            }
            case 331: {
                if (frozenLayers == null) {
                    // The list is created on the first 331 group even if no layer gets added, so
                    // getStatusFlags then returns an empty collection instead of null.
                    frozenLayers = new LinkedList();
                }
                Long l;
                Handle h;
                // A layer is added only when the handle is nonzero, already known to the context,
                // and its object is a DxfLAYER. Handles not yet known are skipped, with no
                // deferral.
                if (((l = Handle.parse(value)).longValue() != 0L) && ((h = ctx.getObjectByHandle(l)) != null)) {
                    final DxfLAYER layer = (DxfLAYER) h.getObject(DxfLAYER.class);
                    if (layer != null)
                        frozenLayers.add(layer);
                }
                return true;
            }
            case 340: {
                Long l;
                // A zero handle is ignored. A known handle is stored at once; otherwise a
                // ViewportPropertySetter is registered with the context. Codes 345 and 346 below
                // follow the same pattern with their own setters.
                if ((l = Handle.parse(value)).longValue() != 0L) {
                    Handle h;
                    if ((h = ctx.getObjectByHandle(l)) != null) {
                        clippingBoundary = h;
                    } else {
                        ctx.resolveHandle(l, new ViewportPropertySetter(this));
                    }
                }
                return true;
            }
            case 345: { // Reference to the UCS table record defining this viewport's UCS
                Long l;
                if ((l = Handle.parse(value)).longValue() != 0L) {
                    Handle h;
                    if ((h = ctx.getObjectByHandle(l)) != null) {
                        namedUcsHandle = h;
                    } else {
                        ctx.resolveHandle(l, new ViewportFlagSetter(this));
                    }
                }
                return true;
            }
            case 346: { // Reference to the UCS table record for the orthographic UCS
                Long l;
                if ((l = Handle.parse(value)).longValue() != 0L) {
                    Handle h;
                    if ((h = ctx.getObjectByHandle(l)) != null) {
                        orthographicUcsHandle = h;
                    } else {
                        ctx.resolveHandle(l, new ViewportMarkerSetter(this));
                    }
                }
                return true;
            }
            default: {
                return super.processString(code, value, ctx);
            }
        }
    }

    @Override
    public final boolean processInt(short code, int value, ReadContext ctx) {
        switch (code) {
            case 90: {
                // Extended data read in finishRead can later overwrite this value and the other
                // view fields.
                statusBits = value;
                return true;
            }
            case 281: { // Render Mode
                renderMode = value;
                return true;
            }
            default: {
                return super.processInt(code, value, ctx);
            }
        }
    }

    @Override
    public final void accept(EntityVisitor v, DxfDocument doc, Object data) {
        v.visitViewport(this, doc, data);
    }

    public final Transform3 getViewCenter() {
        // Each call returns a new Vector3d built from viewCenter.
        return new Vector3d(viewCenter);
    }

    public final double getViewHeight() {
        return this.height;
    }

    public final double getFrontClip() {
        return this.width;
    }

    public final short getStatus() {
        return this.status;
    }

    public final Position2Constants getUcs() {
        // Returns the live view-center object, so caller changes affect this entity.
        return this.viewCenterPoint;
    }

    public final Vector3Op getRenderMode() {
        return this.viewDirection;
    }

    public final Transform3 getTargetPoint() {
        return this.viewTarget;
    }

    public final double getLensLength() {
        return this.focalLength;
    }

    public final double getBackClip() {
        return this.frontClip;
    }

    public final double getSnapAngle() {
        return this.backClip;
    }

    // view height scaled by the ratio of the two viewport extents
    public final double getSnapIncrement() {
        return this.viewHeight * this.height / this.width;
    }

    public final double getAspectRatio() {
        return this.twistAngle;
    }

    public final Collection getStatusFlags() {
        // Null when no frozen-layer data was read; otherwise a read-only view over the live list.
        if (this.frozenLayers == null) {
            return null;
        }
        return Collections.unmodifiableCollection(this.frozenLayers);
    }

    public final int getCircleZoom() {
        return this.statusBits;
    }

    public final boolean isUcsFollowEnabled() {
        // True only when the viewport id from code 69 equals 1.
        return this.id == 1;
    }

    public final String getSubclassMarker() {
        return "AcDbViewport";
    }

    @Override
    public final void draw(Sink sink, Transform4 transform, DxfDocument document) {
    }

    @Override
    public final void addInfo(DxfDocument doc, Collection coll) {
        // Adds the inherited rows first, then one DxfGroup per viewport property, each tagged with
        // its DXF group code.
        super.addInfo(doc, coll);
        coll.add(DxfGroup.createPoint3("infVIEWPORTcenterPoint", this.viewCenter, 10));
        coll.add(DxfGroup.createDouble("infVIEWPORTwidth", this.height, 40));
        coll.add(DxfGroup.createDouble("infVIEWPORTheight", this.width, 41));
        String val;
        // Worked example: status 3 gives the "valViewportStatusOn" text formatted with "3".
        if (this.status == -1) {
            val = ResourceManager.getString("valViewportStatusInvisible");
        } else if (this.status == 0) {
            val = ResourceManager.getString("valViewportStatusOff");
        } else {
            val = ResourceManager.format("valViewportStatusOn", Integer.toString(this.status));
        }
        coll.add(DxfGroup.create("infVIEWPORTstatus", val, 68));
        coll.add(DxfGroup.createInt("infVIEWPORTid", this.id, 69));
        coll.add(DxfGroup.createPoint2("infVIEWPORTviewCenter", this.viewCenterPoint, 12));
        coll.add(DxfGroup.createPoint2("infVIEWPORTsnapBase", this.snapBase, 13));
        coll.add(DxfGroup.createPoint2("infVIEWPORTsnapSpacing", this.snapSpacing, 14));
        coll.add(DxfGroup.createPoint2("infVIEWPORTgridSpacing", this.gridSpacing, 15));
        coll.add(DxfGroup.createPoint3("infVIEWPORTviewDirection", this.viewDirection, 16));
        coll.add(DxfGroup.createPoint3("infVIEWPORTviewTarget", this.viewTarget, 17));
        coll.add(DxfGroup.createDouble("infVIEWPORTfocalLength", this.focalLength, 42));
        coll.add(DxfGroup.createDouble("infVIEWPORTfrontClipZ", this.frontClip, 43));
        coll.add(DxfGroup.createDouble("infVIEWPORTbackClipZ", this.backClip, 44));
        coll.add(DxfGroup.createDouble("infVIEWPORTviewHeight", this.viewHeight, 45));
        coll.add(DxfGroup.createDouble("infVIEWPORTsnapAngle", Math.toDegrees(this.snapAngle), 50));
        coll.add(DxfGroup.createDouble("infVIEWPORTviewTwistAngle", Math.toDegrees(this.twistAngle), 51));
        coll.add(DxfGroup.createInt("infVIEWPORTcircleZoomPercentage", this.circleZoomPercent, 72));
        // Frozen layers are joined with ", " using each layer's toString. An empty string is still
        // added when there are none.
        StringBuilder b = new StringBuilder();
        if (this.frozenLayers != null) {
            for (Object frozenLayer : this.frozenLayers) {
                DxfLAYER layer = (DxfLAYER) frozenLayer;
                if (b.length() > 0) {
                    b.append(", ");
                }
                b.append(layer);
            }
        }
        coll.add(DxfGroup.create("infVIEWPORTfrozenLayers", b.toString(), 331));
        b.setLength(0);
        // Every flag in allFlags adds one resource string, name + "_ENABLED" or + "_DISABLED",
        // joined with '|'. For example, statusBits 5 with a flag mask of 4 gives an enabled entry.
        BitFlag[] flags = allFlags;
        int length = flags.length;

        for (int i = 0; i < length; ++i) {
            BitFlag flag = flags[i];
            if (b.length() > 0) {
                b.append('|');
            }
            boolean enabled = (this.statusBits & flag.mask) != 0;
            b.append(ResourceManager.getString(flag.name + (enabled ? "_ENABLED" : "_DISABLED")));
        }
        coll.add(DxfGroup.create("infVIEWPORTstatusBits", b.toString(), 90));
        coll.add(DxfGroup.createFromStyle("infVIEWPORTclippingBoundaryHandle", this.clippingBoundary, 340));
        coll.add(DxfGroup.create("infVIEWPORTplotstyleSheet", this.plotStyleSheet, 1));
        String rmkey;
        // Render modes 0 to 6 map to their own keys; any other value shows the "valUNKNOWN" text.
        switch (this.renderMode) {
            case 0:
                rmkey = "valVIEWPORT_RENDER_MODE_2D_OPTIMIZED";
                break;
            case 1:
                rmkey = "valVIEWPORT_RENDER_MODE_WIREFRAME";
                break;
            case 2:
                rmkey = "valVIEWPORT_RENDER_MODE_HIDDEN_LINE";
                break;
            case 3:
                rmkey = "valVIEWPORT_RENDER_MODE_FLAT_SHADED";
                break;
            case 4:
                rmkey = "valVIEWPORT_RENDER_MODE_GOURAUD_SHADED";
                break;
            case 5:
                rmkey = "valVIEWPORT_RENDER_MODE_FLAT_SHADED_WIREFRAME";
                break;
            case 6:
                rmkey = "valVIEWPORT_RENDER_MODE_GOURAUD_SHADED_WIREFRAME";
                break;
            default:
                rmkey = "valUNKNOWN";
        }
        coll.add(DxfGroup.create("infVIEWPORTrenderMode", ResourceManager.getString(rmkey), 281));
        coll.add(DxfGroup.createBoolean("infVIEWPORTownUCS", ownUcs, 71));
        // The UCS-at-origin flag and the UCS vectors are listed only when code 71 set ownUcs.
        if (ownUcs) {
            coll.add(DxfGroup.createBoolean("infVIEWPORTucsAtOrigin", this.ucsAtOrigin, 74));
            coll.add(DxfGroup.createPoint3("infVIEWPORTucsOrigin", this.ucsOrigin, 110));
            coll.add(DxfGroup.createPoint3("infVIEWPORTucsXAxis", this.ucsXAxis, 111));
            coll.add(DxfGroup.createPoint3("infVIEWPORTucsYAxis", this.ucsYAxis, 112));
        }
        coll.add(DxfGroup.createFromStyle("infVIEWPORTnamedUcsHandle", this.namedUcsHandle, 345));
        coll.add(DxfGroup.createFromStyle("infVIEWPORTorthographicUcsHandle", this.orthographicUcsHandle, 346));
        // rmkey is reused for the ortho UCS type; values 0 to 6 map to keys and the rest to
        // "valUNKNOWN".
        switch (this.orthographicUcsType) {
            case 0:
                rmkey = "valVIEWPORT_UCS_ORTHO_TYPE_NONE";
                break;
            case 1:
                rmkey = "valVIEWPORT_UCS_ORTHO_TYPE_TOP";
                break;
            case 2:
                rmkey = "valVIEWPORT_UCS_ORTHO_TYPE_BOTTOM";
                break;
            case 3:
                rmkey = "valVIEWPORT_UCS_ORTHO_TYPE_FRONT";
                break;
            case 4:
                rmkey = "valVIEWPORT_UCS_ORTHO_TYPE_BACK";
                break;
            case 5:
                rmkey = "valVIEWPORT_UCS_ORTHO_TYPE_LEFT";
                break;
            case 6:
                rmkey = "valVIEWPORT_UCS_ORTHO_TYPE_RIGHT";
                break;
            default:
                rmkey = "valUNKNOWN";
        }
        coll.add(DxfGroup.create("infVIEWPORTorthographicUcsType", ResourceManager.getString(rmkey), 79));
        coll.add(DxfGroup.createDouble("infVIEWPORTelevation", this.elevation, 146));
    }

    @Override
    public final EntityType getEntityType() {
        return EntityVisitor.VIEWPORT_TYPE;
    }

    @Override
    public final String getDxfName() {
        return "VIEWPORT";
    }

    @Override
    public final boolean finishRead(ReadContext ctx) {
        if (super.finishRead(ctx)) {
            try {
                EedRecordBuilder ext;
                NamedExtendedData ed;
                // Needs extended data with an "ACAD" entry that has exactly two children, the
                // first holding the string "MVIEW" under 1000 and the second holding at least one
                // child.
                if (((ext = this.extendedData) == null) || ((ed = ext.findByAppId("ACAD")) == null)) {
                    return false;
                }
                EedEntry[] entries;
                if ((entries = ed.getChildren()).length != 2) {
                    return false;
                }
                if (!"MVIEW".equals(entries[0].getString(1000))) {
                    return false;
                }
                EedEntry[] kids;
                if ((kids = entries[1].getChildren()).length <= 0) {
                    return false;
                }
                // The first child's 1070 short must be 16; any other value is printed to standard
                // output and the method returns false.
                switch (kids[0].getShort(1070)) {
                    case 16: {
                        break;
                    }
                    default: {
                        System.out.println("Unknown VIEWPORT version: " + kids[0].getShort(1070));
                        return false;
                    }
                }
                // At least 31 children are needed because index 30 is read below; children 16 to
                // 29 are not read.
                if (kids.length < 31) {
                    return false;
                }
                this.viewTarget = new Vector3d(kids[1].getReal(1010), kids[2].getReal(1020), kids[3].getReal(1030));
                this.viewDirection = new Vector22(kids[4].getReal(1010), kids[5].getReal(1020), kids[6].getReal(1030));
                // An invalid direction falls back to +Z, the same default the constructor uses.
                if (!this.viewDirection.isValid()) {
                    this.viewDirection = new Vector22(0.0, 0.0, 1.0);
                }
                // Child 7 is stored as read, with no toRadians call like the one applied to code
                // 51.
                this.twistAngle = kids[7].getReal(1040);
                this.viewHeight = kids[8].getReal(1040);
                this.viewCenterPoint = new Point2D2(kids[9].getReal(1040), kids[10].getReal(1040));
                this.focalLength = kids[11].getReal(1040);
                this.frontClip = kids[12].getReal(1040);
                this.backClip = kids[13].getReal(1040);
                this.statusBits = kids[14].getShort(1070);
                this.circleZoomPercent = kids[15].getShort(1070);
                // kids is reassigned to the layer-name children of entry 30. When that list is
                // empty, any frozen layers from code 331 are kept; otherwise they are replaced.
                if ((kids = kids[30].getChildren()).length > 0) {
                    this.frozenLayers = new ArrayList(kids.length);
                    EedEntry[] layerEntries = kids;
                    int count = kids.length;

                    for (int i = 0; i < count; ++i) {
                        EedEntry kid = layerEntries[i];
                        String name = kid.getString(1003);
                        // Each 1003 string is looked up by name in the document's layer table, and
                        // the result is added as returned.
                        DxfLAYER tableEntry = ctx.document.findLayer(name);
                        this.frozenLayers.add(tableEntry);
                    }
                }
                return true;
            } catch (DxfFileException e) {
                // Extended-data access errors are reported to the document and make the read
                // return false.
                ctx.document.report(e.getMessage());
                return false;
            }
        }
        return false;
    }

    public static Handle bindClippingBoundary(DxfVIEWPORT that, Handle h) {
        // Assigns the field and returns the same handle; the two methods below do the same for the
        // UCS handles.
        return that.clippingBoundary = h;
    }

    public static Handle bindNamedUcsHandle(DxfVIEWPORT that, Handle h) {
        return that.namedUcsHandle = h;
    }

    public static Handle bindOrthographicUcsHandle(DxfVIEWPORT that, Handle h) {
        return that.orthographicUcsHandle = h;
    }
}
