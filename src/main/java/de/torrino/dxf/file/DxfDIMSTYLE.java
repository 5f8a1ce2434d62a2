/*
 * Collects a dimension style's raw group values in the order they are read, then maps them to
 * named dimension variables once the document's version is known. The static initializer builds
 * two lookup tables from dimVariables: one per version, indexed by group code, and one from
 * variable name to its VersionedCode. While reading, the process* methods append each value to
 * entries, and string values of the STRING group type that parse to a nonzero handle are queued on
 * the ReadContext for later resolution. resolveEntries must run after reading; only then do
 * valueByName and valueAt return anything. It also fills in defaults for variables the entry did
 * not contain.
 */
package de.torrino.dxf.file;

import de.torrino.util.debug.Debug;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.DimStyleSetter;
import unnamed.DxfDocument;
import unnamed.DxfFileException;
import unnamed.DxfGroupType;
import unnamed.DxfVersion;
import unnamed.DoubleGroupValue;
import unnamed.Handle;
import unnamed.Int16GroupValue;
import unnamed.Int32GroupValue;
import unnamed.RawValue;
import unnamed.ReadContext;
import unnamed.StringValue;
import unnamed.TableVisitor;
import unnamed.ValueLookup;
import unnamed.VersionedCode;

/**
 * This class represents a DIMSTYLE table entry, which defines a dimension style.
 * 
 * <p><strong>Important:</strong>
 * The meaning of the group codes of this entry is version-specific.
 * Therefore, this class collects the values as they are read and maps them
 * to the dimension variable names in resolveEntries().
 */
public class DxfDIMSTYLE extends DxfTableEntry implements ValueLookup
{
  /**
   * Raw group values in file order, duplicates kept. Positions matter because processString hands
   * the list index of a value to DimStyleSetter, so entries are only ever appended.
   */
  private final List entries = new LinkedList();    // of DxfGroupType
  /**
   * Filled only by resolveEntries, so lookups through it return null until that has run. Keys are
   * variable names, including the ones that begin with "!", which are distinct keys from their
   * unprefixed counterparts.
   */
  private final Map entriesByName = new HashMap();  // of String-DxfGroupType

  /**
   * The dimension variables with their group codes depending on the DXF version
   * and their default values.
   */
  private static VersionedCode dimVariables[] = new VersionedCode[] {
      new VersionedCode( "DIMPOST", 3, "" ),
      new VersionedCode( "DIMAPOST", 4, "" ),
      new VersionedCode( "DIMBLK", 5, -1, DxfVersion.R13, "" ),
      new VersionedCode( "DIMBLK1", 6, -1, DxfVersion.R13, "" ),
      new VersionedCode( "DIMBLK2", 7, -1, DxfVersion.R13, "" ),
      new VersionedCode( "DIMSCALE", 40, "1" ),
      new VersionedCode( "DIMASZ", 41, "0.18" ),
      new VersionedCode( "DIMEXO", 42, "0.0625" ),
      new VersionedCode( "DIMDLI", 43, "0.38" ),
      new VersionedCode( "DIMEXE", 44, "0.18" ),
      new VersionedCode( "DIMRND", 45, "0" ),
      new VersionedCode( "DIMDLE", 46, "0.18" ),
      new VersionedCode( "DIMTP", 47, "0" ),
      new VersionedCode( "DIMTM", 48, "0" ),
      new VersionedCode( "DIMTXT", 140, "0.18" ),
      new VersionedCode( "DIMCEN", 141, "0.09" ),
      new VersionedCode( "DIMTSZ", 142, "0" ),
      new VersionedCode( "DIMALTF", 143, "1" ),
      new VersionedCode( "DIMLFAC", 144, "1" ),
      new VersionedCode( "DIMTVP", 145, "0" ),
      new VersionedCode( "DIMTFAC", 146, "1" ),
      new VersionedCode( "DIMGAP", 147, "0.09" ),
      new VersionedCode( "DIMALTRND", 148, DxfVersion.R13, "0" ),
      new VersionedCode( "DIMTOL", 71, "0" ),
      new VersionedCode( "DIMLIM", 72, "0" ),
      new VersionedCode( "DIMTIH", 73, "1" ),
      new VersionedCode( "DIMTOH", 74, "1" ),
      new VersionedCode( "DIMSE1", 75, "0" ),
      new VersionedCode( "DIMSE2", 76, "0" ),
      new VersionedCode( "DIMTAD", 77, "0" ),
      new VersionedCode( "DIMZIN", 78, "0" ),
      new VersionedCode( "DIMAZIN", 79, DxfVersion.R13, "0" ),
      new VersionedCode( "DIMALT", 170, "0" ),
      new VersionedCode( "DIMALTD", 171, "2" ),
      new VersionedCode( "DIMTOFL", 172, "0" ),
      new VersionedCode( "DIMSAH", 173, "0" ),
      new VersionedCode( "DIMTIX", 174, "0" ),
      new VersionedCode( "DIMSOXD", 175, "0" ),
      new VersionedCode( "DIMCLRD", 176, Short.toString( (short)0 ) ),
      new VersionedCode( "DIMCLRE", 177, Short.toString( (short)0 ) ),
      new VersionedCode( "DIMCLRT", 178, Short.toString( (short)0 ) ),
      new VersionedCode( "DIMADEC", 179, DxfVersion.R2000, "0" ),
      new VersionedCode( "DIMUNIT", 270, -1, DxfVersion.R2000, DxfVersion.R13, "0" ),
      new VersionedCode( "DIMDEC", 271, DxfVersion.R2000, "4" ),
      new VersionedCode( "DIMTDEC", 272, DxfVersion.R2000, "0" ),
      new VersionedCode( "DIMALTU", 273, DxfVersion.R2000, "2" ),
      new VersionedCode( "DIMALTTD", 274, DxfVersion.R2000, "0" ),
      new VersionedCode( "DIMAUNIT", 275, DxfVersion.R2000, "0" ),
      new VersionedCode( "DIMKFRAC", 276, DxfVersion.R13, "0" ),
      new VersionedCode( "DIMLUNIT", 277, DxfVersion.R13, "2" ),
      new VersionedCode( "DIMDSEP", 278, DxfVersion.R13, Integer.toString( '.' ) ),
      new VersionedCode( "DIMTMOVE", 279, DxfVersion.R13, "0" ),
      new VersionedCode( "DIMJUST", 280, DxfVersion.R2000, "0" ),
      new VersionedCode( "DIMSD1", 281, DxfVersion.R2000, "0" ),
      new VersionedCode( "DIMSD2", 282, DxfVersion.R2000, "0" ),
      new VersionedCode( "DIMTOLJ", 283, DxfVersion.R2000, "1" ),
      new VersionedCode( "DIMTZIN", 284, DxfVersion.R2000, "0" ),
      new VersionedCode( "DIMALTZ", 285, DxfVersion.R2000, "0" ),
      new VersionedCode( "DIMALTTZ", 286, DxfVersion.R2000, "0" ),
      new VersionedCode( "DIMFIT", 287, -1, DxfVersion.R2000, DxfVersion.R13, "0" ),
      new VersionedCode( "DIMUPT", 288, DxfVersion.R2000, "0" ),
      new VersionedCode( "DIMTXSTY", 340, DxfVersion.R2000, "" ),
      
      new VersionedCode( "DIMLDRBLK", 341, DxfVersion.R13, "" ),
      
      new VersionedCode( "!DIMBLK", 342, DxfVersion.R13, "" ),
      new VersionedCode( "!DIMBLK1", 343, DxfVersion.R13, "" ),
      new VersionedCode( "!DIMBLK2", 344, DxfVersion.R13, "" ),      
      
      new VersionedCode( "DIMLWD", 371, DxfVersion.R13, "0" ),
      new VersionedCode( "DIMLWE", 372, DxfVersion.R13, "0" )
  };

  /** A map from {@link DxfVersion}s to {@link String}[]. */
  private static final Map versionNames = new HashMap();

  /** A map from variable names (of {@link String}) to {@link VersionedCode}. */
  private static final Map variablesByName = new HashMap();

  /**
   * Per version, builds an array indexed by group code that holds the variable name, so
   * resolveEntries and valueAt can map a code to a name by indexing.
   */
  static
  {
    for (Iterator it = DxfVersion.getAll().iterator(); it.hasNext(); )
    {
      DxfVersion v = (DxfVersion)it.next();

      // Starting at 0 means a code of -1, meaning the variable is absent in that version, never
      // raises the maximum.
      short maxcode = 0;
      for (int idx = 0; idx<dimVariables.length; idx++)
      {
        VersionedCode vc = dimVariables[idx];
        short code = vc.codeFor(v);
        if (code > maxcode)
        {
          maxcode = code;
        }
      }

      // The array is sized to the largest code for this version. For example, if 372 is the
      // largest, the array has 373 slots, most of them null.
      String[] names = new String[maxcode + 1];
      for (int idx = 0; idx<dimVariables.length; idx++)
      {
        VersionedCode vc = dimVariables[idx];
        String name = vc.name;
        short code = vc.codeFor(v);
        // Variables without a code in this version are left out. If two variables share a code in
        // one version, the one listed later in dimVariables overwrites the earlier one.
        if (code != -1)
        {
          names[code] = name;
        }
      }
      versionNames.put(v, names);
    }
    // The name lookup is version-independent. getCode applies the version afterwards through
    // codeFor.
    for (int idx = 0; idx<dimVariables.length; idx++)
    {
      VersionedCode vc = dimVariables[idx];
      String name = vc.name;
      variablesByName.put(name, vc);
    }
  }

  @Override
  public final String getTableName()
  {
    return "DIMSTYLE";
  }

  @Override
  public final String getSubclassMarker()
  {
    return "AcDbDimStyleTableRecord";
  }

  /**
   * Runs after all groups have been read, because the code-to-name mapping depends on the document
   * version. It relies on that version being among those the static initializer iterated over.
   */
  @Override
  final void resolveEntries(DxfDocument document) throws DxfFileException
  {
    super.resolveEntries(document);

    DxfVersion version = document.getVersion();
    String[] names = (String[])versionNames.get(version);

    for (Iterator it = this.entries.iterator(); it.hasNext(); )
    {
      DxfGroupType g = (DxfGroupType)it.next();
      short code = g.getCode();
      // Codes beyond the version's array get no name, so such groups stay only in entries.
      String name = code >= names.length ? null : names[code];
      if (name != null)
      {
        // If the same code was read twice, the later value replaces the earlier one under that
        // name.
        entriesByName.put(name, g);
      }
    }

    // Now add default values for the variables which are not present.
    ReadContext context = new ReadContext(document);
    for (int idx = 0; idx<dimVariables.length; idx++)
    {
      VersionedCode vc = dimVariables[idx];
      String name = vc.name;
      // Values actually read always win over defaults.
      if (entriesByName.containsKey(name))
      {
        continue;
      }
      short code = vc.codeFor(version);
      DxfGroupType value = null;
      try
      {
        // Parses the default label through the group type for the variable's code, the same way a
        // value from the file would be parsed. For example, DIMASZ uses code 41 and label "0.18",
        // and DIMDSEP's label is the character code of '.', which is "46".
        value = DxfGroupType.forCode(code).parseValue(new RawValue(vc.label), context, code);
      }
      catch (DxfFileException e)
      {
        // If the label cannot be parsed for this code, the group type's own default value is used
        // instead.
        Debug.d(e);
        // Fall back to the default value of the group type.
        try
        {
          value = DxfGroupType.forCode(code).defaultValue(code);
        }
        catch (DxfFileException e2)
        {
          Debug.e(e2);
        }
      }
      // If both attempts fail, the variable stays absent, and valueByName returns null for it.
      if (value != null)
      {
        entriesByName.put(name, value);
      }
    }
  }

  @Override
  protected final short getHandleCode()
  {
    // The handle uses code 105 because code 5 is taken by DIMBLK in the dimVariables table.
    return 105;
  }

  @Override
  public final boolean processDouble(short code, double value, ReadContext context)
  {
    // The superclass sees every group first. The value is stored here in any case, whatever the
    // superclass does with it.
    super.processDouble(code, value, context);
    try
    {
      // Stores the value only by code; naming happens later in resolveEntries. false is returned
      // only if constructing the value throws.
      this.entries.add(new DoubleGroupValue(code, value));
      return true;
    }
    catch (DxfFileException e)
    {
      return false;
    }
  }

  @Override
  public final boolean processString(short code, String value, ReadContext context)
  {
    super.processString(code, value, context);
    try
    {
      // The value is appended before its index is taken, so size() - 1 below is exactly this
      // value's position.
      this.entries.add(new StringValue(code, value));

      if (DxfGroupType.forCode(code) == DxfGroupType.STRING)
      {
        int idx = this.entries.size() - 1;
        long handle = Handle.parse(value);
        // A handle of 0 is not queued. A nonzero handle registers a DimStyleSetter that knows the
        // list index and code of this value, so resolution can refer back to it.
        if (handle != 0)
        {
          context.resolveHandle(Long.valueOf(handle), new DimStyleSetter(this, idx,
              code));
        }
      }
      return true;
    }
    catch (DxfFileException e)
    {
      // The exception is logged and the group is reported as not processed.
      Debug.d(e);
      return false;
    }
  }

  @Override
  public final boolean processShort(short code, short value, ReadContext context)
  {
    super.processShort(code, value, context);
    try
    {
      // Short values are kept as 16-bit group values under their original code.
      this.entries.add(new Int16GroupValue(code, value));
      return true;
    }
    catch (DxfFileException e)
    {
      return false;
    }
  }

  @Override
  public final boolean processInt(short code, int value, ReadContext context)
  {
    super.processInt(code, value, context);
    try
    {
      // Int values are kept as 32-bit group values under their original code.
      this.entries.add(new Int32GroupValue(code, value));
      return true;
    }
    catch (DxfFileException e)
    {
      return false;
    }
  }

  /**
   * @return the DxfGroupType with the given dimension variable name, or <code>null</code>.
   */
  public final DxfGroupType valueByName(String name)
  {
    return (DxfGroupType)this.entriesByName.get(name);
  }

  /**
   * @return the DxfGroupType with the given dimension variable group code, or <code>null</code>.
   */
  public final DxfGroupType valueAt(int code)
  {
    // Without an owning document, the version and with it the code-to-name mapping are unknown, so
    // null is returned.
    DxfDocument document = this.handle2.getOwner();
    if (document == null)
    {
      return null;
    }
    DxfVersion version = document.getVersion();
    String[] names = (String[])versionNames.get(version);
    // Negative codes and codes beyond the table yield null. For example, code 40 maps to
    // "DIMSCALE" in every version.
    String name = (code >= names.length) || (code < 0) ? null : names[code];
    return name != null ? (DxfGroupType)this.entriesByName.get(name) : null;
  }

  public final void accept(TableVisitor v)
  {
    try
    {
      // Exceptions from the visitor are logged and not passed on to the caller.
      v.visitDimstyle(this);
    }
    catch (DxfFileException e)
    {
      Debug.c(e);
    }
  }

  /**
   * @return the group code of the dimension variable with the given name in the given version,
   *         or <code>-1</code> if the variable is unknown.
   */
  public static short getCode(DxfVersion version, String name)
  {
    // For a known name the result is whatever codeFor yields for the version, which may also be -1
    // when the variable has no code there.
    VersionedCode vc = (VersionedCode)variablesByName.get(name);
    if (vc != null)
    {
      return vc.codeFor(version);
    }
    return -1;
  }

  /**
   * @return the list of values in the order they were read.
   */
  public static List getEntries(DxfDIMSTYLE dimstyle)
  {
    // Returns the field itself, not a copy, so changes made through it affect this entry and the
    // indexes held by DimStyleSetter.
    return dimstyle.entries;
  }

}
