/*
 * Holds a text style table record: font file names, height, width factor, oblique angle and a
 * flags value read from DXF groups. Until groups override them, the defaults are the name
 * STANDARD, height 1, width factor 1 and font file txt.shx. The oblique angle is stored in radians
 * and converted back to degrees for the info listing. The font path is resolved through
 * DxfFontFinder on first request and then cached.
 */
package de.torrino.dxf.file;

import de.torrino.dxf.fonts.DxfFontFinder;
import de.torrino.util.debug.Debug;

import java.util.Collection;

import unnamed.DxfDocument;
import unnamed.DxfFileException;
import unnamed.DxfGroup;
import unnamed.ReadContext;
import unnamed.TableVisitor;

public class DxfSTYLE extends DxfFlaggedTable {
	private double height;
	private double widthFactor     = 1.;
	private double obliqueAngle;
	private short flags;
	private String fontFileName    = "txt.shx";
    private String resolvedFontPath;
	private String bigFontFileName;

	public DxfSTYLE () {
        this("STANDARD");
	}


	public DxfSTYLE (String name) {
		super(name);
		height = 1.;
	}


	@Override
	public final boolean processShort (short valueCode, short value, ReadContext rc) {
		switch (valueCode) {
			case 71:
				this.flags = value;
				return true;
			default:
				return super.processShort(valueCode, value, rc);
		}
	}



	@Override
	public final boolean processString (short valueCode, String value, ReadContext rc) {
		switch (valueCode) {
			case 3:
				fontFileName = value;
				return true;
			case 4:
				// Callers see null both when group 4 is absent and when it is empty.
				bigFontFileName = value.length() == 0 ? null : value;
				return true;
			default:
				return super.processString(valueCode, value, rc);
		}
	}


	@Override
	public final boolean processDouble (short valueCode, double value, ReadContext rc) {
		switch (valueCode) {
			case 40:
				height = value;
				return true;
			case 41:
				widthFactor = value;
				return true;
			case 42:
				// Group 42 is consumed but not stored.
				return true;
			case 50:
				// Converts degrees to radians; for example, 15 becomes about 0.2618.
				obliqueAngle = value / 180. * Math.PI;
				return true;
			default:
				return super.processDouble(valueCode, value, rc);
		}
	}


	public final double getHeight () {
		return this.height;
	}


	public final String getFontFileName () {
		return fontFileName;
	}


	public final String getBigFontFileName () {
		return bigFontFileName;
	}


	@Override
	public final boolean finishRead (ReadContext rc) {
		return super.finishRead(rc);
	}


    public final String getResolvedFontPath () {
        // Only a non-null result is cached; if the finder returns null, the lookup runs again on
        // the next call.
        if (resolvedFontPath == null) {
            resolvedFontPath = DxfFontFinder.findFontPath(fontFileName);
        }
        return resolvedFontPath;
    }


	@Override
	public final String getSimpleTypeName () {
		return "STYLE";
	}


	@Override
	public final String getSubclassMarker () {
		return "AcDbTextStyleTableRecord";
	}


	public final boolean isShapeFile () {
		// Table flag bit 1 marks a shape file.
		if ((getTableFlags() & 1) != 0) {
			return true;
		}
		return false;
	}


	@Override
	public final void addInfo (DxfDocument document, Collection result) {
		super.addInfo(document, result);
		result.add(DxfGroup.create("infSTYLEfontName", fontFileName, 3));
		// bigFontFileName may be null here, either when no group 4 was read or when it was empty.
		result.add(DxfGroup.create("infSTYLEbigfontName", bigFontFileName, 4));
		result.add(DxfGroup.createDouble("infSTYLEheight", this.height, 40));
		result.add(DxfGroup.createDouble("infSTYLEaspect", this.widthFactor, 41));
		result.add(DxfGroup.createDouble("infSTYLEslant", Math.toDegrees(this.obliqueAngle), 50));
		result.add(DxfGroup.createInt("infSTYLEdirection", flags, 71));
	}



	public final void accept (TableVisitor visitor) {
		// A DxfFileException from the visitor is logged and not rethrown, so the caller never sees
		// it.
		try {
			visitor.visitStyle(this);
		} catch (DxfFileException e) {
			Debug.error(e);
		}
	}

}
