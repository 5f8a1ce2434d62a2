/*
 * Holds a plot settings record filled in while DXF groups are read: the double, short and string
 * handlers switch on the group code, store the value in the matching field and return true, or
 * return false for codes they do not know. Integer, long and byte groups are never consumed, and
 * handleEnd accepts the record without checks. Group 333 carries a handle that is bound at once if
 * the reader already knows the object, or later through a ShadePlotHandleBinder that writes the
 * package-private shadePlotHandle field. addInfo reports every field back as a labeled info entry
 * tagged with its group code.
 */
package unnamed;

import java.util.Collection;

/**
 * Contains plot settings read from DXF groups.
 */
public final class PlotSettings implements InfoContributor, GroupHandler, Cloneable {
	private String name;
	private String printerConfig;
	private String paperSize;
	private String plotViewName;
	private double leftPaperMargin;
	private double bottomPaperMargin;
	private double rightPaperMargin;
	private double topPaperMargin;
	private double paperWidth; // geometric description of paper size
	private double paperHeight;
	private double plotOriginX;
	private double plotOriginY;
	private double plotWindowLowerLeftX;
	private double plotWindowUpperRightX;
	private double plotWindowLowerLeftY;
	private double plotWindowUpperRightY;
	private double paperUnits;
	private double drawingUnits;
	private short plotLayoutFlags;
	private short plotPaperUnits;
	private short plotRotation;
	private short plotType;
	private String styleSheet; // style sheet name
	private short standardScaleType;
	private short shadePlotMode;
	/**
	 * Defaults to 2, so a record without group 77 still reports a resolution level rather than 0.
	 */
	private short shadePlotResolutionLevel = 2;
	private short shadePlotCustomDpi;
	private double scaleValue;
	private double paperImageOriginX;
	private double paperImageOriginY;
	/**
	 * Package-private so ShadePlotHandleBinder can assign it after deferred resolution; stays null
	 * when no group 333 arrives or its handle parses to 0.
	 */
	Handle shadePlotHandle;

	static {
		new Length(1.0, LengthUnit2.INCH);
		new Length(1.0, LengthUnit2.MILLIMETER);
	}

	/**
	 * {@inheritDoc}
	 */
	public final boolean handleDouble(short code, double value, ReadContext groupReader) {
		// Codes 40-49 fill margins, paper size, plot origin and the window X values, while the
		// window Y values sit at 140 and 141, so the lower-left corner is split across codes 48
		// and 140.
		switch (code) {
			case 40:
				leftPaperMargin = value;
				break;
			case 41:
				bottomPaperMargin = value;
				break;
			case 42:
				rightPaperMargin = value;
				break;
			case 43:
				topPaperMargin = value;
				break;
			case 44:
				paperWidth = value;
				break;
			case 45:
				paperHeight = value;
				break;
			case 46:
				plotOriginX = value;
				break;
			case 47:
				plotOriginY = value;
				break;
			case 48:
				plotWindowLowerLeftX = value;
				break;
			case 49:
				plotWindowUpperRightX = value;
				break;
			case 140:
				plotWindowLowerLeftY = value;
				break;
			case 141:
				plotWindowUpperRightY = value;
				break;
			case 142:
				paperUnits = value;
				break;
			case 143:
				drawingUnits = value;
				break;
			case 147:
				scaleValue = value;
				break;
			case 148:
				paperImageOriginX = value;
				break;
			case 149:
				paperImageOriginY = value;
				break;
			default:
				// False reports the group as not taken by this handler; every stored case falls
				// through to true.
				return false;
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public final boolean handleInt(short code, int value, ReadContext groupReader) {
		// No plot settings field is read from an int group, so this always declines.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public final boolean handleShort(short code, short value, ReadContext groupReader) {
		switch (code) {
			case 70:
				plotLayoutFlags = value;
				break;
			case 72:
				plotPaperUnits = value;
				break;
			case 73:
				plotRotation = value;
				break;
			case 74:
				plotType = value;
				break;
			case 75:
				standardScaleType = value;
				break;
			case 76:
				shadePlotMode = value;
				break;
			case 77:
				shadePlotResolutionLevel = value;
				break;
			case 78:
				shadePlotCustomDpi = value;
				break;
			default:
				return false;
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public final boolean handleLong(short code, long value, ReadContext groupReader) {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public final boolean handleString(short code, String value, ReadContext groupReader) {
		switch (code) {
			case 1:
				name = value;
				break;
			case 2:
				printerConfig = value;
				break;
			case 4:
				paperSize = value;
				break;
			case 6:
				plotViewName = value;
				break;
			case 7:
				styleSheet = value;
				break;
			case 333:
				// A parsed value of 0 is treated as no reference and nothing is bound.
				Long handle = Long.valueOf(Handle.parse(value));
				if (handle.longValue() != 0) {
					// Looks the handle up among objects already read; a null result defers binding
					// to a callback registered with resolveHandle.
					Handle h = groupReader.getObjectByHandle(handle);
					if (h != null) {
						shadePlotHandle = h;
					} else {
						// handle not known yet, bind it once resolved
						groupReader.resolveHandle(handle, new ShadePlotHandleBinder(this));
					}
				}
				break;
			default:
				return false;
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public final boolean handleBytes(short code, byte[] value, ReadContext groupReader) {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public final boolean handleEnd(ReadContext groupReader) {
		// Always accepts the end of the record; no field is validated or defaulted here.
		return true;
	}

	public final short getPlotLayoutFlags() {
		return plotLayoutFlags;
	}

	/**
	 * Shallow copy from Object.clone: primitives are duplicated, strings and shadePlotHandle are
	 * shared. Since the class implements Cloneable, the catch branch returning null is not
	 * reached.
	 */
	@Override
	public final Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			return null;
		}
	}

	/**
	 * Each entry pairs a message key with the field value and the group code it was read from,
	 * e.g. the left margin with 40; string and handle fields can be null if their groups never
	 * appeared.
	 */
	public final void addInfo(DxfDocument document, Collection result) {
		result.add(DxfGroup.create("infPlotSettingsName", name, 1));
		result.add(DxfGroup.create("infPlotSettingsPrinterOrPlotConfig", printerConfig, 2));
		result.add(DxfGroup.create("infPlotSettingsPaperSize", paperSize, 4));
		result.add(DxfGroup.create("infPlotSettingsPlotViewName", plotViewName, 6));
		result.add(DxfGroup.createDouble("infPlotSettingsLeftPaperMargin", leftPaperMargin, 40));
		result.add(DxfGroup.createDouble("infPlotSettingsBottomPaperMargin", bottomPaperMargin, 41));
		result.add(DxfGroup.createDouble("infPlotSettingsRightPaperMargin", rightPaperMargin, 42));
		result.add(DxfGroup.createDouble("infPlotSettingsTopPaperMargin", topPaperMargin, 43));
		result.add(DxfGroup.createDouble("infPlotSettingsPaperWidth", paperWidth, 44));
		result.add(DxfGroup.createDouble("infPlotSettingsPaperHeight", paperHeight, 45));
		result.add(DxfGroup.createDouble("infPlotSettingsPlotOriginX", plotOriginX, 46));
		result.add(DxfGroup.createDouble("infPlotSettingsPlotOriginY", plotOriginY, 47));
		result.add(DxfGroup.createDouble("infPlotSettingsPlotWindowLowerLeftX", plotWindowLowerLeftX, 48));
		result.add(DxfGroup.createDouble("infPlotSettingsPlotWindowUpperRightX", plotWindowUpperRightX, 49));
		result.add(DxfGroup.createDouble("infPlotSettingsPlotWindowLowerLeftY", plotWindowLowerLeftY, 140));
		result.add(DxfGroup.createDouble("infPlotSettingsPlotWindowUpperRightY", plotWindowUpperRightY, 141));
		result.add(DxfGroup.createDouble("infPlotSettingsPaperUnits", paperUnits, 142));
		result.add(DxfGroup.createDouble("infPlotSettingsDrawingUnits", drawingUnits, 143));
		result.add(DxfGroup.createInt("infPlotSettingsPlotLayoutFlags", plotLayoutFlags, 70));
		result.add(DxfGroup.createInt("infPlotSettingsPlotPaperUnits", plotPaperUnits, 72));
		result.add(DxfGroup.createInt("infPlotSettingsPlotRotation", plotRotation, 73));
		result.add(DxfGroup.createInt("infPlotSettingsPlotType", plotType, 74));
		result.add(DxfGroup.create("infPlotSettingsStyleSheet", styleSheet, 7));
		result.add(DxfGroup.createInt("infPlotSettingsStandardScaleType", standardScaleType, 75));
		result.add(DxfGroup.createDouble("infPlotSettingsScaleValue", scaleValue, 147));
		result.add(DxfGroup.createInt("infPlotSettingsShadePlotMode", shadePlotMode, 76));
		// resolution level 5 means a custom DPI value is used
		if (shadePlotResolutionLevel != 5) {
			// With the default level 2, group 77 is reported and the custom DPI is left out.
			result.add(DxfGroup.createInt("infPlotSettingsShadePlotResolutionLevel", shadePlotResolutionLevel, 77));
		} else {
			result.add(DxfGroup.createInt("infPlotSettingsShadePlotCustomDPI", shadePlotCustomDpi, 78));
		}
		result.add(DxfGroup.createDouble("infPlotSettingsPaperImageOriginX", paperImageOriginX, 148));
		result.add(DxfGroup.createDouble("infPlotSettingsPaperImageOriginY", paperImageOriginY, 149));
		result.add(DxfGroup.create("infPlotSettingsShadePlotHandle", shadePlotHandle, 333));
	}
}
