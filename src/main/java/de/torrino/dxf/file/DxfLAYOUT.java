package de.torrino.dxf.file;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import unnamed.Vector22;
import unnamed.BaseUcsRef;
import unnamed.BoundingBox;
import unnamed.DxfDocument;
import unnamed.DxfGroup;
import unnamed.DxfVersion;
import unnamed.EntityGroup;
import unnamed.Extent;
import unnamed.Handle;
import unnamed.DxfObject2;
import unnamed.NamedUcsRef;
import unnamed.NamedValue;
import unnamed.ObjectsSection;
import unnamed.PaperSpaceBlockRef;
import unnamed.PlotSettings;
import unnamed.Point2D2;
import unnamed.Position2Constants;
import unnamed.ReadContext;
import unnamed.ShadePlotRef;
import unnamed.TabOrderComparator;
import unnamed.Transform3;
import unnamed.Vector3Op;
import unnamed.Vector3d;
import unnamed.ViewportRef;
import unnamed.ViewportStatus;

/**
 * This class represents a layout. A layout contains information about the
 * current paper/plot settings and much more than that.
 */
public class DxfLAYOUT extends DxfObject implements ViewportStatus {
	// //////////////////////////////////////////////////////////////////////////
	// CONSTANTS & CO //
	// //////////////////////////////////////////////////////////////////////////

	/** Simplified order comparator. */
	private static java.util.Comparator tabOrderComparator = new TabOrderComparator();

	// //////////////////////////////////////////////////////////////////////////
	// MEMBERS //
	// //////////////////////////////////////////////////////////////////////////

	/** The plot settings (not referenced but embedded within the layout). */
	private PlotSettings plotSettings = new PlotSettings();

	/** The name of the layout. */
	private String name;

	/** Internal flags. Exact meaning unknown yet. */
	private short layoutFlags;

	/** The index within the tabs. */
	private short tabOrder;

	/** The lower left corner of the layout limits. */
	private Point2D2 minLimits = new Point2D2();

	/** The upper right corner of the layout limits. */
	private Point2D2 maxLimits = new Point2D2();

	/** The insertion base point. */
	private Vector3d insertionBase = new Vector3d();

	/** The paper space extents. */
	private Vector3d minExtent, maxExtent;

	/** The layout elevation. */
	private double elevation;

	/** The UCS origin. */
	private Vector3d ucsOrigin;

	/** The UCS X axis. */
	private Vector22 ucsXAxis;

	/** The UCS Y axis. */
	private Vector22 ucsYAxis;

	/** The orthographic UCS type. */
	private short ucsOrthoType;

	/** A handle to the paper space block record. */
	private Handle paperSpaceBlock;

	// Object Handles
	/** A pointer to the active viewport. */
	private Handle viewport;

	/** A pointer to the named UCS for a layout. */
	private Handle namedUcs;

	/** A pointer to the base UCS for a paper space layout. */
	private Handle baseUcs;

	/** A pointer to the shade plot. */
	private Handle shadePlot;

	// //////////////////////////////////////////////////////////////////////////
	// INTERFACE DxfObject //
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * @return {@code true} when the version has an objects section but is
	 *         below {@link DxfVersion#WITHOUT_LAYOUTS}.
	 */
	@Override
	protected final boolean acceptEntity(final DxfVersion version) {
		// Layouts are accepted only in versions that have an objects section and are below
		// WITHOUT_LAYOUTS.
		if (version.hasObjectsSection()) {
			return !version.isAtLeast(DxfVersion.WITHOUT_LAYOUTS);
		}
		return false;
	}

	/** @return the object name &quot;LAYOUT&quot;. */
	@Override
	public final String getRecordName() {
		return "LAYOUT";
	}

	public final String getSubclassMarker() {
		return "AcDbLayout";
	}

	/** @return {@code true} if this is the layout named "Model". */
	public final boolean isModelLayout() {
		// Exact, case-sensitive match with "Model".
		return "Model".equals(name);
	}

	// //////////////////////////////////////////////////////////////////////////
	// BASE DxfObject PROCESSING CODE //
	// //////////////////////////////////////////////////////////////////////////

	/** {@inheritDoc} */
	@Override
	public final boolean processString(final short code, final String str,
			final ReadContext context) {
		// Group 100 is never handed to the plot settings, so subclass markers always reach the
		// code below and super. Every other string inside the AcDbPlotSettings part goes to
		// plotSettings, and its result is returned without trying super.
		if (code != 100) {
			if (context.isCurrentName("AcDbPlotSettings")) {
				return plotSettings.handleString(code, str, context);
			}
		}

		// Layout groups are taken only in the AcDbLayout part; the same codes under any other
		// subclass go to super.
		if (context.isCurrentName("AcDbLayout")) {
			switch (code) {
			case 1: // layout name
				name = str;
				return true;

			// Handle 0 means no block. An object that was already read is stored at once;
			// otherwise the read context resolves the handle later for this layout. Cases 331 to
			// 346 follow the same rule.
			case 330: { // paper space block
				final Long handle = Long.valueOf(Handle.parse(str));
				if (handle.longValue() != 0) {
					final Handle refObj = context.getObjectByHandle(handle);
					if (refObj != null) {
						// already got the object
						paperSpaceBlock = refObj;
					} else {
						context.resolveHandle(handle, new PaperSpaceBlockRef(
								this));
					}
				}
				return true;
			}

			case 331: { // current viewport
				final Long handle = Long.valueOf(Handle.parse(str));
				if (handle.longValue() != 0) {
					final Handle refObj = context.getObjectByHandle(handle);
					if (refObj != null) {
						// already got the object
						viewport = refObj;
					} else {
						context.resolveHandle(handle, new ViewportRef(this));
					}
				}
				return true;
			}

			case 333: { // shade plot
				final Long handle = Long.valueOf(Handle.parse(str));
				if (handle.longValue() != 0) {
					final Handle refObj = context.getObjectByHandle(handle);
					if (refObj != null) {
						// already got the object
						shadePlot = refObj;
					} else {
						context.resolveHandle(handle, new ShadePlotRef(this));
					}
				}
				return true;
			}
			case 345: { // associated UCS record
				final Long handle = Long.valueOf(Handle.parse(str));
				if (handle.longValue() != 0) {
					final Handle refObj = context.getObjectByHandle(handle);
					if (refObj != null) {
						// already got the object
						namedUcs = refObj;
					} else {
						context.resolveHandle(handle, new NamedUcsRef(this));
					}
				}
				return true;
			}
			case 346: { // orthographic UCS record
				final Long handle = Long.valueOf(Handle.parse(str));
				if (handle.longValue() != 0) {
					final Handle refObj = context.getObjectByHandle(handle);
					if (refObj != null) {
						// already got the object
						baseUcs = refObj;
					} else {
						context.resolveHandle(handle, new BaseUcsRef(this));
					}
				}
				return true;
			}
			}
		}

		return super.processString(code, str, context);
	}

	/** {@inheritDoc} */
	@Override
	public final boolean processDouble(final short code, final double val,
			final ReadContext context) {
		// Inside AcDbPlotSettings every double goes to plotSettings, handled or not, and super is
		// not asked.
		if (context.isCurrentName("AcDbPlotSettings")) {
			return plotSettings.handleDouble(code, val, context);
		} else {
			switch (code) {
			case 10:
			case 20: // minimum limits point
				// code / 10 picks the coordinate: 10 gives 1, 20 gives 2, 32 gives 3.
				setPoint2Coord(minLimits, code / 10, val);
				return true;
			case 11:
			case 21: // maximum limits point
				setPoint2Coord(maxLimits, code / 10, val);
				return true;
			case 12:
			case 22: // insertion base point
			case 32:
				setVectorCoord(insertionBase, code / 10, val);
				return true;
			case 13:
			case 23: // UCS origin
			case 33:
				// Created only when a group arrives, so null means the file gave no UCS origin and
				// addInfo leaves it out.
				if (ucsOrigin == null) {
					ucsOrigin = new Vector3d();
				}
				setVectorCoord(ucsOrigin, code / 10, val);
				return true;
			case 14:
			case 24: // minimum Extents (paper space)
			case 34:
				// null means no minimum extent was read; buildExtentBox skips it.
				if (minExtent == null) {
					minExtent = new Vector3d();
				}
				setVectorCoord(minExtent, code / 10, val);
				return true;
			case 15:
			case 25: // max Extents (paper space)
			case 35:
				if (maxExtent == null) {
					maxExtent = new Vector3d();
				}
				setVectorCoord(maxExtent, code / 10, val);
				return true;
			case 16:
			case 26: // UCS X axis
			case 36:
				if (ucsXAxis == null) {
					ucsXAxis = new Vector22();
				}
				setPointCoord(ucsXAxis, code / 10, val);
				return true;
			case 17:
			case 27: // UCS Y axis
			case 37:
				if (ucsYAxis == null) {
					ucsYAxis = new Vector22();
				}
				setPointCoord(ucsYAxis, code / 10, val);
				return true;
			case 146: // elevation
				this.elevation = val;
				return true;
			}
		}

		return super.processDouble(code, val, context);
	}

	/** {@inheritDoc} */
	@Override
	public final boolean processShort(final short code, final short val,
			final ReadContext context) {
		if (context.isCurrentName("AcDbPlotSettings")) {
			// Inside AcDbPlotSettings every short goes to plotSettings; layout codes 70, 71 and 76
			// are read only outside it.
			return plotSettings.handleShort(code, val, context);
		} else {
			switch (code) {
			case 70: // layout flags
				this.layoutFlags = val;
				return true;
			case 71: // tab order
				this.tabOrder = val;
				return true;
			case 76: // UCS type (orthographic)
				this.ucsOrthoType = val;
				return true;
			}
		}

		return super.processShort(code, val, context);
	}

	/** {@inheritDoc} */
	@Override
	public final boolean processInt(final short code, final int val,
			final ReadContext context) {
		// Integers inside AcDbPlotSettings belong to the plot settings; elsewhere they go to
		// super.
		if (context.isCurrentName("AcDbPlotSettings")) {
			return plotSettings.handleInt(code, val, context);
		}

		return super.processInt(code, val, context);
	}

	/** {@inheritDoc} */
	@Override
	public final boolean processBytes(final short code, final byte[] bytes,
			final ReadContext context) {
		// Byte chunks follow the same routing as integers.
		if (context.isCurrentName("AcDbPlotSettings")) {
			return plotSettings.handleBytes(code, bytes, context);
		}

		return super.processBytes(code, bytes, context);
	}

	// //////////////////////////////////////////////////////////////////////////
	// PUBLIC METHODS //
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Returns the plot settings for the layout.
	 * 
	 * @return The plot settings.
	 */
	public final PlotSettings getPlotSettings() {
		return plotSettings;
	}

	/**
	 * Returns the name of the layout.
	 * 
	 * @return The layout name.
	 */
	public final String getLayoutName() {
		return this.name;
	}

	/**
	 * Returns the position of the tab order of this layout.
	 * 
	 * @return The tab order.
	 */
	public final short getTabOrder() {
		return this.tabOrder;
	}

	/**
	 * Computes the extent values from the minExtent/maxExtent pair and returns
	 * an aggregating bounding box.
	 * 
	 * @return The extent box.
	 */
	private Extent buildExtentBox() {
		// Only the corners that were read are added. With neither, nothing is added, and
		// getViewCenter checks isValid before using the center.
		final BoundingBox box = new BoundingBox();
		if (minExtent != null) {
			box.add(minExtent);
		}
		if (maxExtent != null) {
			box.add(maxExtent);
		}
		return box;
	}

	/**
	 * Returns the paper space block.
	 * 
	 * @return The paper space block or a null pointer when the block hasn't been
	 *         resolved.
	 */
	public final Handle getPaperSpaceBlock() {
		return paperSpaceBlock;
	}

	/**
	 * Resolves the viewport status to use for this layout. If the referenced
	 * viewport is a {@link DxfVIEWPORT}, the first viewport of the paper space
	 * block which has {@link DxfVIEWPORT#isUcsFollowEnabled()} set is used.
	 * If no viewport is found, then this layout will be used.
	 * 
	 * @param doc
	 *            The document containing this layout.
	 * @return The resolved {@link ViewportStatus}, or {@code null} if the
	 *         viewport handle does not resolve.
	 */
	public final ViewportStatus resolveActiveViewport(final DxfDocument doc) {
		final DxfObject2 viewport;

		// An unresolvable viewport handle gives null, not this layout.
		if ((viewport = Handle.getObject(this.viewport)) == null) {
			return null;
		} else if (viewport instanceof DxfVIEWPORT) {
			final DxfBLOCK paperSpace;
			if ((paperSpace = doc.getBlock(paperSpaceBlock)) != null) {
				final EntityGroup viewports;
				// For a paper space block the entities are taken from the document's paper space
				// entities rather than from the block.
				if (paperSpace.isPaperSpace()) {
					// the entities of this block are kept by the document
					viewports = doc.getEntitiesSection().getPaperSpaceEntities();
				} else {
					viewports = paperSpace.getEntities();
				}

				// The first VIEWPORT in entity order with UCS follow enabled wins.
				for (final DxfEntity entity : (Collection<DxfEntity>) viewports.entities()) {
					if (entity instanceof DxfVIEWPORT) {
						final DxfVIEWPORT vp = (DxfVIEWPORT) entity;
						if (vp.isUcsFollowEnabled()) {
							return vp;
						}
					}
				}
			}
		} else if (viewport instanceof ViewportStatus) {
			return (ViewportStatus) viewport;
		}
		// Also reached when the block is missing, when no viewport matches, or when the viewport
		// is neither a DxfVIEWPORT nor a ViewportStatus.
		return this;
	}

	// //////////////////////////////////////////////////////////////////////////
	// STATIC METHODS //
	// //////////////////////////////////////////////////////////////////////////

	public static DxfLAYOUT[] getLayouts(final DxfDocument doc) {
		final List result = new LinkedList();

		// retrieve all layouts
		final ObjectsSection oSection = doc.getObjectsSection();
		DxfDICTIONARY layout;
		// Without an objects section or an ACAD_LAYOUT dictionary, the result is an empty array.
		if (oSection != null
				&& (layout = oSection.getDictionary("ACAD_LAYOUT")) != null) {
			for (final NamedValue entry : layout.getEntries()) {
				final DxfLAYOUT l;
				// Entries that do not resolve to a DxfLAYOUT are dropped.
				if ((l = (DxfLAYOUT) Handle.getObject(entry.value,
						DxfLAYOUT.class)) != null) {
					result.add(l);
				}
			}
			Collections.sort(result, tabOrderComparator);
		}

		return (DxfLAYOUT[]) result.toArray(new DxfLAYOUT[result.size()]);
	}

	// ////////////////////////////
	// STUFF //
	// ////////////////////////////

	/**
	 * Adds a list of properties to the existing information list, followed by
	 * the properties of the plot settings.
	 * 
	 * @param doc
	 *            The document for which the information is retrieved.
	 * @param infos
	 *            The infos list to extend.
	 */
	@Override
	public final void addInfo(final DxfDocument doc, final Collection infos) {
		super.addInfo(doc, infos);
		infos.add(DxfGroup.create("infLAYOUTname", name, 1));
		infos.add(DxfGroup.createInt("infLAYOUTflags", layoutFlags, 70));
		infos.add(DxfGroup.createInt("infLAYOUTtabOrder", tabOrder, 71));
		infos.add(DxfGroup.create("infLAYOUTminLimits", minLimits, 10));
		infos.add(DxfGroup.create("infLAYOUTmaxLimits", maxLimits, 11));
		infos
				.add(DxfGroup.create("infLAYOUTinsertionBase", insertionBase,
						12));

		// Unlike the UCS values below, the extents are added even when null.
		infos.add(DxfGroup.create("infLAYOUTminExtent", minExtent, 14));
		infos.add(DxfGroup.create("infLAYOUTmaxExtent", maxExtent, 15));
		infos.add(DxfGroup.createDouble("infLAYOUTelevation", elevation, 146));

		if (ucsOrigin != null) {
			infos.add(DxfGroup.create("infLAYOUTucsOrigin", ucsOrigin, 13));
		}
		if (ucsXAxis != null) {
			infos.add(DxfGroup.create("infLAYOUTucsXAxis", ucsXAxis, 16));
		}
		if (ucsYAxis != null) {
			infos.add(DxfGroup.create("infLAYOUTucsYAxis", ucsYAxis, 17));
		}
		infos.add(DxfGroup.createInt("infLAYOUTucsOrthoType", ucsOrthoType, 76));

		infos.add(DxfGroup.create("infLAYOUTpaperSpaceBlockHandle",
				paperSpaceBlock, 330));
		infos.add(DxfGroup.create("infLAYOUTviewportHandle", viewport, 331));
		infos.add(DxfGroup.create("infLAYOUTnamedUcsHandle", namedUcs, 345));
		infos.add(DxfGroup.create("infLAYOUTbaseUcsHandle", baseUcs, 346));
		infos.add(DxfGroup.create("infLAYOUTshadePlotHandle", shadePlot, 333));

		// Plot settings come last, after all layout groups.
		plotSettings.addInfo(doc, infos);
	}
	
	// //////////////////////////////////////////////////////////////////////////
	// INTERFACE ViewportStatus //
	// //////////////////////////////////////////////////////////////////////////

	/** Center of the paper space extents, or {@code null} if they are not valid. */
	public final Transform3 getViewCenter() {
		final Extent extent;
		// Returns the center only when the extent box is valid, otherwise null.
		if ((extent = buildExtentBox()).isValid()) {
			return extent.getCenter();
		}
		return null;
	}

	/** Height of the paper space extents. */
	public final double getViewHeight() {
		return BoundingBox.getSize(buildExtentBox()).getHeight();
	}

	public final double getLensLength() {
		// The lens length is the width of the paper space extents.
		return BoundingBox.getSize(buildExtentBox()).getWidth();
	}

	public final Position2Constants getUcs() {
		final Transform3 center = getViewCenter();
		if (center == null) {
			return new Point2D2();
		}
		return new Point2D2(center);
	}

	public final Vector3Op getRenderMode() {
		return Vector3Op.NEG_Z_AXIS;
	}

	public final Transform3 getTargetPoint() {
		return Transform3.IDENTITY;
	}

	public final int getCircleZoom() {
		return 50;
	}

	public final double getBackClip() {
		return 0.0;
	}

	public final double getFrontClip() {
		return 0.0;
	}
	
	public final double getSnapAngle() {
		return 0.0;
	}

	/**
	 * The snap increment is the height of the paper space extents.
	 */
	public final double getSnapIncrement() {
		return getViewHeight();
	}

	public final double getAspectRatio() {
		return 0.0;
	}

	public final int getCircleZoomLevel() {
		return 0;
	}

	public final boolean isUcsFollowEnabled() {
		return true;
	}

	public final Collection getStatusFlags() {
		// Returns null, not an empty collection, so callers must check for it.
		return null;
	}
	
	/**
	 * Each of these static setters returns the handle just stored.
	 */
	public static Handle setPaperSpaceBlock(final DxfLAYOUT self,
			final Handle block) {
		return self.paperSpaceBlock = block;
	}

	public static Handle setViewport(final DxfLAYOUT self, final Handle vp) {
		return self.viewport = vp;
	}

	public static Handle setNamedUcs(final DxfLAYOUT self, final Handle ucs) {
		return self.namedUcs = ucs;
	}

	public static Handle setBaseUcs(final DxfLAYOUT self, final Handle ucs) {
		return self.baseUcs = ucs;
	}

	public static Handle setShadePlot(final DxfLAYOUT self,
			final Handle shadePlot) {
		return self.shadePlot = shadePlot;
	}
}
