package de.torrino.dxf.file;

import de.torrino.util.debug.Debug;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import unnamed.BlockRecordWriter;
import unnamed.BlockRecordWriter2;
import unnamed.DxfDocument;
import unnamed.DxfFileException;
import unnamed.DxfGroup;
import unnamed.DxfVersion;
import unnamed.Handle;
import unnamed.ReadContext;
import unnamed.TableVisitor;

public class DxfBLOCK_RECORD extends DxfTableEntry {


	private Handle layout;

	private short flags;
	/**
	 * Explodability and scalability default to 1 when groups 280 and 281 are absent.
	 */
	private short explodability = 1;
	private short scalability = 1;
	private byte[] previewData;

	private List blockRefs = null;

	/**
	 * Constructs a DxfBLOCK_RECORD for the provided block.
	 * @param b the block
	 */
	public DxfBLOCK_RECORD(DxfBLOCK b) {
		this(b.getName());
		// This links the block back to this record by giving the block this record's handle as its
		// owner.
		b.ownerHandle = this.handle2;
	}

	/**
	 * Constructs a DxfBLOCK_RECORD from the given name.
	 * @param name the name of the BLOCK_RECORD
	 */
	DxfBLOCK_RECORD(String name) {
		super(name);
	}

	// Public, since DxfFileObject creates the records by type name from outside this package.
	public DxfBLOCK_RECORD() {
		super();
	}

	@Override
	public final boolean processShort(short code, short val, ReadContext context) {
		switch (code) {
		case 70:
			this.flags = val;
			return true;
		case 280:
			this.explodability = val;
			return true;
		case 281:
			this.scalability = val;
			return true;
		}
		return super.processShort(code, val, context);
	}

	@Override
	public final boolean processBytes(short code, byte[] data, ReadContext context) {
		// multiple 310 chunks are concatenated
		switch (code) {
		case 310:
			// Preview chunks are appended in the order read; for example, 127 bytes plus 127 bytes
			// gives 254. Null chunks are ignored.
			if (previewData != null && data != null) {
				byte[] merged = new byte[previewData.length + data.length];
				System.arraycopy(previewData, 0, merged, 0, previewData.length);
				System.arraycopy(data, 0, merged, previewData.length, data.length);
				previewData = merged;
			} else if (data != null) {
				previewData = data;
			}
			return true;
		}
		return super.processBytes(code, data, context);
	}

	@Override
	public final boolean processString(short code, String s, ReadContext context) {
		switch (code) {
		case 102:
			// Bit 4 of the read state flags marks being inside the {BLKREFS group. A "}" closes it only when
			// that bit is set; other 102 strings go to the superclass.
			if ((super.flags & 4) == 0 && "{BLKREFS".equals(s)) {
				super.flags |= 4;
				blockRefs = new ArrayList();
				return true;
			} else if ((super.flags & 4) != 0 && "}".equals(s)) {
				super.flags &= ~4;
				return true;
			}
			break;
		case 331:
			// Group 331 is taken as a block reference only inside {BLKREFS; outside, it falls
			// through to the superclass.
			if ((super.flags & 4) != 0) {
				final Long id = Long.valueOf(Handle.parse(s));
				// Handle 0 is skipped instead of resolved.
				if (id.longValue() != 0) {
					context.resolveHandle(id, new BlockRecordWriter(this));
				}
				return true;
			}
			break;
		case 340:
			// Group 340 is always consumed here, and a handle of 0 is never resolved.
			final Long id = Long.valueOf(Handle.parse(s));
			if (id.longValue() != 0) {
				context.resolveHandle(id, new BlockRecordWriter2(this));
			}
			return true;
		}
		return super.processString(code, s, context);
	}

	@Override
	public final String getRecordName() {
		return "BLOCK_RECORD";
	}

	@Override
	public final String getSubclassMarker() {
		return "AcDbBlockTableRecord";
	}

	/**
	 * Lets the visitor handle this record, logging errors.
	 * @param visitor the visitor
	 */
	public final void accept(TableVisitor visitor) {
		// Visitor errors are logged, not propagated, so one bad record does not stop a table walk.
		try {
			visitor.visitBlockRecord(this);
		} catch (DxfFileException e) {
			Debug.error(e);
		}
	}

	/**
	 * Returns the SORTENTSTABLE related to this block record, if any.
	 * @return the SORTENTSTABLE or {@code null} if not found.
	 */
	public final DxfSORTENTSTABLE getSortEntsTable() {
		final DxfDICTIONARY dict = (DxfDICTIONARY)Handle.getObject(this.xDictionary, DxfDICTIONARY.class);
		// Without an extension dictionary there can be no sort table, so null is returned.
		if (dict != null) {
			final Handle h = dict.lookupEntryObject("ACAD_SORTENTS");
			return (DxfSORTENTSTABLE)Handle.getObject(h, DxfSORTENTSTABLE.class);
		} else {
			return null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addInfo(final DxfDocument doc, final Collection rv) {
		super.addInfo(doc, rv);
		DxfBLOCK block;
		if ((block = doc.getBlock(super.name)) != null) {
			rv.add(DxfGroup.createWithKind("infBLOCK_RECORDassocBlock", block, block));
		}
		final DxfLAYOUT l;
		if ((l = DxfDocument.getLayout(this.layout)) != null) {
			rv.add(DxfGroup.createWithKind("infBLOCK_RECORDlayout", l, 340, l));
		}
		if (doc.getVersion().isAtLeast(DxfVersion.R2000)) {
			rv.add(DxfGroup.createInt("infBLOCK_RECORDinsertionUnits", this.flags, 70));
			rv.add(DxfGroup.createInt("infBLOCK_RECORDexplodability", this.explodability, 280));
			rv.add(DxfGroup.createInt("infBLOCK_RECORDscalability", this.scalability, 281));
		}
		// blockRefs stays null until a {BLKREFS group has been read. The references are numbered
		// from 0.
		if (this.blockRefs != null) {
			int i = 0;
			for (final Iterator it = blockRefs.iterator(); it.hasNext(); ) {
				Handle h = (Handle)it.next();
				rv.add(DxfGroup.createFormatted("infBLOCK_RECORDblockRef", new Object[]{Integer.valueOf(i++)}, h, 331, h.getObject()));
			}
		}
	}


	/**
	 * Hook to return the block refs from within this BLOCK_RECORD.
	 * @param r the record
	 * @return the block ref list
	 */
	public static List getBlockRefs(DxfBLOCK_RECORD r) {
		// This returns the live list, or null, and does not copy it.
		return r.blockRefs;
	}

	/**
	 * Hook to set the layout
	 * @param r the record
	 * @param layout the layout handle
	 * @return the provided "layout" handle
	 */
	public static Handle setLayout(DxfBLOCK_RECORD r, Handle layout) {
		r.layout = layout;
		return layout;
	}

}
