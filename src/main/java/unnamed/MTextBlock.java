package unnamed;

import de.torrino.dxf.file.DxfMTEXT;
import de.torrino.util.debug.Debug;

import java.util.ListIterator;

/**
 * A paragraph of text lines, laid out according to its paragraph format.
 */
public final class MTextBlock extends ShapeGroup {
	private final DxfMTEXT source;
	/** Paragraph format. */
	private ParagraphFormat format;
	/** The currently open line / text segment. */
	private MTextEntity line;
	/** Override block; if set, nodes are added here. */
	private ShapeGroup override;

	/**
	 * The constructor.
	 *
	 * @param format  paragraph format.
	 * @param context the initial context.
	 * @param mtext   the MTEXT source
	 */
	public MTextBlock(final ParagraphFormat format, final EntityContext context, final DxfMTEXT mtext) {
		// Paragraph alignment code 0 selects centerAlignment, 2 selects fitAlignment, and every
		// other code selects leftAlignment. setFormat does not change this choice later.
		super(rightSide, bottomSide, format.getAlignment() == 0 ? centerAlignment : format.getAlignment() == 2 ? fitAlignment : leftAlignment);
		this.format = format;
		this.line = new MTextEntity(context, mtext, (byte) 0);
		this.source = mtext;
		// The first line is created at once, so text added straight after construction has a line
		// to go into.
		addChild(line);
	}

	/**
	 * Appends some text.
	 *
	 * @param context     the current context.
	 * @param currentText the string buffer to append, will be cleared.
	 */
	public final void appendText(EntityContext context, final StringBuilder currentText) {
		// An empty buffer adds no segment. Clearing the buffer afterwards keeps the same text from
		// being added twice.
		if (currentText.length() > 0) {
			addNode(context, new TextSegment(new EntityData(currentText.toString(), context)));
			currentText.setLength(0);
		}
	}

	/**
	 * Adds a node.
	 *
	 * @param context the current context.
	 * @param node    the node to add.
	 */
	public final void addNode(EntityContext context, final AbstractDrawSink node) {
		// While an override is open, all nodes go into it. They do not go into the line until
		// clear() is called.
		if (override != null) {
			override.addChild(node);
			return;
		}
		// After clear(), the next line is created only when a node arrives. This way no empty line
		// is added as a child.
		if (line == null) {
			line = createLine(context);
			super.addChild(line);
		}

		line.addChild(node);
	}

	private MTextEntity createLine(EntityContext context) {
		return new MTextEntity(context, source, (byte) 0);
	}

	/**
	 * Clears current line data.
	 */
	public final void clear() {
		// Only the references are dropped, and lines already added remain children. The next
		// addNode starts a new line.
		line = null;
		override = null;
	}

	/**
	 * Starts an override block.
	 *
	 * @param context current context
	 */
	public final void startOverride(EntityContext context) {
		// The override is nested inside the current line, which is created first if clear() left
		// none.
		this.override = new TabbedLine(format, context);
		if (line == null) {
			line = createLine(context);
			addChild(line);
		}
		this.line.addChild(override);
	}

	@Override
	public final void setGlyphAdvance(Point2D2 delta, final double scale) {
		// Space before moves the pen down, so y decreases downwards.
		delta.translate(0, -format.getSpaceBefore());
		boolean wrap;
		double wrapAt = 0.0;
		// Wrapping applies only when the scaled width is above DxfMTEXT.getMinimumWrapWidth(). Otherwise wrapAt
		// stays 0.0.
		if (wrap = (format.getWidth() / scale) > DxfMTEXT.getMinimumWrapWidth()) {
			// This is the right wrap edge. For example, width 100, right indent 5 and pen x 10
			// give 105.
			wrapAt = (format.getWidth() - format.getRightIndent() + delta.x);
		}
		boolean first = true;
		final Point2D2 pen = new Point2D2();
		for (ListIterator iterator = children.listIterator(); iterator.hasNext(); ) {
			double curr;
			// Only the first child starts at the text start, which is the left indent plus the
			// first-line indent. Later children start at the left indent.
			if (first) {
				first = false;
				curr = (delta.x + format.getTextStart());
			} else curr = (delta.x + format.getLeftIndent());
			pen.setLocation(curr, delta.y);
			Point2D2 penBefore = new Point2D2(pen);
			AbstractDrawSink node = (AbstractDrawSink) iterator.next();
			node.setGlyphAdvance(pen, scale);
			Extent b = node.createRow(1);
			if (b.isValid()) {
				if (wrap) {
					// Here getLeft() holds the larger coordinates, so left minus right is the row
					// width.
					if (b.getLeft().x - b.getRight().x > wrapAt - curr) {
						// The first part replaces the node and the rest is inserted after it.
						// Stepping back makes the rest the next child, so it can be split again.
						VertexPair split = node.createSegment(wrapAt - curr);
						if (split != null) {
							node = (AbstractDrawSink) split.first;
							iterator.set(node);
							b = node.createRow(1);
							iterator.add(split.second);
							iterator.previous();
						}
					}
				}
				switch (format.getAlignment()) {
					case 0 : {
						// Centers the row between its start and wrapAt.
						node.moveTo(0.5 * (wrapAt + penBefore.x) - b.getCenter().x, 0);
						break;
					}
					case 1 : {
						node.moveTo(curr - b.getRight().x, 0);
						break;
					}
					case 2 : {
						node.moveTo(wrapAt - b.getLeft().x, 0);
						break;
					}
					case 3 : {
						// newBuffer gives the total width of the blanks. Blanks are scaled so that
						// they also take up the leftover space. For example, blanks 4 wide with 2
						// left over give a factor of 1.5.
						Bounds blanks = node.newBuffer();
						if (blanks.x > 0) {
							node.beginPath(new Bounds((blanks.x + wrapAt - b.getLeft().x) / blanks.x, 0));
							// The node is laid out again from the start pen so the widened blanks
							// take effect.
							pen.setLocation(penBefore.x, penBefore.y);
							node.setGlyphAdvance(pen, scale);
						}
						break;
					}
					case 4 : {
						node.endPath(new Bounds((wrapAt - penBefore.x) / b.getSize().x, 0));
						break;
					}
					default: {
						Debug.c("Unknown paragraph alignment: %0", new Integer(format.getAlignment()));
						break;
					}
				}
			}
			// Moves the pen on by what this child used, so the next child is placed after it.
			delta.advance(pen.difference(penBefore));
		}
		delta.translate(0, -format.getSpaceAfter());
	}

	@Override
	public final Extent createRow(final int fragmentFlags) {
		// The extent is grown by the space before at the top and the space after at the bottom, to
		// match the pen shifts in setGlyphAdvance.
		BoundingBox wb = new BoundingBox(super.createRow(fragmentFlags));
		wb.setBounds(wb.getLeft().plus(new Vector22(0.0, format.getSpaceBefore(), 0.0)));
		wb.setBounds(wb.getRight().plus(new Vector22(0.0, -format.getSpaceAfter(), 0.0)));
		return wb;
	}

	public final void setFormat(final ParagraphFormat format) {
		this.format = format;
	}

	@Override
	protected final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
