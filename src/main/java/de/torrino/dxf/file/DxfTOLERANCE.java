/*
 * Holds a TOLERANCE entity read from DXF groups. processDouble fills the insertion point from
 * codes 10/20/30 and the x axis from 11/21/31, and processString takes the frame text (1) and the
 * dimension style name (3). Any other code falls through to DxfEntity. The entity is accepted only
 * from R13 on, is drawn as its transformed insertion point, and reports its text, point and style
 * as info groups.
 */
package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.DxfDocument;
import unnamed.DxfGroup;
import unnamed.DxfVersion;
import unnamed.EntityType;
import unnamed.EntityVisitor;
import unnamed.ReadContext;
import unnamed.Sink;
import unnamed.Transform4;
import unnamed.Vector3d;

/**
 * A geometric tolerance (TOLERANCE): a feature control frame given as formatted text.
 */
public class DxfTOLERANCE extends DxfEntity {

	/** The name of the dimension style (group 3). */
	private String dimStyleName;

	/** The insertion point (groups 10, 20, 30). */
	private final Vector3d insertionPoint = new Vector3d();

	/** The direction of the x axis (groups 11, 21, 31). */
	private final Vector3d xAxis = new Vector3d(1.0, 0.0, 0.0);

	/** The text holding the frame (group 1). */
	private String text = "";

	public DxfTOLERANCE() {
	}

	@Override
	protected boolean acceptEntity(final DxfVersion version) {
		// Files older than R13 yield no TOLERANCE entity.
		return version.isAtLeast(DxfVersion.R13);
	}

	@Override
	public boolean processDouble(final short code, final double value, final ReadContext context) {
		switch (code) {
		case 10:
		case 20:
		case 30:
			// Integer division maps 10, 20 and 30 to 1, 2 and 3, the coordinate index
			// setCoordinate receives.
			setCoordinate(this.insertionPoint, code / 10, value);
			return true;
		case 11:
		case 21:
		case 31:
			// Likewise 11, 21 and 31 divide to 1, 2 and 3 for the x axis.
			setCoordinate(this.xAxis, code / 10, value);
			return true;
		}
		return super.processDouble(code, value, context);
	}

	@Override
	public boolean processString(final short code, final String value, final ReadContext context) {
		switch (code) {
		case 1:
			this.text = value;
			return true;
		case 3:
			this.dimStyleName = value;
			return true;
		}
		return super.processString(code, value, context);
	}

	public final String getDimStyleName() {
		return this.dimStyleName;
	}

	public final Vector3d getInsertionPoint() {
		// Returns the field itself, so a caller changing the vector changes the entity.
		return this.insertionPoint;
	}

	public final Vector3d getXAxis() {
		return this.xAxis;
	}

	public final String getText() {
		return this.text;
	}

	@Override
	public String getDxfName() {
		return "TOLERANCE";
	}

	@Override
	public EntityType getEntityType() {
		return EntityVisitor.TOLERANCE_TYPE;
	}

	@Override
	public String getSubclassMarker() {
		return "AcDbFcf";
	}

	@Override
	public void accept(final EntityVisitor visitor, final DxfDocument document, final Object data) {
		visitor.visitTolerance(this, document, data);
	}

	@Override
	public void draw(final Sink sink, final Transform4 transform, final DxfDocument document) {
		// Only the insertion point reaches the sink; the frame text is not drawn here.
		sink.add(transform.transformPoint(this.insertionPoint));
	}

	@Override
	public void addInfo(final DxfDocument document, final Collection groups) {
		super.addInfo(document, groups);
		groups.add(DxfGroup.create("infTOLERANCEtext", this.text, 1));
		groups.add(DxfGroup.createPoint3("infTOLERANCEinsertionPoint", this.insertionPoint, 10));
		// dimStyleName stays null until group 3 is read, while text starts as "", so only the
		// style group can be missing.
		if (this.dimStyleName != null) {
			groups.add(DxfGroup.create("infTOLERANCEdimStyle", this.dimStyleName, 3));
		}
	}
}
