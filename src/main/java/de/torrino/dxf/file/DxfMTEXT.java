package de.torrino.dxf.file;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import de.torrino.dxf.fonts.DxfFontLoadListener;
import de.torrino.util.debug.Debug;

import unnamed.AbstractDrawSink;
import unnamed.BoundingBox;
import unnamed.Bounds;
import unnamed.CodePage;
import unnamed.DxfColor;
import unnamed.DxfDocument;
import unnamed.DxfGroup;
import unnamed.DxfVersion;
import unnamed.EntityContext;
import unnamed.EntityData;
import unnamed.EntityType;
import unnamed.EntityVisitor;
import unnamed.Extent;
import unnamed.FontNameResolver;
import unnamed.FontRef;
import unnamed.FontSpec;
import unnamed.FormatException;
import unnamed.MTextBlock;
import unnamed.ParagraphFormat;
import unnamed.Point2D2;
import unnamed.ReadContext;
import unnamed.ShapeGroup;
import unnamed.Sink;
import unnamed.StackedFraction;
import unnamed.TextSegment;
import unnamed.TextStyle;
import unnamed.Transform4;
import unnamed.Vector3d;

/**
 * Multi-line text (MTEXT). The text holds the MTEXT format codes; texts longer than 250
 * characters come in groups 3 before the last part in group 1.
 */
public class DxfMTEXT extends DxfEntity implements FontNameResolver, TextStyle {

	/** The text parts read from groups 3, then group 1. */
	private final StringBuilder text = new StringBuilder();

	/** The name of the text style (group 7). */
	private String styleName;

	/** The insertion point (groups 10, 20, 30). */
	private final Vector3d insertionPoint = new Vector3d();

	/** The direction of the x axis (groups 11, 21, 31), <code>null</code> if not given. */
	private Vector3d xAxis;

	/** The nominal text height (group 40). */
	private double height = 1.0;

	/** The reference rectangle width (group 41), 0 for no wrapping. */
	private double width;

	/** The line spacing factor (group 44). */
	private double lineSpacing = 1.0;

	/** The rotation in radians (group 50). */
	private double rotation;

	/** The attachment point (group 71): 1 top left ... 9 bottom right. */
	private short attachment = 1;

	/** The drawing direction (group 72): 1 left to right, 3 top to bottom, 5 by style. */
	private short direction = 1;

	/** The line spacing style (group 73). */
	private short lineSpacingStyle = 1;

	public DxfMTEXT() {
	}

	@Override
	protected boolean acceptEntity(final DxfVersion version) {
		return version.isAtLeast(DxfVersion.R13);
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
			if (this.xAxis == null) {
				this.xAxis = new Vector3d(1.0, 0.0, 0.0);
			}
			setCoordinate(this.xAxis, code / 10, value);
			return true;
		case 40:
			this.height = value;
			return true;
		case 41:
			this.width = value;
			return true;
		case 44:
			this.lineSpacing = value;
			return true;
		case 50:
			this.rotation = Math.toRadians(value);
			return true;
		}
		return super.processDouble(code, value, context);
	}

	@Override
	public boolean processShort(final short code, final short value, final ReadContext context) {
		switch (code) {
		case 71:
			this.attachment = value;
			return true;
		case 72:
			this.direction = value;
			return true;
		case 73:
			this.lineSpacingStyle = value;
			return true;
		}
		return super.processShort(code, value, context);
	}

	@Override
	public boolean processString(final short code, final String value, final ReadContext context) {
		switch (code) {
		case 1:
		case 3:
			this.text.append(value);
			return true;
		case 7:
			this.styleName = value;
			return true;
		}
		return super.processString(code, value, context);
	}

	// /////////////////////////////////////////////
	// PROPERTIES
	// /////////////////////////////////////////////

	/**
	 * Returns the text with its format codes.
	 */
	public final String getText() {
		return this.text.toString();
	}

	public final String getStyleName() {
		return this.styleName;
	}

	public final Vector3d getInsertionPoint() {
		return this.insertionPoint;
	}

	public final double getHeight() {
		return this.height;
	}

	public final double getWidth() {
		return this.width;
	}

	public final double getLineSpacing() {
		return this.lineSpacing;
	}

	public final short getLineSpacingStyle() {
		return this.lineSpacingStyle;
	}

	public final short getAttachment() {
		return this.attachment;
	}

	/**
	 * Returns the drawing direction (group 72): 1 left to right, 3 top to bottom.
	 */
	public final short getDirection() {
		return this.direction;
	}

	/**
	 * Returns the rotation in radians: the angle of the x axis direction if given, else group 50.
	 */
	public final double getRotation() {
		if (this.xAxis != null && (this.xAxis.x != 0.0 || this.xAxis.y != 0.0)) {
			return Math.atan2(this.xAxis.y, this.xAxis.x);
		}
		return this.rotation;
	}

	/**
	 * Returns the scale of the line advance: the line spacing factor (group 44).
	 */
	public final double getScale() {
		return this.lineSpacing;
	}

	/**
	 * Parses a number of a format code, like the "1.5" of "\H1.5;".
	 *
	 * @throws NumberFormatException if the text is no number
	 */
	public static double parseNumber(final String s) {
		return Double.parseDouble(s.trim());
	}

	/**
	 * Returns the smallest reference width, relative to the scale, for which lines are wrapped
	 * (a width of 0 means no wrapping).
	 */
	public static double getMinimumWrapWidth() {
		return 1.0E-4;
	}

	/**
	 * Returns the default advance from one line to the next in the state of the context: the line
	 * feed of the font, downwards (5/3 of the text height without a font); for vertical text the
	 * step from one column to the next.
	 */
	public static Bounds getDefaultBounds(final EntityContext context) {
		final double h = context.height * context.textScale;
		if (context.vertical) {
			return new Bounds((context.font != null) ? context.font.scaleWidth(h) : h, 0.0);
		}
		return new Bounds(0.0, (context.font != null) ? context.font.scaleHeight(h) : -h * 5.0 / 3.0);
	}

	/**
	 * Returns the default descent of a line (upwards positive): how far the characters reach below
	 * the base line.
	 */
	public static Bounds getDefaultStartPath(final EntityContext context) {
		final double h = context.height * context.textScale;
		return new Bounds(0.0, (context.font != null) ? context.font.getDescent(h) : 0.0);
	}

	/**
	 * Returns the default ascent of a line: how far the characters reach above the base line.
	 */
	public static Bounds getDefaultEndPath(final EntityContext context) {
		final double h = context.height * context.textScale;
		return new Bounds(0.0, (context.font != null) ? context.font.getCharSpacing(h) : h);
	}

	/**
	 * Returns the default gap between the descent of a line and the ascent of the next one; ascent,
	 * descent and gap add up to the line advance.
	 */
	public static Bounds getDefaultOtherPath(final EntityContext context) {
		final double h = context.height * context.textScale;
		return new Bounds(0.0, (context.font != null) ? context.font.getLineAdvance(h) : h * 2.0 / 3.0);
	}

	/**
	 * Returns the extent of an empty line at the origin: from the descent to the ascent.
	 */
	public static Extent getDefaultExtent(final EntityContext context) {
		final BoundingBox box = new BoundingBox();
		box.add(0.0, -getDefaultStartPath(context).y, 0.0);
		box.add(0.0, getDefaultEndPath(context).y, 0.0);
		return box;
	}

	@Override
	public String getDxfName() {
		return "MTEXT";
	}

	@Override
	public EntityType getEntityType() {
		return EntityVisitor.MTEXT_TYPE;
	}

	@Override
	public String getSubclassMarker() {
		return "AcDbMText";
	}

	@Override
	public void accept(final EntityVisitor visitor, final DxfDocument document, final Object data) {
		visitor.visitMtext(this, document, data);
	}

	// /////////////////////////////////////////////
	// GEOMETRY
	// /////////////////////////////////////////////

	/**
	 * Adds the insertion point and, with a reference width, the far corner of the first line.
	 */
	@Override
	public void draw(final Sink sink, final Transform4 transform, final DxfDocument document) {
		final Transform4 t = applyOcs(transform);
		sink.add(t.transformPoint(this.insertionPoint));
		if (this.width > 0.0) {
			final double r = getRotation();
			sink.add(t.transformPoint(new Vector3d(this.insertionPoint.x + this.width * Math.cos(r),
			                                       this.insertionPoint.y + this.width * Math.sin(r),
			                                       this.insertionPoint.z)));
		}
	}

	public FontRef loadFont(final DxfDocument document, final DxfFontLoadListener listener) {
		return new FontRef(this, document, listener);
	}

	public String fontName(final CodePage codePage) {
		return DxfTEXT.styleGroupName(this.styleName, codePage);
	}

	/**
	 * Returns the runs of the text laid out by its format codes, placed at its insertion point by
	 * its attachment point.
	 */
	public EntityData[] resolveFonts(final DxfDocument document, final DxfFontLoadListener listener) {
		EntityContext context = new EntityContext();
		context.font = DxfTEXT.styleFont(document, this.styleName);
		context.height = this.height;
		context.vertical = (this.direction == 3);
		// The column of the attachment point aligns the lines left, centered or right, the row
		// puts the top, middle or bottom of the text at the insertion point.
		final int column = Math.floorMod(this.attachment - 1, 3);
		final int row = Math.floorMod(this.attachment - 1, 9) / 3;
		// The format codes split the text: \P starts a paragraph (MTextBlock), \t and ^I go to the
		// next tab stop (TabbedLine), \p...; sets the paragraph format, \S...; stacks a fraction
		// (StackedFraction); \C, \H, \A, \f, \F, \L and \O change the state of the runs after
		// them until the } of their group; other codes are left out.
		final List blocks = new ArrayList();
		ParagraphFormat format = new ParagraphFormat(this.width);
		format.setAlignment((column == 0) ? 1 : (column == 1) ? 0 : 2);
		MTextBlock block = new MTextBlock(format, context, this);
		blocks.add(block);
		final String s = getText();
		// In a paragraph with tabs each part between tabs goes into a group of its own (cell) in
		// one tabbed line.
		boolean tabs = hasTab(s, 0);
		ShapeGroup cell = null;
		final LinkedList groups = new LinkedList();
		boolean under = false;
		boolean over = false;
		final StringBuilder part = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			final int special = DxfTEXT.appendSpecial(s, i, part);
			if (special >= 0) {
				i = special;
				continue;
			} else if (c == '^' && i + 1 < s.length() && s.charAt(i + 1) == 'I') {
				c = '\t';
				i++;
			} else if (c == '\\' && i + 1 < s.length()) {
				c = s.charAt(++i);
				final int end = s.indexOf(';', i);
				if (c == 'P') {
					cell = addRun(block, cell, tabs, context, part, under, over);
					block = new MTextBlock(format, context, this);
					blocks.add(block);
					tabs = hasTab(s, i + 1);
					cell = null;
					continue;
				} else if (c == 'p' && end > 0) {
					format = new ParagraphFormat(s.substring(i + 1, end), format, this.height);
					block.setFormat(format);
					i = end;
					continue;
				} else if ("CHAfFS".indexOf(c) >= 0 && end > 0) {
					cell = addRun(block, cell, tabs, context, part, under, over);
					final String value = s.substring(i + 1, end);
					i = end;
					if (c == 'S') {
						// The parts are half the text height: '#' stacks them within it.
						final EntityContext fraction = new EntityContext(context);
						fraction.textScale = 0.5;
						try {
							cell = addNode(block, cell, tabs, context, new StackedFraction(value, fraction));
						} catch (final FormatException e) {
							part.append(value);
						}
						continue;
					}
					// The runs before keep their state.
					context = new EntityContext(context);
					try {
						if (c == 'C') {
							context.color = DxfColor.fromIndex((short) parseNumber(value));
						} else if (c == 'H') {
							context.height = value.endsWith("x") ? context.height * parseNumber(value.substring(0, value.length() - 1)) : parseNumber(value);
						} else if (c == 'A') {
							context.alignmentMode = (int) parseNumber(value);
						} else if (document.getFontConfig() != null) {
							final String name = (c == 'f') ? new FontSpec(value).name : value.split("\\|")[0];
							context.font = document.getFontConfig().loadFont((name.indexOf('.') < 0) ? name + ".shx" : name);
						}
					} catch (final NumberFormatException e) {
						Debug.d(e);
					}
					continue;
				} else if ("cQTW".indexOf(c) >= 0 && end > 0) {
					i = end;
					continue;
				} else if ("LlOo".indexOf(c) >= 0) {
					cell = addRun(block, cell, tabs, context, part, under, over);
					under = (c == 'L') || (under && c != 'l');
					over = (c == 'O') || (over && c != 'o');
					continue;
				} else if ("KkN".indexOf(c) >= 0) {
					continue;
				}
				c = (c == 't') ? '\t' : (c == '~') ? ' ' : c;
			} else if (c == '{' || c == '}') {
				// A group keeps the state it started with for the text after it.
				cell = addRun(block, cell, tabs, context, part, under, over);
				if (c == '{') {
					groups.push(new Object[] {context, Boolean.valueOf(under), Boolean.valueOf(over)});
				} else if (!groups.isEmpty()) {
					final Object[] state = (Object[]) groups.pop();
					context = (EntityContext) state[0];
					under = ((Boolean) state[1]).booleanValue();
					over = ((Boolean) state[2]).booleanValue();
				}
				continue;
			}
			if (c != '\t') {
				part.append(c);
				continue;
			}
			// A tab at the start of the line leaves the first cell empty.
			cell = addRun(block, cell, true, context, part, under, over);
			cell = nextCell(block, (cell != null) ? cell : nextCell(block, null, context), context);
		}
		addRun(block, cell, tabs, context, part, under, over);
		// The paragraphs follow each other downwards from the first base line.
		final Point2D2 pen = new Point2D2();
		final List runs = new ArrayList();
		for (int i = 0; i < blocks.size(); i++) {
			block = (MTextBlock) blocks.get(i);
			block.setGlyphAdvance(pen, 1.0);
			block.collectInto(runs);
		}
		// The box of the characters, without under- and overlines.
		final BoundingBox box = new BoundingBox();
		for (int i = 0; i < runs.size(); i++) {
			final EntityData run = (EntityData) runs.get(i);
			final EntityData characters = new EntityData(run.getText(), run.getContext());
			characters.moveTo(run.getOrigin().x, run.getOrigin().y);
			box.add(characters.getBounds());
		}
		final double dx = (this.width > 0.0) ? -0.5 * column * this.width : 0.0;
		final double dy = !box.isValid() ? 0.0 : (row == 0) ? -box.getMax().y : (row == 1) ? -box.getCenter().y : -box.getMin().y;
		for (int i = 0; i < runs.size(); i++) {
			((EntityData) runs.get(i)).moveTo(this.insertionPoint.x + dx, this.insertionPoint.y + dy);
		}
		return (EntityData[]) runs.toArray(new EntityData[runs.size()]);
	}

	/**
	 * Tells whether the paragraph starting at index i of the text has a tab.
	 */
	private static boolean hasTab(final String s, final int i) {
		final int end = s.indexOf("\\P", i);
		final String paragraph = s.substring(i, (end < 0) ? s.length() : end);
		return paragraph.indexOf('\t') >= 0 || paragraph.indexOf("^I") >= 0 || paragraph.indexOf("\\t") >= 0;
	}

	/**
	 * Adds the next cell to the tabbed line of the paragraph, opening the line with the first one.
	 */
	private static ShapeGroup nextCell(final MTextBlock block, final ShapeGroup cell, final EntityContext context) {
		if (cell == null) {
			block.startOverride(context);
		}
		final ShapeGroup next = new ShapeGroup(true, false, context);
		block.addNode(context, next);
		return next;
	}

	/**
	 * Adds a part to the cell, or to the paragraph if it has no tabs; the first part of a paragraph
	 * with tabs opens its tabbed line.
	 *
	 * @return the cell
	 */
	private static ShapeGroup addNode(final MTextBlock block, ShapeGroup cell, final boolean tabs, final EntityContext context,
	                                  final AbstractDrawSink node) {
		if (tabs && cell == null) {
			cell = nextCell(block, null, context);
		}
		if (cell != null) {
			cell.addChild(node);
		} else {
			block.addNode(context, node);
		}
		return cell;
	}

	/**
	 * Adds the text of the buffer as a run in the state of the context, and clears the buffer.
	 *
	 * @return the cell
	 */
	private static ShapeGroup addRun(final MTextBlock block, final ShapeGroup cell, final boolean tabs, final EntityContext context,
	                                 final StringBuilder part, final boolean under, final boolean over) {
		if (part.length() == 0) {
			return cell;
		}
		final EntityData run = DxfTEXT.decorate(new EntityData(part.toString(), context), under, over);
		part.setLength(0);
		return addNode(block, cell, tabs, context, new TextSegment(run));
	}

	/**
	 * Returns the transform placing the runs in the drawing: turned by the rotation about the
	 * insertion point.
	 */
	public Transform4 measure(final EntityData[] parts) {
		return DxfTEXT.placement(applyOcs(Transform4.IDENTITY), this.insertionPoint, getRotation(), 1.0, 1.0);
	}

	@Override
	public void addInfo(final DxfDocument document, final Collection groups) {
		super.addInfo(document, groups);
		groups.add(DxfGroup.create("infMTEXTtext", getText(), 1));
		groups.add(DxfGroup.createPoint3("infMTEXTinsertionPoint", this.insertionPoint, 10));
		groups.add(DxfGroup.createDouble("infMTEXTheight", this.height, 40));
		groups.add(DxfGroup.createDouble("infMTEXTwidth", this.width, 41));
		groups.add(DxfGroup.createInt("infMTEXTattachment", this.attachment, 71));
		if (this.styleName != null) {
			groups.add(DxfGroup.create("infMTEXTstyle", this.styleName, 7));
		}
	}
}
