package de.torrino.dxf.file;

import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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
import unnamed.Matrix4;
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
	 * Returns the font of a style, with its big font for the characters the font lacks, or the
	 * default font where it cannot be found; null without a font configuration. Also for MTEXT.
	 */
	static DxfFont styleFont(final DxfDocument document, final String styleName) {
		final DxfSTYLE style = document.getTables().getStyle((styleName != null) ? styleName : "STANDARD");
		final unnamed.FontConfig fonts = document.getFontConfig();
		if (fonts == null) {
			return null;
		}
		return (style != null) ? fonts.loadFont(style.getFontFileName(), style.getBigFontFileName()) : fonts.loadFont("txt.shx");
	}

	/**
	 * If a %% code for a character starts at index i of the text, appends the character and
	 * returns the index of the code's last letter, else returns -1: %%d degree, %%p plus-minus,
	 * %%c diameter, %%% percent, %%nnn the character with the code nnn. Also for MTEXT.
	 */
	static int appendSpecial(final String s, final int i, final StringBuilder part) {
		if (!s.startsWith("%%", i) || i + 2 >= s.length()) {
			return -1;
		}
		final int k = "dpc%".indexOf(Character.toLowerCase(s.charAt(i + 2)));
		if (k >= 0) {
			part.append("\u00b0\u00b1\u00f8%".charAt(k));
			return i + 2;
		}
		int end = i + 2;
		while (end < s.length() && end < i + 5 && Character.isDigit(s.charAt(end))) {
			end++;
		}
		if (end == i + 2) {
			return -1;
		}
		part.append((char) Integer.parseInt(s.substring(i + 2, end)));
		return end - 1;
	}

	/**
	 * Gives a run its underline and overline, for the length of its advance. Also for MTEXT.
	 */
	static EntityData decorate(final EntityData run, final boolean under, final boolean over) {
		final double w = run.getPosition().x;
		final double h = run.getHeight();
		if (under) {
			run.setShape(new Line2D.Double(0.0, -0.2 * h, w, -0.2 * h));
		}
		if (over) {
			run.setShape(new Line2D.Double(0.0, 1.2 * h, w, 1.2 * h));
		}
		return run;
	}

	/**
	 * Returns the transform of the object coordinate system, turning by the angle and scaling
	 * about the reference point and lifting the runs to its z. Also for MTEXT.
	 */
	static Transform4 placement(final Transform4 ocs, final Vector3d ref, final double angle, final double sx, final double sy) {
		final double c = Math.cos(angle);
		final double s = Math.sin(angle);
		return ocs.multiply(new Matrix4(c * sx, -s * sy, 0.0, ref.x - c * sx * ref.x + s * sy * ref.y,
		                                s * sx, c * sy, 0.0, ref.y - s * sx * ref.x - c * sy * ref.y,
		                                0.0, 0.0, 1.0, ref.z,
		                                0.0, 0.0, 0.0, 1.0));
	}

	/**
	 * Tells whether the text is aligned (3) or fit (5): it runs from the insertion point to the
	 * alignment point.
	 */
	private boolean isSpanned() {
		return (this.horizontalAlignment == 3 || this.horizontalAlignment == 5) && this.verticalAlignment == 0 && this.alignmentPoint != null;
	}

	/**
	 * Returns the point the text is justified at: the insertion point for left text on the base
	 * line and for aligned and fit text, else the alignment point.
	 */
	private Vector3d referencePoint() {
		final boolean left = this.horizontalAlignment == 0 && this.verticalAlignment == 0;
		return (left || isSpanned() || this.alignmentPoint == null) ? this.insertionPoint : this.alignmentPoint;
	}

	/**
	 * Returns the text as runs (split where %%u and %%o switch underlining and overlining),
	 * justified at its reference point.
	 */
	public EntityData[] resolveFonts(final DxfDocument document, final DxfFontLoadListener listener) {
		final EntityContext context = new EntityContext();
		context.font = styleFont(document, this.styleName);
		context.height = this.height;
		context.widthFactor = this.widthFactor;
		context.obliqueFactor = Math.tan(this.obliqueAngle);
		final List runs = new ArrayList();
		final StringBuilder part = new StringBuilder();
		boolean under = false;
		boolean over = false;
		double x = 0.0;
		for (int i = 0; i <= this.text.length(); i++) {
			final char code = this.text.startsWith("%%", i) && i + 2 < this.text.length() ? Character.toLowerCase(this.text.charAt(i + 2)) : 0;
			if (i == this.text.length() || code == 'u' || code == 'o') {
				if (part.length() > 0) {
					final EntityData run = decorate(new EntityData(part.toString(), context), under, over);
					run.moveTo(x, 0.0);
					x += run.getPosition().x;
					runs.add(run);
					part.setLength(0);
				}
				under ^= (code == 'u');
				over ^= (code == 'o');
				i += 2;
				continue;
			}
			final int end = appendSpecial(this.text, i, part);
			if (end >= 0) {
				i = end;
			} else {
				part.append(this.text.charAt(i));
			}
		}
		// Center (1) and middle (4) take half the advance, right (2) all of it; bottom (1) is the
		// descent below the base line, middle (2, and 4 without one) half the height, top (3) the
		// height.
		final double dx = (this.horizontalAlignment == 1 || this.horizontalAlignment == 4) ? 0.5 * x : (this.horizontalAlignment == 2) ? x : 0.0;
		double dy = 0.0;
		if (this.verticalAlignment == 1) {
			dy = -DxfMTEXT.getDefaultStartPath(context).y;
		} else if (this.verticalAlignment == 2 || (this.verticalAlignment == 0 && this.horizontalAlignment == 4)) {
			dy = 0.5 * this.height;
		} else if (this.verticalAlignment == 3) {
			dy = this.height;
		}
		final Vector3d ref = referencePoint();
		for (int i = 0; i < runs.size(); i++) {
			((EntityData) runs.get(i)).moveTo(ref.x - dx, ref.y - dy);
		}
		return (EntityData[]) runs.toArray(new EntityData[runs.size()]);
	}

	/**
	 * Returns the transform placing the runs in the drawing: turned by the rotation about the
	 * reference point, mirrored there for backward (flag 2) and upside down (flag 4) text; aligned
	 * and fit text turned and stretched to reach the alignment point, aligned text in both
	 * directions, fit text in its width.
	 */
	public Transform4 measure(final EntityData[] parts) {
		double angle = this.rotation;
		double sx = ((this.generationFlags & 2) != 0) ? -1.0 : 1.0;
		double sy = ((this.generationFlags & 4) != 0) ? -1.0 : 1.0;
		if (isSpanned()) {
			double length = 0.0;
			for (int i = 0; i < parts.length; i++) {
				length += parts[i].getPosition().x;
			}
			final double dx = this.alignmentPoint.x - this.insertionPoint.x;
			final double dy = this.alignmentPoint.y - this.insertionPoint.y;
			angle = Math.atan2(dy, dx);
			if (length > 0.0) {
				sx *= Math.hypot(dx, dy) / length;
				sy *= (this.horizontalAlignment == 3) ? Math.abs(sx) : 1.0;
			}
		}
		return placement(applyOcs(Transform4.IDENTITY), referencePoint(), angle, sx, sy);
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
