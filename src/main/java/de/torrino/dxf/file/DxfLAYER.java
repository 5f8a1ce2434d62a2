package de.torrino.dxf.file;

import java.util.Collection;
import java.util.Comparator;

import unnamed.DxfColor;
import unnamed.DxfDocument;
import unnamed.DxfFileException;
import unnamed.DxfGroup;
import unnamed.DxfVersion;
import unnamed.Handle;
import unnamed.LayerIndexComparator;
import unnamed.LayerNameComparator;
import unnamed.LineStyle;
import unnamed.MaterialRef;
import unnamed.PlotStyleRef;
import unnamed.ReadContext;
import unnamed.TableVisitor;

/**
 * The class representing AutoCAD layers. A layer has:
 * <ul>
 * <li>A name to identify it.</li>
 * <li>A color.</li>
 * <li>A line type.</li>
 * <li>A visibility flag telling whether the entire layer can be seen.</li>
 * <li>A flag showing whether the layer was visible when the file was
 * read.</li>
 * <li>A plotting flag, a lineweight, a plot style and a material.</li>
 * </ul>
 */
public class DxfLAYER extends DxfFlaggedTable {
	// /////////////////////////////////////////////
	// FINALS & CO //
	// /////////////////////////////////////////////

	/** A comparator to sort layers by names. */
	public static final java.util.Comparator nameOrder = new LayerNameComparator();

	/** A comparator to sort layers by their index. */
	public static final java.util.Comparator indexOrder = new LayerIndexComparator();

	// /////////////////////////////////////////////
	// MEMBERS //
	// /////////////////////////////////////////////

	/** The color of the layer. */
	private DxfColor color = DxfColor.WHITE;

	/** The name of the layer's line style. */
	private String lineTypeName;

	/** The layer's line style resolved by name at link time. */
	private LineStyle lineType;

	/** Flag for plotting. */
	private boolean plotting = true;

	/** The lineweight of the layer. */
	private short lineWeight;

	/** The plot style handle. */
	private Handle plotStyle;

	/** The material handle. */
	private Handle material;

	/** Stores whether the layer was visible when the (last) file was read. */
	private boolean wasVisible = true;

	/** Stores whether the layer is currently visible. */
	private boolean visible = true;

	/** Is this the zero layer? */
	protected boolean zeroLayer = false;

	// /////////////////////////////////////////////
	// CONSTRUCTOR //
	// /////////////////////////////////////////////

	/**
	 * Creates a layer with white color and plotting switched on. The layer is
	 * visible and was visible at read time.
	 */
	public DxfLAYER() {
	}

	/**
	 * Creates a layer with the given name.
	 * 
	 * @param name
	 *            The name of the layer.
	 */
	public DxfLAYER(final String name) {
		super(name);
	}

	// /////////////////////////////////////////////
	// READING //
	// /////////////////////////////////////////////

	/** {@inheritDoc} */
	@Override
	public final boolean processShort(final short code, final short val,
			final ReadContext context) {
		switch (code) {

		// Group 62 carries both the color and the on/off state in its sign: -7 stores color index
		// 7 and sets bit 0x4000, while 7 stores index 7 and clears it. The last 62 group read
		// decides. Short.MIN_VALUE negates to itself, so fromIndex then gets -32768.
		case 62: // color index
			final short putColor;
			if (val < 0) {
				// negative color means the layer is switched off!
				putColor = (short) (-val);
				// visible is not recomputed here; finishRead does that once all groups are read.
				flags |= 0x4000;
			} else {
				putColor = val;
				flags &= ~0x4000;
			}
			color = DxfColor.fromIndex(putColor);
			return true;

		case 290:// plotting flag
			// Any nonzero value switches plotting on.
			plotting = (val != 0);
			return true;

		case 370: // lineweight
			this.lineWeight = val;
			return true;

		default: // Automatically calls super
			return super.processShort(code, val, context);
		}
	}

	/** {@inheritDoc} */
	@Override
	public final boolean processString(final short code, final String val,
			final ReadContext context) {
		switch (code) {

		case 6: // line type name
			lineTypeName = val;
			return true;

		case 347: { // material ID handle
			final Long handle = Long.valueOf(Handle.parse(val));
			// Handle 0 means no material. Any other handle is resolved later through the read
			// context for this layer.
			if (handle.longValue() != 0) {
				context.resolveHandle(handle, new MaterialRef(this));
			}
			return true;
		}

		case 390: { // plotstyle reference
			final Long handle = Long.valueOf(Handle.parse(val));
			// Handle 0 means no plot style. Any other handle is resolved later through the read
			// context.
			if (handle.longValue() != 0) {
				context.resolveHandle(handle, new PlotStyleRef(this));
			}
			return true;
		}

		default: // Automatically calls super
			return super.processString(code, val, context);
		}
	}

	/** {@inheritDoc} */
	@Override
	public final boolean finishRead(final ReadContext context) {
		// Determine the visibility
		updateVisibility();
		// this assignment must be done after updateVisibility.
		this.wasVisible = visible;

		return super.finishRead(context);
	}

	/**
	 * Sets the name of the table entry.
	 * 
	 * @param n
	 *            The new name for the table entry.
	 */
	@Override
	public final void setName(final String n) {
		super.setName(n);
		// resolve depends on this flag. The match is exact and case-sensitive, so only the name
		// "0" counts.
		zeroLayer = ("0".equals(n));
	}

	// /////////////////////////////
	// NEW METHODS //
	// /////////////////////////////

	/**
	 * Returns the line type of this layer.
	 * 
	 * @return The line type assigned to this layer.
	 */
	public final LineStyle getLineType() {
		return lineType;
	}

	// /////////////////////////////
	// VISIBILITY METHODS //
	// /////////////////////////////

	/**
	 * (re)calculates the visibility from the flags: the layer is visible when
	 * neither bit 0x0001 nor bit 0x4000 is set. This method should only be
	 * called after setting the flags.
	 */
	private void updateVisibility() {
		// Bit 0x0001 and bit 0x4000 (the off bit taken from a negative color) each hide the layer:
		// flags 0x0001 or 0x4000 give invisible, 0x0004 gives visible. Only the flags are read, so
		// an earlier setVisible value is replaced.
		visible = ((flags & 0x4001) == 0);
	}

	/**
	 * Returns a flag indicating whether the layer is visible.
	 * 
	 * @return {@code true} if the layer is visible.
	 */
	public final boolean isVisible() {
		return visible;
	}

	/**
	 * Returns a flag indicating whether the layer was visible while the DXF file
	 * was read. If more than one file was read, this method returns only
	 * whether the last file marked this layer as visible.
	 * 
	 * @return {@code true} if the layer was visible when it was read.
	 */
	public final boolean wasVisible() {
		return wasVisible;
	}

	/**
	 * Sets the visibility state of the layer.
	 * 
	 * @param s
	 *            The new visibility state.
	 */
	public final void setVisible(final boolean s) {
		// Only the field changes, not the flags. The next applyFlags or finishRead recomputes
		// visible from the flags and overrides this value.
		this.visible = s;
	}

	/**
	 * Applies the specified flags. After setting the flags, the visibility is
	 * updated.
	 * 
	 * @param f
	 *            The new flags to set.
	 */
	@Override
	public final void applyFlags(final short f) {
		super.applyFlags(f);
		// Must follow super.applyFlags because updateVisibility reads the new flags.
		updateVisibility();
	}

	/**
	 * Returns the flags of the layer with the two highest bits cleared.
	 * 
	 * @return The flags.
	 */
	@Override
	public final short getTableFlags() {
		// Mask 0x3fff hides the internal off bit 0x4000 and bit 0x8000, so stored flags 0x4001
		// come back as 0x0001.
		return (short) (super.getTableFlags() & 0x3fff);
	}

	/** @return Returns {@code true} if this is layer "0". */
	public final boolean isZeroLayer() {
		return zeroLayer;
	}

	// ////////////////////////////////////
	// COLOR indexes //
	// ////////////////////////////////////

	/**
	 * Returns the color index and marks the color index as used.
	 */
	public final short getColorIndex() {
		// This getter has a side effect: every call marks the color index as used.
		colorIndexUsed = true;
		return (short) color.getValue();
	}

	/**
	 * Returns the color.
	 */
	public final DxfColor getColor() {
		return color;
	}

	/**
	 * Sets the color index. A negative index switches the layer off.
	 * 
	 * @param newColorIndex
	 *            The new color index.
	 */
	public final void setColorIndex(final short newColorIndex) {
		final short putColor;
		// Same sign rule as group 62 when reading. visible stays unchanged until applyFlags or
		// finishRead runs.
		if (newColorIndex < 0) {
			// negative color means the layer is switched off!
			putColor = (short) (-newColorIndex);
			flags |= 0x4000;
		} else {
			putColor = newColorIndex;
			flags &= ~0x4000;
		}
		color = DxfColor.fromIndex(putColor);
	}

	// //////////////////////////////
	// INTERFACE DxfObject //
	// //////////////////////////////

	/** Returns the name of the object - "LAYER". */
	@Override
	public final String getRecordName() {
		return "LAYER";
	}

	/** Returns the subclass marker for the class. "AcDbLayerTableRecord". */
	@Override
	public final String getSubclassMarker() {
		return "AcDbLayerTableRecord";
	}

	/**
	 * Returns the name of this layer.
	 * 
	 * @return The name of the table entry.
	 */
	public final String getName() {
		return ((DxfTableEntry) this).name;
	}

	/**
	 * Returns the layer to be used for an entity: if this is layer "0" and the
	 * given layer is not {@code null}, the given layer is returned, otherwise
	 * this layer.
	 * 
	 * @param entityLayer
	 *            An entity layer.
	 * @return The resolved layer.
	 */
	public final DxfLAYER resolve(final DxfLAYER entityLayer) {
		// Only layer "0" yields to the entity layer; a null entityLayer keeps this layer.
		if (zeroLayer && entityLayer != null) {
			return entityLayer;
		} else {
			return this;
		}
	}

	/**
	 * Selects the layer to be used. If {@code thisLayer} is {@code null}, the
	 * entity layer is returned, otherwise {@code thisLayer} resolves it.
	 * 
	 * @param thisLayer
	 *            The layer of the actual entity.
	 * @param entityLayer
	 *            The entity layer.
	 * @return The resolved layer.
	 */
	public static DxfLAYER selectLayer(final DxfLAYER thisLayer,
			final DxfLAYER entityLayer) {
		// With a null thisLayer the result is entityLayer, which may itself be null.
		if (thisLayer == null) {
			return entityLayer;
		} else {
			return thisLayer.resolve(entityLayer);
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void addInfo(final DxfDocument document,
			final Collection properties) {
		super.addInfo(document, properties);
		properties.add(DxfGroup.create("infLAYERcolor", color, 62));
		// Visibility is reported under group 62 because the off state comes from the sign of that
		// group.
		properties.add(DxfGroup.createBoolean("infLAYERvisible", visible, 62));

		properties.add(DxfGroup.createWithKind("infLAYERltype", lineTypeName,
				6, document.findLineType(lineTypeName)));
		// Plotting, lineweight and plot style are listed only for versions at least
		// WITH_PLOT_STYLES; material needs WITH_MATERIALS.
		if (document.getVersion().isAtLeast(DxfVersion.WITH_PLOT_STYLES)) {
			properties.add(DxfGroup.createBoolean("infLAYERplotting", plotting,
					290));
			properties.add(DxfGroup.createInt("infLAYERlineWeight", lineWeight,
					370));
			properties.add(DxfGroup.create("infLAYERPlotStyle", plotStyle, 390));
		}
		if (document.getVersion().isAtLeast(DxfVersion.WITH_MATERIALS)) {
			properties.add(DxfGroup.create("infLAYERMaterial", material, 347));
		}
	}

	/**
	 * Accepts the specified visitor at this table entry.
	 * 
	 * @param visitor
	 *            The visitor to accept.
	 */
	public final void accept(final TableVisitor visitor) {
		try {
			visitor.visitLayer(this);
		} catch (final DxfFileException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the linetype with the specified name for the layer.
	 * 
	 * @param document
	 *            The document that is being linked.
	 */
	@Override
	final void resolveEntries(final DxfDocument document)
			throws DxfFileException {
		super.resolveEntries(document);

		// copy the linetype object
		this.lineType = document.getLineStyle(lineTypeName);
	}

	/**
	 * Returns the handle just stored.
	 */
	public static Handle setMaterial(final DxfLAYER layer, final Handle material) {
		return layer.material = material;
	}

	public static Handle setPlotStyle(final DxfLAYER layer, final Handle plotStyle) {
		return layer.plotStyle = plotStyle;
	}

}
