package de.torrino.dxf.file;

import java.util.Collection;

import de.torrino.dxf.fonts.DxfFont;
import de.torrino.dxf.fonts.DxfFontLoadListener;

import unnamed.Bounds;
import unnamed.CodePage;
import unnamed.DxfDocument;
import unnamed.DxfGroup;
import unnamed.DxfVersion;
import unnamed.EntityContext;
import unnamed.EntityData;
import unnamed.EntityType;
import unnamed.EntityVisitor2;
import unnamed.FontNameResolver;
import unnamed.FontRef;
import unnamed.OffsetGroupWriter;
import unnamed.ReadContext;
import unnamed.Sink;
import unnamed.TextStyle;
import unnamed.Transform4;
import unnamed.Vector3d;

/**
 * A single line of text (TEXT), and the base of the attributes.
 */
public class DxfTEXT extends DxfEntity implements FontNameResolver, TextStyle {

	/** The text (group 1). */
	protected String text = "";

	/** The name of the text style (group 7). */
	protected String styleName;

	/** The first alignment point (groups 10, 20, 30). */
	protected final Vector3d insertionPoint = new Vector3d();

	/** The second alignment point (groups 11, 21, 31), <code>null</code> if not given. */
	protected Vector3d alignmentPoint;

	/** The text height (group 40). */
	protected double height = 1.0;

	/** The relative x scale factor (group 41). */
	protected double widthFactor = 1.0;

	/** The rotation in radians (group 50, read in degrees). */
	protected double rotation;

	/** The oblique angle in radians (group 51, read in degrees). */
	protected double obliqueAngle;

	/** The generation flags (group 71): 2 backward, 4 upside down. */
	protected short generationFlags;

	/** The horizontal justification (group 72). */
	protected short horizontalAlignment;

	/** The vertical justification (group 73 for TEXT, see {@link #getFlagsGroupCode()}). */
	protected short verticalAlignment;

	public DxfTEXT() {
	}

	/**
	 * The version filter accepts TEXT for every version.
	 */
	@Override
	protected boolean acceptEntity(final DxfVersion version) {
		return true;
	}

	// /////////////////////////////////////////////
	// READING
	// /////////////////////////////////////////////

	@Override
	public boolean processDouble(final short code, final double value, final ReadContext context) {
		switch (code) {
		case 10:
		case 20:
		case 30:
			setCoordinate(this.insertionPoint, code / 10, value);
			return true;
		case 11:
		case 21:
		case 31:
			if (this.alignmentPoint == null) {
				this.alignmentPoint = new Vector3d();
			}
			setCoordinate(this.alignmentPoint, code / 10, value);
			return true;
		case 40:
			this.height = value;
			return true;
		case 41:
			this.widthFactor = value;
			return true;
		case 50:
			this.rotation = Math.toRadians(value);
			return true;
		case 51:
			this.obliqueAngle = Math.toRadians(value);
			return true;
		}
		return super.processDouble(code, value, context);
	}

	@Override
	public boolean processShort(final short code, final short value, final ReadContext context) {
		if (code == getFlagsGroupCode()) {
			this.verticalAlignment = value;
			return true;
		}
		switch (code) {
		case 71:
			this.generationFlags = value;
			return true;
		case 72:
			this.horizontalAlignment = value;
			return true;
		}
		return super.processShort(code, value, context);
	}

	@Override
	public boolean processString(final short code, final String value, final ReadContext context) {
		switch (code) {
		case 1:
			this.text = value;
			return true;
		case 7:
			this.styleName = value;
			return true;
		}
		return super.processString(code, value, context);
	}

	/**
	 * Returns the code of the group holding the vertical justification: 73 for TEXT.
	 */
	protected short getFlagsGroupCode() {
		return 73;
	}

	// /////////////////////////////////////////////
	// PROPERTIES
	// /////////////////////////////////////////////

	public String getText() {
		return this.text;
	}

	public final void setText(final String text) {
		this.text = text;
	}

	public final String getStyleName() {
		return this.styleName;
	}

	public final Vector3d getInsertionPoint() {
		return this.insertionPoint;
	}

	public final void setInsertionPoint(final Vector3d point) {
		this.insertionPoint.set(point);
	}

	/**
	 * Returns the second alignment point, or <code>null</code> if the file gives none.
	 */
	public final Vector3d getAlignmentPoint() {
		return this.alignmentPoint;
	}

	public final double getHeight() {
		return this.height;
	}

	public final void setHeight(final double height) {
		this.height = height;
	}

	public final double getWidthFactor() {
		return this.widthFactor;
	}

	public final double getRotation() {
		return this.rotation;
	}

	public final double getObliqueAngle() {
		return this.obliqueAngle;
	}

	public final short getGenerationFlags() {
		return this.generationFlags;
	}

	public final short getHorizontalAlignment() {
		return this.horizontalAlignment;
	}

	public final short getVerticalAlignment() {
		return this.verticalAlignment;
	}

	@Override
	public String getDxfName() {
		return "TEXT";
	}

	@Override
	public EntityType getEntityType() {
		return EntityVisitor2.TEXT;
	}

	@Override
	public String getSubclassMarker() {
		return "AcDbText";
	}

	@Override
	public void accept(final EntityVisitor2 visitor, final DxfDocument document, final Object data) {
		visitor.visit(this, document, data);
	}

	// /////////////////////////////////////////////
	// GEOMETRY
	// /////////////////////////////////////////////

	/**
	 * Adds the alignment points (in the object coordinate system of the entity) to the sink.
	 */
	@Override
	public void draw(final Sink sink, final Transform4 transform, final DxfDocument document) {
		final Transform4 t = applyOcs(transform);
		sink.add(t.transformPoint(this.insertionPoint));
		if (this.alignmentPoint != null) {
			sink.add(t.transformPoint(this.alignmentPoint));
		}
	}

	/**
	 * Returns the text with the fonts of its style.
	 */
	public FontRef loadFont(final DxfDocument document, final DxfFontLoadListener listener) {
		return new FontRef(this, document, listener);
	}

	/**
	 * Returns the name of the group holding the text shapes of the style.
	 */
	public String fontName(final CodePage codePage) {
		return styleGroupName(this.styleName, codePage);
	}

	/**
	 * Returns the name of the group of a style's text shapes, also for MTEXT.
	 */
	static String styleGroupName(final String styleName, final CodePage codePage) {
		final String style = (styleName == null) ? "STANDARD" : styleName.toUpperCase();
		return (codePage == null) ? style : style + '/' + codePage.getName();
	}

	/**
	 * Returns the font of a style, or the default font where it cannot be found; null without a
	 * font configuration. Also for MTEXT.
	 */
	static DxfFont styleFont(final DxfDocument document, final String styleName) {
		final DxfSTYLE style = document.getTables().getStyle((styleName != null) ? styleName : "STANDARD");
		final unnamed.FontConfig fonts = document.getFontConfig();
		return (fonts != null) ? fonts.loadFont((style != null) ? style.getFontFileName() : "txt.shx") : null;
	}

	/**
	 * Returns the text as one run placed at its insertion point.
	 */
	public EntityData[] resolveFonts(final DxfDocument document, final DxfFontLoadListener listener) {
		final EntityContext context = new EntityContext();
		context.font = styleFont(document, this.styleName);
		context.height = this.height;
		context.widthFactor = this.widthFactor;
		context.obliqueFactor = Math.tan(this.obliqueAngle);
		context.alignment = this.horizontalAlignment;
		context.alignmentMode = this.verticalAlignment;
		final EntityData run = new EntityData(this.text, context);
		run.moveTo(this.insertionPoint.x, this.insertionPoint.y);
		return new EntityData[] {run};
	}

	/**
	 * Returns the transform placing the runs in the drawing.
	 */
	public Transform4 measure(final EntityData[] parts) {
		// The runs are already at the insertion point; what is left is the object coordinate system.
		return applyOcs(Transform4.IDENTITY);
	}

	// /////////////////////////////////////////////
	// INFO AND WRITING
	// /////////////////////////////////////////////

	@Override
	public void addInfo(final DxfDocument document, final Collection groups) {
		super.addInfo(document, groups);
		groups.add(DxfGroup.create("infTEXTtext", this.text, 1));
		groups.add(DxfGroup.createPoint3("infTEXTinsertionPoint", this.insertionPoint, 10));
		groups.add(DxfGroup.createDouble("infTEXTheight", this.height, 40));
		groups.add(DxfGroup.createDouble("infTEXTrotation", Math.toDegrees(this.rotation), 50));
		if (this.styleName != null) {
			groups.add(DxfGroup.create("infTEXTstyle", this.styleName, 7));
		}
	}

	@Override
	public void write(final OffsetGroupWriter w, final DxfDocument d) {
		writeHeader(w, d, true);
		w.writePoint(10, this.insertionPoint);
		w.writeDouble(40, this.height);
		w.writeString(1, this.text);
		w.writeAngleDegrees(50, this.rotation, 0.0);
		w.writeDoubleIfChanged(41, this.widthFactor, 1.0);
		w.writeAngleDegrees(51, this.obliqueAngle, 0.0);
		if (this.styleName != null) {
			w.writeStringIfChanged(7, this.styleName, "STANDARD");
		}
		w.writeIntIfChanged(71, this.generationFlags, 0);
		w.writeIntIfChanged(72, this.horizontalAlignment, 0);
		if (this.alignmentPoint != null) {
			w.writePoint(11, this.alignmentPoint);
		}
		writeExtrusion(w);
		if (d.hasSubclassMarkers()) {
			writeSubclassMarker(w, "AcDbText");
		}
		w.writeIntIfChanged(getFlagsGroupCode(), this.verticalAlignment, 0);
		writeTrailer(w, d);
	}
}
