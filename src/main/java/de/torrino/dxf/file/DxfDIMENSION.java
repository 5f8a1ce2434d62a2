/*
 * Holds a DIMENSION entity read from DXF groups and draws it by replaying a named block.
 * processDouble, processShort and processString each handle their own group codes and pass the
 * rest to the superclass; points are created on their first coordinate, and angles are stored in
 * radians. draw looks up the block by name and draws it under the entity's OCS-adjusted transform,
 * moved to the alignment point when there is one; getChildren reports the same block. addInfo
 * turns the fields back into display groups, converting angles to degrees and flag bits to text.
 */
package de.torrino.dxf.file;

import java.util.Collection;
import java.util.LinkedList;

import unnamed.AffineMatrix2;
import unnamed.DxfDocument;
import unnamed.DxfGroup;
import unnamed.DxfVersion;
import unnamed.EntityType;
import unnamed.EntityVisitor2;
import unnamed.ReadContext;
import unnamed.ResourceManager;
import unnamed.Sink;
import unnamed.Position3;
import unnamed.Transform4;
import unnamed.Vector3d;

/**
 * This class represents a DXF DIMENSION entity.
 */
public class DxfDIMENSION extends DxfEntity
{
  @Override
  protected final boolean acceptEntity(final DxfVersion filter)
  {
    // Returns false for every version.
    return false;
  }

  ////////////////////////////////////////////////////
  // Members saved in DXF files
  // Group codes 12/22/32
  private Vector3d insertPoint = null;
  // Group codes 10/20/30
  private Vector3d definitionPoint = null;
  // Group codes 11/21/31
  private Vector3d textCenterPoint = null;
  // Group code 2
  private String blockName = null;
  // Group code 3
  private String styleName = null;
  // Group code 70
  private short typeFlags = 0;
  // Group code 1
  private String text = null;
  // Group codes 13/23/33
  private Vector3d ref3Point = null;
  // Group codes 14/24/34
  private Vector3d ref4Point = null;
  // Group codes 15/25/35
  private Vector3d ref5Point = null;
  // Group codes 16/26/36
  private Vector3d ref6Point = null;
  // Group code 40
  private double lineLength = 0.0;
  // Group code 50
  private double rotation = 0.0;
  // Group code 51
  private double horizontalRotation = 0.0;
  // Group code 52
  private double helpRotation = 0.0;
  // Group code 53
  private double textRotation = 0.0;
  // Group code 71
  private short attachmentPosition = 0;
  // Group code 72
  private short lineSpacingStyle = 1;
  // Group code 41
  private double lineSpacingFactor = 1.0;
  // Group code 42
  private double actualMeasure;
  ////////////////////////////////////////////////////////////
  // Superclass implementations/overrides

  @Override
  public final boolean processDouble(final short groupCode, final double value, final ReadContext context)
  {
    // Each point is created on its first coordinate, so a null point means none of its three codes
    // was read.
    switch (groupCode)
    {
      case 10:
      case 20:
      case 30:
        if (definitionPoint == null)
        {
          definitionPoint = new Vector3d();
        }
        // Dividing the code by ten gives 1, 2 or 3 for the 1x, 2x and 3x code of each point
        // family; for example, 10 gives 1, 23 gives 2 and 36 gives 3.
        setVectorCoord(definitionPoint, groupCode / 10, value);
        return true;
      case 11:
      case 21:
      case 31:
        if (textCenterPoint == null)
        {
          textCenterPoint = new Vector3d();
        }
        setVectorCoord(textCenterPoint, groupCode / 10, value);
        return true;
      case 12:
      case 22:
      case 32:
        if (insertPoint == null)
        {
          insertPoint = new Vector3d();
        }
        setVectorCoord(insertPoint, groupCode / 10, value);
        return true;
      case 13:
      case 23:
      case 33:
        if (ref3Point == null)
        {
          ref3Point = new Vector3d();
        }
        setVectorCoord(ref3Point, groupCode / 10, value);
        return true;
      case 14:
      case 24:
      case 34:
        if (ref4Point == null)
        {
          ref4Point = new Vector3d();
        }
        setVectorCoord(ref4Point, groupCode / 10, value);
        return true;
      case 15:
      case 25:
      case 35:
        if (ref5Point == null)
        {
          ref5Point = new Vector3d();
        }
        setVectorCoord(ref5Point, groupCode / 10, value);
        return true;
      case 16:
      case 26:
      case 36:
        if (ref6Point == null)
        {
          ref6Point = new Vector3d();
        }
        setVectorCoord(ref6Point, groupCode / 10, value);
        return true;
      case 40:
        lineLength = value;
        return true;
      case 50:
        // Angles arrive in degrees and are kept in radians; for example, 90 becomes π/2, about
        // 1.5708. addInfo converts them back with Math.toDegrees.
        rotation = value / 180.0 * Math.PI;
        return true;
      case 51:
        horizontalRotation = value / 180.0 * Math.PI;
        return true;
      case 52:
        helpRotation = value / 180.0 * Math.PI;
        return true;
      case 53:
        textRotation = value / 180.0 * Math.PI;
        return true;
      case 41:
        lineSpacingFactor = value;
        return true;
      case 42:
        actualMeasure = value;
        return true;
      }
    // Codes not listed here, including the rest of the 1x to 3x range, go to the superclass.
    return super.processDouble(groupCode, value, context);
  }

  @Override
  public final boolean processShort(final short groupCode, final short value, final ReadContext context)
  {
    switch (groupCode)
    {
      case 70:
        // The whole short is kept; addInfo later splits it into a type in the low five bits and
        // flags above those.
        typeFlags = value;
        return true;
      case 71:
        attachmentPosition = value;
        return true;
      case 72:
        lineSpacingStyle = value;
        return true;
    }
    return super.processShort(groupCode, value, context);
  }

  @Override
  public final boolean processString(final short groupCode, final String value, final ReadContext context)
  {
    switch (groupCode)
    {
      case 1:
        text = value;
        return true;
      case 2:
        blockName = value;
        return true;
      case 3:
        styleName = value;
        return true;
    }
    return super.processString(groupCode, value, context);
  }

  @Override
  public final void accept(final EntityVisitor2 visitor, final DxfDocument document, final Object argument)
  {
    visitor.visit(this, document, argument);
  }

  public final Vector3d getAlignmentPoint()
  {
    // The insert point wins whenever any of codes 12, 22 or 32 was read, even if all its
    // coordinates are zero.
    if (insertPoint != null)
    {
      return copyVector(insertPoint);
    }
    // without insert point only a non-zero elevation of the text center is used
    if ((textCenterPoint != null) && (textCenterPoint.z != 0.0))
    {
      // Example: with no insert point and a text center of (5, 2, 3), the result is (0, 0, 3);
      // with a center z of 0, the result is null.
      return new Vector3d(0.0, 0.0, textCenterPoint.z);
    }
    return null;
  }
  
  public final String getBlockName()
  {
    return blockName;
  }


  ////////////////////////////////////////////////////////////////////
  // API

  public final String getSubclassMarker()
  {
    return "AcDbDimension";
  }

  @Override
  public final void draw(final Sink sink, final Transform4 transform, final DxfDocument document)
  {
    final DxfBLOCK block;
    // If no block matches the name, nothing is drawn.
    if ((block = document.getBlock(blockName)) != null)
    {
      Transform4 tf = null;
      final Vector3d ap;
      if ((ap = getAlignmentPoint()) != null)
      {
        // The alignment point becomes a translation that is multiplied on the right of the
        // OCS-adjusted transform before the block is drawn.
        final AffineMatrix2 m3 = AffineMatrix2.translation((Position3) ap);
        tf = applyOcs(transform).multiply(m3);
      }
      else
      {
        // With no alignment point, the block is drawn under the OCS-adjusted transform alone.
        tf = applyOcs(transform);
      }
      block.draw(sink, tf, document);
    }
  }

  @Override
  public final void addInfo(final DxfDocument document, final Collection target)
  {
    super.addInfo(document, target);
    {
      final StringBuilder sb = new StringBuilder();
      // Example: typeFlags 70 gives 70 & 31 = 6, an ordinate dimension, and 70 & 64 is set, so the
      // text ends with the ordinate X label. A value of 33 gives aligned plus single reference.
      final int valType = typeFlags & 0x1f;
      switch (valType)
      {
        case 0:
          sb.append(ResourceManager.getString("valDIM_TYPE_STANDARD"));
          break;
        case 1:
          sb.append(ResourceManager.getString("valDIM_TYPE_ALIGNED"));
          break;
        case 2:
          sb.append(ResourceManager.getString("valDIM_TYPE_ANGULAR"));
          break;
        case 3:
          sb.append(ResourceManager.getString("valDIM_TYPE_DIAMETER"));
          break;
        case 4:
          sb.append(ResourceManager.getString("valDIM_TYPE_RADIUS"));
          break;
        case 5:
          sb.append(ResourceManager.getString("valDIM_TYPE_ANGULAR_3POINT"));
          break;
        case 6:
          sb.append(ResourceManager.getString("valDIM_TYPE_ORDINATE"));
          break;
        default:
          sb.append(ResourceManager.getString("valDIM_TYPE_UNKNOWN"));
          break;
      }
      // Bits 32 and 128 are checked for every type, and each adds its label after " / ".
      if ((typeFlags & 32) != 0)
      {
        sb.append(" / ").append(ResourceManager.getString("valDIM_SINGLE_REF"));
      }
      // For ordinate dimensions bit 64 selects X; without it the ordinate is Y.
      if (valType == 6)
      {
        sb.append(" / ").append(ResourceManager.getString((typeFlags & 64) != 0 ? "valDIM_ORDINATE_X" : "valDIM_ORDINATE_Y"));
      }
      if ((typeFlags & 128) != 0)
      {
        sb.append(" / ").append(ResourceManager.getString("valDIM_USER_TEXT_POS"));
      }
      target.add(DxfGroup.create("infDIMtype", sb.toString(), 70));
    }
    // Points that were never read are passed on as null.
    target.add(DxfGroup.createPoint3("infDIMdefinitionPoint", definitionPoint,
        10));
    target.add(DxfGroup.createPoint3("infDIMtextCenterPoint", textCenterPoint,
        11));
    target.add(DxfGroup.createPoint3("infDIMinsertPoint", insertPoint,
        12));
    target.add(DxfGroup.create("infDIMblockName", blockName,
        2));
    target.add(DxfGroup.createWithKind("infDIMstyleName", styleName,
        3,
        document.newTableEntry(styleName)));
    target.add(DxfGroup.create("infDIMtext", text,
        1));
    // Unlike the three main points, reference points 3 to 6 are listed only when they were read.
    if (ref3Point != null)
    {
      target.add(DxfGroup.createPoint3("infDIMref3", ref3Point,
          13));
    }
    if (ref4Point != null)
    {
      target.add(DxfGroup.createPoint3("infDIMref4", ref4Point,
          14));
    }
    if (ref5Point != null)
    {
      target.add(DxfGroup.createPoint3("infDIMref5", ref5Point,
          15));
    }
    if (ref6Point != null)
    {
      target.add(DxfGroup.createPoint3("infDIMref6", ref6Point,
          16));
    }
    target.add(DxfGroup.createDouble("infDIMlineLength", lineLength,
        40));
    // Radians are turned back into degrees, so the shown values are in the same unit as the file.
    target.add(DxfGroup.createDouble("infDIMrotation", Math.toDegrees(rotation),
        50));
    target.add(DxfGroup.createDouble("infDIMhorizontal", Math.toDegrees(horizontalRotation),
        51));
    target.add(DxfGroup.createDouble("infDIMhelpRot", Math.toDegrees(helpRotation),
        52));
    target.add(DxfGroup.createDouble("infDIMtextRot", Math.toDegrees(textRotation),
        53));
    // Attachment position, line spacing style, spacing factor and actual measure are shown only
    // when the document supports text attachment.
    if (document.supportsTextAttachment())
    {
      final String posName;
      switch (attachmentPosition)
      {
        // Positions 1 to 9 run from top left to bottom right, row by row; 0 or any other value
        // shows as unknown.
        case 1: posName = "valDIM_ATTACH_TOP_LEFT"; break;
        case 2: posName = "valDIM_ATTACH_TOP_CENTER"; break;
        case 3: posName = "valDIM_ATTACH_TOP_RIGHT"; break;
        case 4: posName = "valDIM_ATTACH_MIDDLE_LEFT"; break;
        case 5: posName = "valDIM_ATTACH_MIDDLE_CENTER"; break;
        case 6: posName = "valDIM_ATTACH_MIDDLE_RIGHT"; break;
        case 7: posName = "valDIM_ATTACH_BOTTOM_LEFT"; break;
        case 8: posName = "valDIM_ATTACH_BOTTOM_CENTER"; break;
        case 9: posName = "valDIM_ATTACH_BOTTOM_RIGHT"; break;
        default: posName = "valUNKNOWN"; break;
      }
      target.add(DxfGroup.create("infDIMattachmentPos", ResourceManager.getString(posName),
          71));
      final String lineMode;
      switch (lineSpacingStyle)
      {
        // Style 1 is also the field's default, so a dimension without code 72 shows the first
        // label.
        case 1: lineMode = "valDIM_LINE_SPACING_LEAST"; break;
        case 2: lineMode = "valDIM_LINE_SPACING_EXACT"; break;
        default: lineMode = "valUNKNOWN"; break;
      }
      target.add(DxfGroup.create("infDIMtextLineSpacing", ResourceManager.getString(lineMode),
              72));
      target.add(DxfGroup.createDouble("infDIMlineSpacingFactor", lineSpacingFactor,
          41));
      target.add(DxfGroup.createDouble("infDIMactualMeasure", actualMeasure,
        42));
    }
  }

  @Override
  public final Collection getChildren(final DxfDocument document)
  {
    final Collection result = new LinkedList();
    final DxfBLOCK block;
    // The list is empty when no block name was read or no block has that name; draw looks the
    // block up the same way.
    if ((blockName != null) && ((block = document.getBlock(blockName)) != null))
    {
      result.add(block);
    }
    return result;
  }
  
  
  @Override
  public final EntityType getEntityType()
  {
    return  EntityVisitor2.DIMENSION;
  }

  @Override
  public final String getTypeName()
  {
    return "DIMENSION";
  }
}
