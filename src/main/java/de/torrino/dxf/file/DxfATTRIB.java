/*
 * Reads, writes and describes an attribute entity built on TEXT. The process methods take the tag
 * (group 2), flags (70), field length (73) and vertical alignment (74), and pass every other code
 * to the TEXT parsing. write emits the shared TEXT groups first, then the attribute's own groups.
 * loadFont first tries to rebuild a multiline text from the ACAD_MLATT extension record by
 * replaying write into a new MTEXT and then applying the record's embedded groups; it falls back
 * to the TEXT font when that fails. addInfo turns the flag bits into readable labels.
 */
package de.torrino.dxf.file;

import de.torrino.dxf.fonts.DxfFontLoadListener;
import de.torrino.util.debug.Debug;

import java.util.Collection;
import java.util.List;

import unnamed.DxfDocument;
import unnamed.DxfFileException;
import unnamed.DxfGroup;
import unnamed.DxfGroupType;
import unnamed.EntityGroupSink;
import unnamed.EntityType;
import unnamed.EntityVisitor2;
import unnamed.FontRef;
import unnamed.Handle;
import unnamed.OffsetGroupWriter;
import unnamed.ReadContext;
import unnamed.ResourceManager;
import unnamed.Vector3d;

public class DxfATTRIB extends DxfTEXT {

	/**
	 * Attribute flag bits read from group 70. Bit 1 hides the attribute, and bits 1, 2, 4 and 8
	 * get labels in addInfo.
	 */
	protected short flags = 0;
	protected String tag;
	protected short fieldLength;

	@Override
	public final boolean processShort(short code, short val, ReadContext context) {
		switch (code) {
		case 70:
			flags = val;
			return true;
		case 73:
			fieldLength = val;
			return true;
		case 74:
			// Group 74 sets the vertical alignment inherited from the text code, and it is
			// consumed here before the superclass sees it.
			verticalAlignment = val;
			return true;
		}
		return super.processShort(code, val, context);
	}

	@Override
	public boolean processString(short code, String s, ReadContext context) {
		switch (code) {
		case 2:
			tag = s;
			return true;
		}
		return super.processString(code, s, context);
	}

	/**
	 * Gets the tag value
	 * @return the tag value
	 */
	public final String getTag() {
		return tag;
	}

	/**
	 * @return the visibility flag <i>(inverse to the flag {@code ATT_INVISIBLE} being set)
	 */
	public final boolean isVisible() {
		// The attribute is visible only while bit 1 is clear, e.g. flags 3 is invisible and flags
		// 2 is visible.
		return (flags & 1) == 0;
	}

	/**
	 * @return the flags
	 */
	public final short getFlags() {
		return flags;
	}

	@Override
	public void accept(EntityVisitor2 visitor, DxfDocument doc, Object context) {
		visitor.visit(this, doc, context);
	}

	/** {@inheritDoc} */
	@Override
	public void write(final OffsetGroupWriter w, DxfDocument doc) {
		// The common TEXT groups come first, and the attribute's own groups follow the
		// AcDbAttribute marker. The IfChanged writers skip values equal to the given default, e.g.
		// a width factor of 1.0 is not written.
		writeHeader(w, doc, true);
		w.writePoint(10, getInsertionPoint());
		w.writeDouble(40, getHeight());
		w.writeString(1, getText());
		w.writeAngleDegrees(50, getRotation(), 0.0);
		w.writeDoubleIfChanged(41, getWidthFactor(), 1.0);
		w.writeAngleDegrees(51, getObliqueAngle(), 0.0);
		if (getStyleName() != null) {
			w.writeStringIfChanged(7, getStyleName(), "STANDARD");
		}
		w.writeIntIfChanged(71, getGenerationFlags(), 0);
		w.writeIntIfChanged(72, getHorizontalAlignment(), 0);
		w.writeIntIfChanged(74, getVerticalAlignment(), 0);
		final Vector3d y = getAlignmentPoint();
		// An absent or all-zero alignment point emits no group 11.
		if (y != null && (y.x != 0.0 || y.y != 0.0 || y.z != 0.0)) {
			w.writePoint(11, y);
		}
		writeExtrusion(w);
		if (doc.hasSubclassMarkers()) {
			writeSubclassMarker(w, "AcDbAttribute");
		}
		w.writeString(2, this.tag);
		w.writeShort(70, this.flags);
		w.writeIntIfChanged(73, this.fieldLength, 0);
		w.advance(11);
		writeTrailer(w, doc);
	}

	/**
	 * Creates a geometry object for this ATTRIB entity.
	 * @param doc the DXF document (must not be <code>null</code>)
	 * @param listener an optional font loading listener
	 */

	@Override
	public final FontRef loadFont(DxfDocument doc, DxfFontLoadListener listener) {
		// A null result means there is no ACAD_MLATT record or the rebuild failed, so the TEXT
		// font is used instead.
		DxfMTEXT mText = buildMText(doc);
		if (mText != null) {
			return mText.loadFont(doc, listener);
		} else {
			return super.loadFont(doc, listener);
		}
	}

	/**
	 * Builds a MTEXT entity from this ATTRIB entity, assuming that it was really an
	 * MTEXT made into the ATTRIB.
	 * @param doc the DXF document (must not be <code>null</code>)
	 * @return the (possibly partially filled DxfMTEXT) or <code>null</code> if the
	 * attempt failed completely
	 */
	private DxfMTEXT buildMText(DxfDocument doc) {
		DxfDICTIONARY dictionary;
		if ((dictionary = (DxfDICTIONARY) Handle.getObject(xDictionary, DxfDICTIONARY.class)) == null) {
			return null;
		}

		DxfXRECORD xrecord;
		if ((xrecord = (DxfXRECORD) dictionary.lookupObject("ACAD_MLATT", DxfXRECORD.class)) == null) {
			return null;
		}

		final DxfMTEXT mText = new DxfMTEXT();
		ReadContext context = new ReadContext(doc);

		// The sink turns each written group into a process call on mText, so the write below fills
		// the MTEXT with this attribute's own values before the record's groups.
		final EntityGroupSink sink = new EntityGroupSink(context, mText, "AcDbText", (byte)0);
		final OffsetGroupWriter writer = new OffsetGroupWriter(sink);
		try {
			write(writer, doc);
			// Switches the MTEXT to its own subclass before the record's groups are applied.
			mText.processString((short)100, "AcDbMText", context);
			boolean ended = false;
			// Only the groups after the first code 1 "Embedded Object" marker are applied; the
			// marker itself and every group before it are skipped.
			for (DxfGroupType g : (List<DxfGroupType>) xrecord.getGroups()) {
				if (!ended) {
					if (g.getCode() == 1 && "Embedded Object".equals(g.getValue())) {
						// the groups after this marker belong to the embedded MTEXT
						ended = true;
					}
				} else {
					g.applyTo(context, mText);
				}
			}
			// Completes the MTEXT once all groups are in. A DxfFileException from any step is
			// logged, and the rebuild then yields null.
			mText.finishRead(context);
		} catch (DxfFileException e) {
			Debug.error(e);
			return null;
		}

		return mText;
	}

	/** {@inheritDoc} */
	@Override
	public void addInfo(DxfDocument doc, Collection rv) {
		super.addInfo(doc, rv);
		rv.add(DxfGroup.create("infATTRIBtag", this.tag, 2));
		// With no flags, a single localized label is shown. Otherwise the set bits among 1, 2, 4
		// and 8 are joined with " / ", e.g. flags 5 gives the invisible and check labels. Bits
		// above 8 get no label.
		if (this.flags == 0) {
			rv.add(DxfGroup.create("infATTRIBflags", ResourceManager.getString("valNoFlags"), 70));
		} else {
			StringBuilder sb = new StringBuilder();
			if ((this.flags & 1) != 0) {
				sb.append(ResourceManager.getString("valATT_INVISIBLE"));
			}
			if ((this.flags & 2) != 0) {
				if (sb.length() > 0) {
					sb.append(" / ");
				}
				sb.append(ResourceManager.getString("valATT_FIXED"));
			}
			if ((this.flags & 4) != 0) {
				if (sb.length() > 0) {
					sb.append(" / ");
				}
				sb.append(ResourceManager.getString("valATT_CHECK"));
			}
			if ((this.flags & 8) != 0) {
				if (sb.length() > 0) {
					sb.append(" / ");
				}
				sb.append(ResourceManager.getString("valATT_PREDEFINED"));
			}
			rv.add(DxfGroup.create("infATTRIBflags", sb.toString(), 70));
		}
		rv.add(DxfGroup.create("infATTRIBfieldLength", new Integer(this.fieldLength), 73));
	}

	/**
	 * Group 74 is reported to the superclass as the flags group code.
	 */
	@Override
	protected final short getFlagsGroupCode() {
		return 74;
	}

	@Override
	public EntityType getEntityType() {
		return EntityVisitor2.ATTRIB;
	}

	@Override
	public String getDxfName() {
		return "ATTRIB";
	}

}
