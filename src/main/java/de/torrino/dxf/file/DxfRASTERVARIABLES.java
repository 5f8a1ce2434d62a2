/*
 * Reads a raster variables object, which is accepted only when the version supports classes and
 * always looks up as "ISM". Codes 70 and 71 become booleans, code 72 selects an image length unit
 * by index, and code 90 stores the class version. The addInfo method reports all four values as
 * display groups.
 */
package de.torrino.dxf.file;

import de.torrino.util.debug.Debug;

import java.util.Collection;

import unnamed.DxfDocument;
import unnamed.DxfGroup;
import unnamed.DxfVersion;
import unnamed.LengthUnit;
import unnamed.ReadContext;

public class DxfRASTERVARIABLES extends DxfObject {

  public DxfRASTERVARIABLES() {
  }

  @Override
  protected final boolean acceptEntity(final DxfVersion ver) {
    return ver.supportsClasses();
  }

  @Override
  public final String lookupName(DxfVersion ver) {
    return "ISM";
  }

  public final boolean isDisplayingFrame() {
    return displayingFrame;
  }

  @Override
  public final boolean processShort(final short code, final short s, final ReadContext context) {
    switch (code)
    {
      // Any nonzero value counts as true, for this code and for code 71.
      case 70: displayingFrame = s != 0; return true;
      case 71: highQuality = s != 0; return true;
      case 72:
        LengthUnit[] units = LengthUnit.copyValues();
        // An index outside the LengthUnit values, including a negative one, logs a debug message
        // and falls back to None.
        if (s >= 0 && s < units.length) {
          imageUnits = units[s];
        } else {
          Debug.c("Unknown image units constant: %0", Short.valueOf(s));
          imageUnits = LengthUnit.None;
        }
        return true;
      default: return super.processShort(code, s, context);
    }
  }

  @Override
  public final boolean processInt(final short code, final int i, final ReadContext context)
  {
    switch (code)
    {
      case 90: classVersion = i; return true;
      default: return super.processInt(code, i, context);
    }
  }

  @Override
  public final String getSimpleTypeName() {
    return "RASTERVARIABLES";
  }

  public final String getSubclassMarker() {
    return "AcDbRasterVariables";
  }

  @Override
  public final void addInfo(DxfDocument document, Collection groups) {
    super.addInfo(document, groups);

    groups.add(DxfGroup.createInt("infRASTERVARIABLESclassVersion", classVersion, 90));
    groups.add(DxfGroup.createBoolean("infRASTERVARIABLESdisplayingFrame", displayingFrame, 70));
    groups.add(DxfGroup.createBoolean("infRASTERVARIABLEShighQuality", highQuality, 71));
    groups.add(DxfGroup.create("infRASTERVARIABLESimageUnits", imageUnits, 72));
  }

  //<editor-fold defaultstate="collapsed" desc="private">
  private int classVersion;
  private boolean displayingFrame;
  private boolean highQuality;
  /**
   * Stays None until a valid code 72 is read.
   */
  private LengthUnit imageUnits = LengthUnit.None;
  //</editor-fold>
}
