/*
 * Holds a DICTIONARY object: named entries that each point at another object by handle, plus a
 * hard-owner flag and a duplicate-record mode. While reading, a group 3 name is parked in the read
 * context. The next 350 or 360 handle turns that name into an entry, either at once or through a
 * deferred setter once the target object has been read. addEntry keeps an ordered list and a
 * by-name map in step, and makes this dictionary the owner and a reactor of each target. When the
 * document accepts a hard-owning dictionary, the entry objects are added to the document as well.
 */
package de.torrino.dxf.file;

import de.torrino.util.debug.Debug;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.DictionaryEntrySetter;
import unnamed.DxfDocument;
import unnamed.DxfFileException;
import unnamed.DxfGroup;
import unnamed.DxfObject2;
import unnamed.DxfVersion;
import unnamed.Handle;
import unnamed.NamedValue;
import unnamed.ReadContext;
import unnamed.ResourceManager;

/**
 * This class represents the DXF "DICTIONARY" object.
 */
public class DxfDICTIONARY extends DxfObject
{
  ////////////////////////////////////////////////////
  // Members saved in DXF files
  // Group code 280
  private boolean hardOwner;
  // Group code 281
  private short duplicateRecordType;
  // Group code 3
  private List entries = new ArrayList();
  /**
   * entries keeps every added entry in the order it was added, same-named ones included.
   * entriesByName holds only the latest entry for each name and serves the lookups.
   */
  private Map entriesByName = new HashMap();

  @Override
  protected final boolean acceptEntity(final DxfVersion filter)
  {
    // Returns false for every version.
    return false;
  }

  @Override
  public final String getSimpleTypeName()
  {
    return "DICTIONARY";
  }

  public final String getSubclassMarker()
  {
    return "AcDbDictionary";
  }

  @Override
  public boolean processString(final short groupCode, final String value, final ReadContext context)
  {
    switch (groupCode)
    {
      case 3:
        // remember the name until the handle of the entry is read
        context.setValue("pendingEntryName", value);
        return true;
      case 350:
      case 360:
      {
        final String pendingName;
        // A handle group with no pending name is not consumed here and returns false without
        // reaching the superclass, so a name must come before its handle.
        if ((pendingName = (String) context.getValue("pendingEntryName")) != null)
        {
          final Long handleId;
          // A handle that parses to 0 adds no entry, but the pending name is still cleared below.
          if ((handleId = (Long.valueOf(Handle.parse(value)))).longValue() != 0)
          {
            final Handle target;
            if ((target = context.getObjectByHandle(handleId)) != null)
            {
              // The group code, 350 or 360, is stored as the entry's flags and shown later beside
              // code 3 in addInfo.
              addEntry(pendingName, target, groupCode);
            }
            else
            {
              // the referenced object is not read yet, so add the entry later
              context.resolveHandle(handleId, new DictionaryEntrySetter(this, pendingName, groupCode));
            }
          }
          // Clearing the name keeps a later handle group from reusing it.
          context.removeValue("pendingEntryName");
          return true;
        }
        return false;
      }
    }
    return super.processString(groupCode, value, context);
  }

  @Override
  public final boolean processShort(final short groupCode, final short value, final ReadContext context)
  {
    switch (groupCode)
    {
      case 280:
        hardOwner = (value != 0);
        return true;
      case 281:
        duplicateRecordType = value;
        return true;
    }
    return super.processShort(groupCode, value, context);
  }

  @Override
  public final void addInfo(final DxfDocument document, final Collection target)
  {
    super.addInfo(document, target);
    target.add(DxfGroup.createBoolean("infDICTIONARYhardOwner", hardOwner,
        280));
    // infDICTIONARYduplicateRecordType
    final String dupType;
    // Codes 0 to 5 map to their resource strings; any other value, negatives included, shows as
    // unknown.
    switch (duplicateRecordType)
    {
      case 0:
        dupType = ResourceManager.getString("valDUP_NOT_APPLICABLE");
        break;
      case 1:
        dupType = ResourceManager.getString("valDUP_KEEP_EXISTING");
        break;
      case 2:
        dupType = ResourceManager.getString("valDUP_USE_CLONE");
        break;
      case 3:
        dupType = ResourceManager.getString("valXREF_DO_NAME");
        break;
      case 4:
        dupType = ResourceManager.getString("valDUP_DO_NAME");
        break;
      case 5:
        dupType = ResourceManager.getString("valDUP_UNMANGLE_NAME");
        break;
      default:
        dupType = ResourceManager.getString("valUNKNOWN");
        break;
    }
    target.add(DxfGroup.create("infDICTIONARYduplicateRecordType", dupType,
        281));
    // infDICTIONARYentry
    for (final Iterator i = entries.iterator(); i.hasNext(); )
    {
      final NamedValue entry = (NamedValue) i.next();
      target.add(new DxfGroup(
        ResourceManager.format("infDICTIONARYentry", new Object[] { entry.name }), entry.value,
        DxfGroup.toShorts(new int[] { 3, entry.flags }),
        entry.value == null ? null : entry.value.getObject()));
    }
  }

  ////////////////////////////////////////////////////
  // API
  public final NamedValue[] getEntries()
  {
    // Returns a new array in list order, so changing the array does not change the dictionary's
    // list.
    final NamedValue [] result = new NamedValue [entries.size()];
    for (int i = result.length - 1; i >= 0; --i)
    {
      result[i] = (NamedValue) (entries.get(i));
    }
    return result;
  }

  public final void addEntry(final String name, final Handle entry, final short flags)
  {
    // A null handle is ignored without a warning, so accept never meets an entry whose value is
    // null.
    if (entry == null)
    {
      return;
    }
    if (entriesByName.containsKey(name))
    {
      final NamedValue argh = (NamedValue) (entriesByName.get(name));
      // Adding the same handle object again under the same name does nothing. A different handle
      // under that name is warned about and then added too, which leaves both in the list while
      // the map points at the newer one.
      if (argh.value == entry)
        return;
      Debug.warn("Duplicate entry name '%0' in %1", name, this);
    }
    NamedValue t = new NamedValue(name, entry, flags);
    entries.add(t);
    entriesByName.put(name, t);
    // this dictionary becomes owner and reactor of the entry's object
    entry.getObject().ownerHandle = super.handle2;
    // The reactor set is created on first use, and as a set it holds this dictionary's handle once
    // no matter how many entries point at the same object.
    final DxfObject2 entryObject = entry.getObject();
    if (entryObject.reactors == null)
    {
      entryObject.reactors = new HashSet();
    }
    entryObject.reactors.add(this.handle2);
  }

  public Handle lookupEntryObject(final String name)
  {
    final NamedValue e;
    // Returns null for a name that has no entry.
    if ((e = (NamedValue) entriesByName.get(name)) != null)
    {
      return e.value;
    }
    else
    {
      return null;
    }
  }

  public final DxfObject2 lookupObject(final String name, final Class claz)
  {
    // Resolves the named entry's handle through Handle.getObject with the requested class.
    return (Handle.getObject(lookupEntryObject(name), claz));
  }

  @Override
  public final void accept(final DxfDocument document) throws DxfFileException
  {
    super.accept(document);
    // A dictionary that is not a hard owner leaves its entry objects alone here.
    if (hardOwner)
    {
      // as hard owner, add the owned entry objects to the document
      for (final Iterator i = entries.iterator(); i.hasNext(); )
      {
        final NamedValue entry = (NamedValue) i.next();
        // skip entries which already belong to the document
        if (entry.value.getOwner() == document)
          continue;

        final DxfObject object;
        // Entries whose lookup with DxfObject.class yields null are skipped.
        if ((object = (DxfObject) entry.value.getObject(DxfObject.class)) != null)
        {
          document.addObject(object);
        }
      }
    }
  }
}
