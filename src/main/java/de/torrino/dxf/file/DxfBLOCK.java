package de.torrino.dxf.file;

import java.util.Collection;
import java.util.Iterator;

import unnamed.AffineMatrix2;
import unnamed.DxfColor;
import unnamed.DxfDocument;
import unnamed.DxfFileException;
import unnamed.DxfGroup;
import unnamed.DxfObject2;
import unnamed.DxfVersion;
import unnamed.EntityGroup;
import unnamed.EntityMatcher;
import unnamed.EntityType;
import unnamed.EntityVisitor2;
import unnamed.Handle;
import unnamed.CaseInsensitiveMap;
import unnamed.ReadContext;
import unnamed.Sink;
import unnamed.Transform4;
import unnamed.Vector3d;

public class DxfBLOCK extends DxfEntity implements EntityMatcher {

	/**
	 * The name of this BLOCK. May be '*Model_Space' or '*Paper_Space'
	 */
	private String name;
	/**
	 * The name of the type of the BLOCK <i>(do NOT mess with the type of the BLOCK entity!)</i>
	 */
	private String type;
	/**
	 * The external name (?) of the BLOCK
	 */
	private String externalName;
	/**
	 * The description of the BLOCK
	 */
	private String description;
	/**
	 * The flags
	 */
	private short flags;

	/**
	 * The base point of this DxfBLOCK
	 */
	private Vector3d basePoint = new Vector3d();

	/**
	 * The entities in this block
	 */
	private EntityGroup entities = new EntityGroup();

	/** the ATTDEFs contained in this block */
	private CaseInsensitiveMap attdefs = null;

	/**
	 * The <i>end block</i> object
	 */
	private DxfENDBLK endBlock;

	/**
	 * Default constructor
	 */
	public DxfBLOCK() {
		// A new block starts with color index 0 instead of the inherited default.
		colorIndex = 0;
	}

	/**
	 * Constructor using a block name
	 * @param blockName the name of the block
	 */
	public DxfBLOCK(String blockName) {
		this();
		this.name = blockName;
		// The type defaults to the block name until a group 3 sets it.
		this.type = blockName;
	}

	@Override
	protected final boolean acceptEntity(DxfVersion version) {
		// BLOCK entities are never skipped, whatever the DXF version.
		return false;
	}

	@Override
	public final boolean processString(short code, String val, ReadContext context) {
		switch (code) {
		case 1:
			// A blank or whitespace-only external name is ignored, so the field stays null.
			if (val.trim().length() != 0) {
				this.externalName = val;
			}
			return true;
		case 2:
			this.name = val;
			return true;
		case 3:
			this.type = val;
			return true;
		case 4:
			this.description = val;
			return true;
		}
		return super.processString(code, val, context);
	}

	@Override
	public final boolean processDouble(short code, double val, ReadContext context) {
		switch (code) {
			case 10:
			case 20:
			case 30:
				// code / 10 maps groups 10, 20 and 30 to coordinate indices 1, 2 and 3.
				setVectorCoord(basePoint, code / 10, val);
				return true;
		}
		return super.processDouble(code, val, context);
	}

	@Override
	public final boolean processShort(short code, short val, ReadContext context) {
		switch (code) {
		case 70:
			this.flags = val;
			return true;
		}
		return super.processShort(code, val, context);
	}

	/**
	 * Parses one object and decides if it is part of the current DxfBLOCK.
	 * The <b>ENDBLK</b> marks the end of the entities that belong to the current
	 * BLOCK.
	 * @param e the entity
	 * @return <code>true</code> if the object relates to this DxfBLOCK
	 * @throws DxfFileException if {@code e} is a nested BLOCK
	 */
	public final boolean matches(DxfEntity e) throws DxfFileException {
		if (e instanceof DxfBLOCK) {
			// Blocks cannot nest; a BLOCK found inside a block aborts reading.
			throw new DxfFileException("err!Nested");
		} else if (e instanceof DxfENDBLK) {
			// ENDBLK is kept but returns false, which ends the run of entities that belong to this
			// block.
			this.endBlock = (DxfENDBLK)e;
			return false;
		}
		if (e instanceof DxfATTDEF) {
			if (this.attdefs == null) {
				this.attdefs = new CaseInsensitiveMap();
			}
			DxfATTDEF ad = (DxfATTDEF)e;
			// ATTDEFs are indexed by tag regardless of case. A later ATTDEF with the same tag
			// replaces the earlier one in the map, but both stay in the entity list.
			this.attdefs.put(ad.getTag(), ad);
			ad.markConstant(true);
		}
		entities.matches(e);
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public final EntityMatcher getSequenceMatcher() {
		return this;
	}

	@Override
	public final void accept(EntityVisitor2 visitor, DxfDocument doc, Object context) {
		visitor.visit(this, doc, context);
	}


	/**
	 * Returns the name of this block.
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Returns the external name of this block.
	 * @return the name
	 */
	public final String getExternalName() {
		return externalName;
	}

	/**
	 * Returns the base point of the block.
	 * @return the block's base point
	 */
	public final Vector3d getBasePoint() {
		return basePoint;
	}

	/**
	 * Returns the entities of this BLOCK
	 * @return the list of entities of this BLOCK
	 */
	public final EntityGroup getEntities() {
		return entities;
	}


	@Override
	public final boolean finishRead(ReadContext context) {
		// Entities without their own elevation take the base point's z. For a base z of 5, z is -5
		// and the elevation becomes -(-5) = 5.
		if (this.basePoint.z != 0.0D) {
			for (final Iterator it = entities.entities().iterator(); it.hasNext(); ) {
				final DxfEntity e = (DxfEntity)it.next();
				final double z = -this.basePoint.z;
				if (!e.elevationSet) {
					e.elevation = -z;
				}
			}
		}

		// A missing ENDBLK is synthesized with this block's layer, line type and color. It is
		// registered with the owner of this block's handle, but only when a handle exists.
		if (this.endBlock == null) {
			// no ENDBLK was read, so create one sharing this block's properties
			this.endBlock = new DxfENDBLK();
			this.endBlock.layer  = this.layer;
			this.endBlock.setLineType(this.lineType);
			this.endBlock.setColor(DxfColor.fromEntity(this));
			final Handle h2 = this.handle2;
			if (h2 != null) {
				h2.getOwner().register((DxfObject2) this.endBlock);
			}
		}

		// The end block is finished before this block's own finish.
		this.endBlock.finishRead(context);
		return super.finishRead(context);
	}

	@Override
	public final void addInfo(DxfDocument doc, Collection rv) {
		super.addInfo(doc, rv);
		rv.add(DxfGroup.create("infBLOCKname", this.name, 2));
		if (this.type != null) {
			rv.add(DxfGroup.create("infBLOCKtype", this.type, 3));
		}
		if (this.externalName != null) {
			rv.add(DxfGroup.create("infBLOCKexternal", this.externalName, 1));
		}
		rv.add(DxfGroup.createPoint3("infBLOCKrefPoint", this.basePoint, 10));
		if (this.description != null) {
			rv.add(DxfGroup.create("infBLOCKdescription", this.description, 4));
		}
		rv.add(DxfGroup.createInt("infBLOCKflags", this.flags, 70));
		if (doc.hasSubclassMarkers()) {
			final DxfBLOCK_RECORD br = doc.getBlockRecord(this.name);
			if (br != null) {
				rv.add(DxfGroup.createWithKind("infBLOCKblockRecord", this.name, br));
			}
		}
	}

	public final String getSubclassMarker() {
		return "AcDbBlockBegin";
	}

	@Override
	public final void draw(final Sink sink, final Transform4 transform, final DxfDocument document) {
		// Block entities are drawn shifted by the base point, applied after the incoming
		// transform.
		final AffineMatrix2 t = AffineMatrix2.translation(this.basePoint);
		this.entities.draw(sink, transform.concat(t), document);
	}

	/**
	 * Returns the children of this BLOCK.
	 * @param doc the document
	 * @return the entities of this BLOCK
	 */
	@Override
	public final Collection getChildren(final DxfDocument doc) {
		return this.entities.entities();
	}

	/**
	 * Returns the entity list of this BLOCK.
	 * @param doc the document
	 * @return the entity list
	 * @see #getChildren
	 */
	@Override
	public final EntityGroup getChildGroup(DxfDocument doc) {
		return this.entities;
	}

	@Override
	public final EntityType getEntityType() {
		return EntityVisitor2.BLOCK;
	}

	@Override
	public final String getDxfName() {
		return "BLOCK";
	}

	/**
	 * @return {@code true} if this BLOCK defines the *PAPER_SPACE Block.
	 */
	public final boolean isPaperSpace() {
		// This needs an owner handle and matches the name regardless of case.
		return this.ownerHandle != null && this.name != null && this.name.equalsIgnoreCase("*Paper_Space");
	}

	@Override
	protected final short getDefaultColor() {
		return 0;
	}

	@Override
	final void readEntities(DxfDocument doc) throws DxfFileException {
		super.readEntities(doc);
		// References are resolved only after all entities have been read.
		this.entities.resolve(doc);
	}

}
