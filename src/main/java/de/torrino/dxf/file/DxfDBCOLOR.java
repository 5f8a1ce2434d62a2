/*
 * Holds a DBCOLOR object's color data read from DXF groups and turns it into display groups. Each
 * process method takes one group code (430 name, 62 color index, 420 RGB) and passes every other
 * code to the superclass, so the order in which these groups arrive does not matter. addInfo then
 * lists the stored values after the superclass's own groups.
 */
package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.DxfColor;
import unnamed.DxfDocument;
import unnamed.DxfGroup;
import unnamed.DxfVersion;
import unnamed.ReadContext;

public class DxfDBCOLOR extends DxfObject
{
  ////////////////////////////////////////////////
  // Members saved in DXF files

  // Group code 62
  private short colorIndex;
  
  // Group code 420
  private int rgbValue;
  
  // Group code 430
  private String name;

  ////////////////////////////////////////////
  // Superclass overrides & implementations //
  ////////////////////////////////////////////
  
  @Override
  protected final boolean acceptEntity(final DxfVersion version)
  {
    // Accepted only for versions that report the new format.
    return version.isNewFormat();
  }
  
  @Override
  public final boolean processString(final short groupCode, final String value, final ReadContext context)
  {
    switch (groupCode)
    {
      case 430:
        name = value;
        return true;
    }
    return super.processString(groupCode, value, context);
  }

  @Override
  public final boolean processShort(final short groupCode, final short value, final ReadContext context)
  {
    switch (groupCode)
    {
      case 62:
        colorIndex = value;
        return true;
    }
    return super.processShort(groupCode, value, context);
  }

  @Override
  public final boolean processInt(final short groupCode, final int value, final ReadContext context)
  {
    switch (groupCode)
    {
      case 420:
        rgbValue = value;
        return true;
    }
    return super.processInt(groupCode, value, context);
  }

  @Override
  public final String getSimpleTypeName()
  {
    return "DBCOLOR";
  }

  public final String getSubclassMarker()
  {
    return "AcDbColor";
  }

  @Override
  public final void addInfo(final DxfDocument document, final Collection target)
  {
    super.addInfo(document, target);
    target.add(DxfGroup.create("infDBCOLORname", name,
        430));
    // the stored RGB value has no alpha, so make it opaque
    target.add(DxfGroup.create("infDBCOLORrgbValue", DxfColor.fromRgb(rgbValue | 0xff000000),
        420));
    // The short index is converted with fromLegacyIndex; if code 62 was never read, the index
    // stays 0.
    target.add(DxfGroup.create("infDBCOLORaci", DxfColor.fromLegacyIndex(colorIndex),
        62));
  }
}
