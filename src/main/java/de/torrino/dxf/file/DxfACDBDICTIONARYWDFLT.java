/*
 * A dictionary with a default entry: group 340 names the default object, and lookups fall back to
 * it whenever the regular entry lookup of DxfDICTIONARY finds nothing.
 */
package de.torrino.dxf.file;

import unnamed.DictionaryWdfltWriter;
import unnamed.Handle;
import unnamed.ReadContext;

/**
 * Interpreter für ACDBDICTIONARYWDFLT
 *
 */
public class DxfACDBDICTIONARYWDFLT extends DxfDICTIONARY {

  @Override
  public final boolean processString (final short code, final String value,
                                        final ReadContext context) {
    switch (code) {
    case 340: // Handle to default object
      final Long l = Handle.parse (value);
      // An object already known to the context is stored at once. Otherwise a
      // DictionaryWdfltWriter is queued to fill it in later, and a zero handle leaves the default
      // unset.
      if (l.longValue () != 0L) {
        final Handle o = context.getObjectByHandle (l);
        if (o != null) {
          defaultObject = o;
        } else {
          context.resolveHandle (l, new DictionaryWdfltWriter(this));
        }
      }
      return true;
    default:
      return super.processString (code, value, context);
    }
  }

  @Override
  public final Handle lookupEntryObject (final String name) {
    // Any unknown name yields defaultObject, which is null until group 340 has been processed.
    Handle result = super.lookupEntryObject (name);
    if (result == null) {
      result = defaultObject;
    }

    return result;
  }

  /**
   * Stores the default object once its handle is resolved.
   */
  public static Handle setDefaultObject (final DxfACDBDICTIONARYWDFLT dictionary,
                                            final Handle object) {
    dictionary.defaultObject = object;
    return object;
  }

  /**
   * Written by group 340 directly or through setDefaultObject.
   */
  private Handle defaultObject;
}
