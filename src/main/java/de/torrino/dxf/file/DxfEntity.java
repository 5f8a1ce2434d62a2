package de.torrino.dxf.file;

import java.util.Collection;
import java.util.Collections;

import unnamed.BoundingBox;
import unnamed.DxfColor;
import unnamed.DxfDocument;
import unnamed.DxfFileException;
import unnamed.DxfGroup;
import unnamed.DxfObject2;
import unnamed.EntityAttributeClearer;
import unnamed.EntityAttributeSetter;
import unnamed.EntityBytesApplier;
import unnamed.EntityGroup;
import unnamed.EntityMatcher;
import unnamed.EntityType;
import unnamed.EntityVisitor;
import unnamed.EntityVisitor2;
import unnamed.Handle;
import unnamed.LineStyle;
import unnamed.Matrix4;
import unnamed.OffsetGroupWriter;
import unnamed.ReadContext;
import unnamed.Position3;
import unnamed.Sink;
import unnamed.Transform4;
import unnamed.Vector22;
import unnamed.Vector3d;

/**
 * Base class of the entities of the ENTITIES and BLOCKS sections. It reads the groups common to
 * all entities: layer, line type, color, thickness, extrusion, visibility and paper space.
 */
public abstract class DxfEntity extends DxfObject2 {

	/** Color index BYLAYER. */
	public static final short COLOR_BYLAYER = 256;

	/** The layer, resolved by name when the entity is linked into its document. */
	public DxfLAYER layer;

	/** The layer name as read (group 8). */
	protected String layerName = "0";

	/** The line type name as read (group 6), <code>null</code> for BYLAYER. */
	protected String lineTypeName;

	/** The line type resolved by name. */
	protected LineStyle lineType;

	/** The color index (group 62). */
	public short colorIndex = COLOR_BYLAYER;

	/** The true color (group 420), <code>Integer.MIN_VALUE</code> if none. */
	protected int trueColor = Integer.MIN_VALUE;

	/** The raw transparency value (group 440). */
	protected int rawColorFlags;

	/** The color name (group 430). */
	protected String colorName;

	/** A color set directly, overriding the color groups. */
	private DxfColor color;

	/** The thickness (group 39). */
	public double thickness;

	/** The extrusion direction (groups 210, 220, 230). */
	public Vector22 extrusion = new Vector22(0.0, 0.0, 1.0);

	/** The elevation (group 38). */
	public double elevation;

	/** Whether the elevation was given in the file. */
	public boolean elevationSet;

	/** The line type scale (group 48). */
	protected double lineTypeScale = 1.0;

	/** The visibility (group 60): 0 visible, 1 invisible. */
	protected short entityFlags;

	/** Whether the entity lies in paper space (group 67). */
	protected boolean paperSpace;

	/** The lineweight (group 370). */
	protected short lineWeight = -1;

	/** The material (group 347). */
	protected Handle material;

	/** The plot style (group 390). */
	protected Handle plotStyle;

	/** The proxy graphics (groups 92 and 310). */
	protected byte[] proxyGraphics;

	protected DxfEntity() {
	}

	// /////////////////////////////////////////////
	// READING
	// /////////////////////////////////////////////

	@Override
	public boolean processDouble(final short code, final double value, final ReadContext context) {
		switch (code) {
		case 38:
			this.elevation = value;
			this.elevationSet = true;
			return true;
		case 39:
			this.thickness = value;
			return true;
		case 48:
			this.lineTypeScale = value;
			return true;
		case 210:
		case 220:
		case 230:
			// 210/220/230 give the axes 1/2/3
			setPointCoord(this.extrusion, (code - 200) / 10, value);
			return true;
		}
		return super.processDouble(code, value, context);
	}

	@Override
	public boolean processShort(final short code, final short value, final ReadContext context) {
		switch (code) {
		case 60:
			this.entityFlags = value;
			return true;
		case 62:
			this.colorIndex = value;
			return true;
		case 67:
			this.paperSpace = (value != 0);
			return true;
		case 370:
			this.lineWeight = value;
			return true;
		}
		return super.processShort(code, value, context);
	}

	@Override
	public boolean processInt(final short code, final int value, final ReadContext context) {
		switch (code) {
		case 92:
			// size of the proxy graphics that follow in 310 groups
			context.addCallback(this, "BINARY_310", new EntityBytesApplier(this, value, (byte) 0));
			return true;
		case 420:
			this.trueColor = value & 0xffffff;
			return true;
		case 440:
			this.rawColorFlags = value;
			return true;
		}
		return super.processInt(code, value, context);
	}

	@Override
	public boolean processString(final short code, final String value, final ReadContext context) {
		switch (code) {
		case 6:
			this.lineTypeName = value;
			return true;
		case 8:
			this.layerName = value;
			return true;
		case 347: {
			final Long h = Long.valueOf(Handle.parse(value));
			if (h.longValue() != 0L) {
				context.resolveHandle(h, new EntityAttributeSetter(this));
			}
			return true;
		}
		case 390: {
			final Long h = Long.valueOf(Handle.parse(value));
			if (h.longValue() != 0L) {
				context.resolveHandle(h, new EntityAttributeClearer(this));
			}
			return true;
		}
		case 430:
			this.colorName = value;
			return true;
		}
		return super.processString(code, value, context);
	}

	/**
	 * Sets the material handle resolved after reading.
	 */
	public static void linkHandle(final DxfEntity entity, final Handle handle) {
		entity.material = handle;
	}

	/**
	 * Sets the plot style handle resolved after reading.
	 */
	public static void linkSecondaryHandle(final DxfEntity entity, final Handle handle) {
		entity.plotStyle = handle;
	}

	/**
	 * Takes the proxy graphics collected from the 310 groups.
	 */
	public void applyBinaryData(final byte[] data) {
		this.proxyGraphics = data;
	}

	/**
	 * Sets a coordinate of a point; <code>axis</code> 1, 2, 3 stands for x, y, z.
	 */
	protected final void setCoordinate(final Vector3d point, final int axis, final double value) {
		setVectorCoord(point, axis, value);
	}

	/**
	 * Returns the matcher that reads the entities following this one and belonging to it (like
	 * the VERTEX entities of a POLYLINE), or <code>null</code> if none follow.
	 */
	public EntityMatcher getSequenceMatcher() {
		return null;
	}

	/**
	 * Resolves references after the document has been read. The default resolves the layer and
	 * the line type by name.
	 *
	 * @param doc the document
	 */
	void readEntities(final DxfDocument doc) throws DxfFileException {
		this.layer = doc.getLayer(this.layerName);
		if (this.lineType == null && this.lineTypeName != null) {
			this.lineType = doc.getLineStyle(this.lineTypeName);
		}
	}

	/**
	 * Links the entity into the document after reading.
	 *
	 * @param doc the document
	 */
	public final void link(final DxfDocument doc) throws DxfFileException {
		accept(doc);
		readEntities(doc);
	}

	/**
	 * Returns the color index an entity of this type starts with.
	 */
	protected short getDefaultColor() {
		return COLOR_BYLAYER;
	}

	/**
	 * The end markers are no objects, which ends the reading of the OBJECTS section.
	 */
	@Override
	public boolean isDeleted() {
		return isTerminator();
	}

	// /////////////////////////////////////////////
	// PROPERTIES
	// /////////////////////////////////////////////

	/** Returns the DXF name of the entity type, like "LINE". */
	public String getDxfName() {
		return getTypeName();
	}

	/** Returns the entity type, or <code>null</code> for entities without one. */
	public EntityType getEntityType() {
		return null;
	}

	public final DxfLAYER getLayer() {
		return this.layer;
	}

	public final String getLayerName() {
		return (this.layer != null) ? this.layer.getName() : this.layerName;
	}

	public final void setLayer(final DxfLAYER layer) {
		this.layer = layer;
		if (layer != null) {
			this.layerName = layer.getName();
		}
	}

	/**
	 * Returns the layer to draw with: an entity on layer 0 takes the layer of its parent.
	 *
	 * @param parentLayer the layer of the parent (block reference), may be <code>null</code>
	 */
	public final DxfLAYER resolveLayer(final DxfLAYER parentLayer) {
		if (this.layer == null) {
			return parentLayer;
		}
		return this.layer.resolve(parentLayer);
	}

	public final LineStyle getLineType() {
		return this.lineType;
	}

	/**
	 * Returns the line type to draw with: the one named by the entity, BYLAYER (also when none is
	 * named) taken from the entity's own layer, BYBLOCK the given one.
	 *
	 * @param parentLayer the layer of the parent (block reference), for entities on layer 0
	 * @param byBlock     the line type of the parent
	 */
	public final LineStyle getLineTypeName(final DxfDocument context, final DxfLAYER parentLayer,
			final LineStyle byBlock) {
		return DxfLTYPE.resolveLinetype(this.lineTypeName == null ? "BYLAYER" : this.lineTypeName, context,
				resolveLayer(parentLayer), byBlock);
	}

	public final void setLineType(final LineStyle lineType) {
		this.lineType = lineType;
	}

	public final double getLineTypeScale() {
		return this.lineTypeScale;
	}

	/** Whether the line type scale is left out when drawing; entities scale their line types. */
	public boolean isScaleIgnored() {
		return false;
	}

	public final short getColorIndex() {
		return this.colorIndex;
	}

	public final int getTrueColor() {
		return this.trueColor;
	}

	public final int getRawColorFlags() {
		return this.rawColorFlags;
	}

	public final String getColorName() {
		return this.colorName;
	}

	/** Returns the color of the entity as read, which may be BYLAYER or BYBLOCK. */
	public final DxfColor getColor() {
		return (this.color != null) ? this.color : DxfColor.fromEntity(this);
	}

	public final void setColor(final DxfColor color) {
		this.color = color;
	}

	public final double getThickness() {
		return this.thickness;
	}

	public final Vector22 getExtrusion() {
		return this.extrusion;
	}

	public final boolean isPaperSpaceEntity() {
		return this.paperSpace;
	}

	public final void setPaperSpace(final boolean paperSpace) {
		this.paperSpace = paperSpace;
	}

	/** Whether the entity is not shown: set invisible (group 60), or an end marker. */
	public boolean isHidden() {
		return (this.entityFlags & 1) != 0 || isTerminator();
	}

	/**
	 * Whether the entity is not taken into an entity list: the markers ending a section, a block
	 * or a table.
	 */
	public boolean isIgnored() {
		return isTerminator();
	}

	/** Whether the entity ends a block or a section. */
	public boolean isTerminator() {
		return false;
	}

	/** Whether the entity ends the whole section. */
	public boolean isSectionEnd() {
		return false;
	}

	/** Whether the entity ends a sequence (SEQEND). */
	public boolean isEnd() {
		return false;
	}

	/** Whether the entity is not deleted. */
	public boolean isValid() {
		return !isIgnored();
	}

	// /////////////////////////////////////////////
	// GEOMETRY
	// /////////////////////////////////////////////

	/**
	 * Returns the transformation from the object coordinate system given by the extrusion to world
	 * coordinates (the arbitrary axis algorithm of the DXF format).
	 */
	public Transform4 getTransform() {
		return extrusionTransform(this.extrusion);
	}

	/**
	 * Returns the transformation from the object coordinate system of the given extrusion
	 * direction to world coordinates (the arbitrary axis algorithm of the DXF format).
	 */
	public static Transform4 extrusionTransform(final Position3 extrusion) {
		final double nx = extrusion.getX(), ny = extrusion.getY(), nz = extrusion.getZ();
		final double len = Math.sqrt(nx * nx + ny * ny + nz * nz);
		if (len == 0.0 || (nx == 0.0 && ny == 0.0 && nz > 0.0)) {
			return Transform4.IDENTITY;
		}
		final double zx = nx / len, zy = ny / len, zz = nz / len;
		double ax, ay, az;
		if (Math.abs(zx) < 1.0 / 64.0 && Math.abs(zy) < 1.0 / 64.0) {
			// Wy x N
			ax = zz; ay = 0.0; az = -zx;
		} else {
			// Wz x N
			ax = -zy; ay = zx; az = 0.0;
		}
		final double al = Math.sqrt(ax * ax + ay * ay + az * az);
		ax /= al; ay /= al; az /= al;
		// Ay = N x Ax
		final double bx = zy * az - zz * ay, by = zz * ax - zx * az, bz = zx * ay - zy * ax;
		return new Matrix4(ax, bx, zx, 0.0,
		                   ay, by, zy, 0.0,
		                   az, bz, zz, 0.0,
		                   0.0, 0.0, 0.0, 1.0);
	}

	/**
	 * Returns the given transformation followed by the object coordinate system of this entity.
	 */
	protected final Transform4 applyOcs(final Transform4 t) {
		final Transform4 ocs = getTransform();
		return ocs.isIdentity() ? t : t.concat(ocs);
	}

	/**
	 * Writes the geometry of the entity.
	 *
	 * @param sink      the target
	 * @param transform the transformation to world (or device) coordinates
	 * @param document  the document
	 */
	public void draw(final Sink sink, final Transform4 transform, final DxfDocument document) {
	}

	/**
	 * Returns the bounds of the geometry of the entity in its own block's coordinates.
	 */
	public final BoundingBox getBoundingBox(final DxfDocument document) {
		final BoundingBox bounds = new BoundingBox();
		draw(bounds, Transform4.IDENTITY, document);
		return bounds;
	}

	/**
	 * Returns the entities belonging to this one (like the entities of a block), empty by
	 * default.
	 */
	public Collection getChildren(final DxfDocument doc) {
		return Collections.EMPTY_LIST;
	}

	/**
	 * Returns the entity list of the entities belonging to this one, or <code>null</code>.
	 */
	public EntityGroup getChildGroup(final DxfDocument doc) {
		return null;
	}

	// /////////////////////////////////////////////
	// VISITORS AND INFO
	// /////////////////////////////////////////////

	/**
	 * Calls the visit method of the visitor for this entity.
	 */
	public void accept(final EntityVisitor2 visitor, final DxfDocument document, final Object data) {
		visitor.visit(this, document, data);
	}

	/**
	 * Calls the visit method of the extended visitor for this entity; entities without one take
	 * their visit method of {@link EntityVisitor2}.
	 */
	public void accept(final EntityVisitor visitor, final DxfDocument document, final Object data) {
		accept((EntityVisitor2) visitor, document, data);
	}

	@Override
	public void addInfo(final DxfDocument document, final Collection groups) {
		super.addInfo(document, groups);
		groups.add(DxfGroup.create("infLayer", getLayerName(), 8));
		if (this.lineTypeName != null) {
			groups.add(DxfGroup.create("infLineType", this.lineTypeName, 6));
		}
		groups.add(DxfGroup.create("infColor", getColor(), 62));
		if (this.thickness != 0.0) {
			groups.add(DxfGroup.createDouble("infThickness", this.thickness, 39));
		}
	}

	// /////////////////////////////////////////////
	// WRITING
	// /////////////////////////////////////////////

	@Override
	public void write(final OffsetGroupWriter w, final DxfDocument d) {
		writeHeader(w, d, true);
		writeTrailer(w, d);
	}

	/**
	 * Writes the type, handle, common groups and, if wanted, the subclass marker of the entity.
	 */
	protected final void writeHeader(final OffsetGroupWriter w, final DxfDocument d, final boolean marker) {
		super.write(w, d);
		if (d.hasSubclassMarkers()) {
			writeSubclassMarker(w, "AcDbEntity");
		}
		if (this.paperSpace) {
			w.writeShort(67, 1);
		}
		w.writeString(8, getLayerName());
		if (this.lineTypeName != null) {
			w.writeString(6, this.lineTypeName);
		}
		if (this.material != null) {
			w.writeObject(347, this.material);
		}
		if (this.colorIndex != COLOR_BYLAYER) {
			w.writeShort(62, this.colorIndex);
		}
		if (this.lineWeight != -1) {
			w.writeShort(370, this.lineWeight);
		}
		if (this.lineTypeScale != 1.0) {
			w.writeDouble(48, this.lineTypeScale);
		}
		if (this.entityFlags != 0) {
			w.writeShort(60, this.entityFlags);
		}
		if (this.trueColor != Integer.MIN_VALUE) {
			w.writeInt(420, this.trueColor);
		}
		if (this.colorName != null) {
			w.writeString(430, this.colorName);
		}
		if (this.rawColorFlags != 0) {
			w.writeInt(440, this.rawColorFlags);
		}
		if (this.thickness != 0.0) {
			w.writeDouble(39, this.thickness);
		}
		if (marker && d.hasSubclassMarkers()) {
			writeSubclassMarker(w, getSubclassMarker());
		}
	}

	/**
	 * Writes the extrusion direction, if it is not the default.
	 */
	protected final void writeExtrusion(final OffsetGroupWriter w) {
		if (this.extrusion.x != 0.0 || this.extrusion.y != 0.0 || this.extrusion.z != 1.0) {
			w.writeDouble(210, this.extrusion.x);
			w.writeDouble(220, this.extrusion.y);
			w.writeDouble(230, this.extrusion.z);
		}
	}

	/**
	 * Writes the extended data of the entity.
	 */
	protected final void writeTrailer(final OffsetGroupWriter w, final DxfDocument d) {
		applyExtendedData(w, d);
	}
}
