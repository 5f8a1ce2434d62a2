/*
 * Reads a multiline style object from DXF group codes and reports it as display groups. The
 * processString, processDouble and processShort methods route each code into a field. Code 49
 * appends a new element entry, and later codes 6 and 62 change the most recently added entry, so
 * an element's attributes depend on the order of the groups. The addInfo method decodes the flag
 * bits into localized names and converts the stored radian angles back to degrees. The getElements
 * method returns the elements as a sorted array.
 */
package de.torrino.dxf.file;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import unnamed.DxfDocument;
import unnamed.DxfGroup;
import unnamed.DxfVersion;
import unnamed.LineWeightComparator;
import unnamed.LineWeightEntry;
import unnamed.ReadContext;
import unnamed.ResourceManager;

public class DxfMLINESTYLE extends DxfObject {

  public DxfMLINESTYLE() {
  }

  @Override
  protected final boolean acceptEntity(final DxfVersion ver) {
    return false;
  }

  @Override
  public final String getSimpleTypeName() {
    return "MLINESTYLE";
  }

  public final String getSubclassMarker() {
    return "AcDbMlineStyle";
  }

  /**
   * Returns the most recently appended element, or null when there is none. This is how codes 6
   * and 62 attach to the entry that the last code 49 created.
   */
  private LineWeightEntry getLastElement() {
    return elements != null && !elements.isEmpty() ? (LineWeightEntry) elements.get(elements.size() - 1) : null;
  }

  @Override
  public final boolean processString(final short code, final String s, final ReadContext context) {
    LineWeightEntry last;
    switch (code)
    {
      case 2: name = s;
        return true;
      case 3: description = s;
        return true;
      // A code 6 that arrives before any code 49 is still consumed, but it changes nothing.
      case 6: if ((last = getLastElement()) != null)
        last.lineTypeName = s;
        return true;
      default: return super.processString(code, s, context);
    }
  }

  @Override
  public final boolean processDouble(final short code, final double d, final ReadContext context) {
    switch (code)
    {
      // Every code 49 starts a new element, whose value is passed to the LineWeightEntry
      // constructor, so the element count equals the number of code 49 groups.
      case 49: addElement(new LineWeightEntry(d));
        return true;
      // Angles are kept in radians; addInfo turns them back into degrees for display.
      case 51: startAngle = Math.toRadians(d);
        return true;
      case 52: endAngle = Math.toRadians(d);
        return true;
      default: return super.processDouble(code, d, context);
    }
  }

  @Override
  public final boolean processShort(final short code, final short s, final ReadContext context) {
    LineWeightEntry last;
    switch (code)
    {
      // Code 62 sets the last element's color when an element exists, and otherwise the fill
      // color. Because this case uses break rather than return, the code is also passed on to
      // super.processShort afterwards.
      case 62: if ((last = getLastElement()) != null)
        last.colorIndex = s;
      else
        fillColor = s;
        break;
      case 70: flags3 = s;
        return true;
      // Code 71 only presizes the list when none exists yet, so it is ignored if a code 49 came
      // first. The element count reported later comes from the elements actually read, not from
      // this value. A negative value makes the ArrayList constructor throw.
      case 71: if (elements == null) elements = new ArrayList(s);
        return true;
    }
    return super.processShort(code, s, context);
  }

  public final void addElement(LineWeightEntry element) {
    // The list is created lazily, so elements stays null for a style that has no elements.
    if (elements == null) elements = new LinkedList();
    elements.add(element);
  }

  @Override
  public final void addInfo(DxfDocument dxf, Collection c) {
    super.addInfo(dxf, c);

    c.add(DxfGroup.create("infMLINESTYLEname", name, 2));
    c.add(DxfGroup.create("infMLINESTYLEdescription", description, 3));
    // Each set flag appends its name plus the separator. For example, flags 0x11 give the fill-on
    // name, the separator, then the start-square-cap name, with the trailing separator removed
    // below.
    String sep = ResourceManager.getString("valFLAG_CONNECTOR");
    StringBuilder buf = new StringBuilder();
    if ((flags3 & VALUE_FILL_ON) != 0) buf.append(ResourceManager.getString("valMLINESTYLE_FLAG_FILL_ON")).append(sep);
    if ((flags3 & VALUE_DISPLAY_METERS) != 0) buf.append(ResourceManager.getString("valMLINESTYLE_FLAG_DISPLAY_METERS")).append(sep);
    if ((flags3 & VALUE_START_SQUARE_CAP) != 0) buf.append(ResourceManager.getString("valMLINESTYLE_FLAG_START_SQUARE_CAP")).append(sep);
    if ((flags3 & VALUE_START_ROUND_CAP) != 0) buf.append(ResourceManager.getString("valMLINESTYLE_FLAG_START_ROUND_CAP")).append(sep);
    if ((flags3 & VALUE_START_INNER_ARCS_CAP) != 0) buf.append(ResourceManager.getString("valMLINESTYLE_FLAG_START_INNER_ARCS_CAP")).append(sep);
    if ((flags3 & VALUE_END_SQUARE_CAP) != 0) buf.append(ResourceManager.getString("valMLINESTYLE_FLAG_END_SQUARE_CAP")).append(sep);
    if ((flags3 & VALUE_END_ROUND_CAP) != 0) buf.append(ResourceManager.getString("valMLINESTYLE_FLAG_END_ROUND_CAP")).append(sep);
    if ((flags3 & VALUE_END_INNER_ARCS_CAP) != 0) buf.append(ResourceManager.getString("valMLINESTYLE_FLAG_END_INNER_ARCS_CAP")).append(sep);
    // Strips the final separator; when no flag is set the buffer stays empty and an empty string
    // is reported.
    if (buf.length() > 0) buf.setLength(buf.length() - sep.length());
    c.add(DxfGroup.create("infMLINESTYLEflags", buf.toString(), 70));
    Object fillObj;
    // Color 0 is shown as BYBLOCK and 256 as BYLAYER; any other index is shown as its number.
    switch (fillColor) {
      default: fillObj = new Short(fillColor); break;
       case   0: fillObj = "BYBLOCK"; break;
       case 256: fillObj = "BYLAYER"; break;
    }
    c.add(DxfGroup.create("infMLINESTYLEfillColor", fillObj, 62));
    c.add(DxfGroup.createDouble("infMLINESTYLEstartAngle", Math.toDegrees(startAngle), 51));
    c.add(DxfGroup.createDouble("infMLINESTYLEendAngle", Math.toDegrees(endAngle), 52));
    // Reports the number of elements actually collected, or 0 when none were read.
    c.add(DxfGroup.createInt("infMLINESTYLEnrElements", elements != null ? elements.size() : 0, 71));
  }

  /**
   * Returns the raw code-70 flag word.
   */
  public final short getFlags2() {
    return flags3;
  }

  public final short getFillColor() {
    return fillColor;
  }

  public final void setName(final String n) {
    name = n;
  }

  /**
   * Returns null when no elements were read. Otherwise it returns a new array sorted with
   * LineWeightComparator, and the list keeps its reading order.
   */
  public final LineWeightEntry[] getElements() {
    LineWeightEntry[] result = elements != null ? (LineWeightEntry[]) elements.toArray(new LineWeightEntry[elements.size()]) : null;
    if (result != null) {
      Arrays.sort(result, elementComparator);
    }
    return result;
  }

  //<editor-fold defaultstate="collapsed" desc="private">
  private String name;
  private short flags3;
  private String description;
  /**
   * The default of 256 is shown as BYLAYER when no code 62 arrives before the first element.
   */
  private short fillColor = 256;
  /**
   * Both angles default to π/2, which is 90 degrees, until codes 51 and 52 are read.
   */
  private double startAngle = Math.PI / 2;
  private double endAngle = Math.PI / 2;
  private List elements;

  /**
   * Bits of the code-70 flag word that addInfo tests one by one.
   */
  private static final short VALUE_FILL_ON = 0x1;
  private static final short VALUE_DISPLAY_METERS = 0x2;
  private static final short VALUE_START_SQUARE_CAP = 0x10;
  private static final short VALUE_START_ROUND_CAP = 0x40;
  private static final short VALUE_START_INNER_ARCS_CAP = 0x20;
  private static final short VALUE_END_SQUARE_CAP = 0x100;
  private static final short VALUE_END_ROUND_CAP = 0x400;
  private static final short VALUE_END_INNER_ARCS_CAP = 0x200;

  private static Comparator elementComparator = new LineWeightComparator();

  //</editor-fold>
}
