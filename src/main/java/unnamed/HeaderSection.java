package unnamed;

import de.torrino.dxf.fonts.Unicode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The header section of the DXF file.  Implemented as a dictionary of (name, value)
 * pairs with accessors to determine common values.
 */
public final class HeaderSection extends DxfSection {

    /**
     * Keeps first-seen order for addInfo; recordIndex holds the latest record per name.
     */
    private final List records; // of HeaderVariable
    private final Map recordIndex; // name to HeaderVariable
    /**
     * Lazily derived from the version and $DWGCODEPAGE; null means recompute on next getCodePage.
     */
    private volatile CodePage codePage = null;
    /**
     * Lazily parsed from $ACADVER; null means recompute on next getVersion.
     */
    private DxfVersion version;

    /**
     * Builds the minimal header for a new document; codePage must not be null. If a DxfFileException
     * occurs, it is printed and the header is returned with whatever records were set so far.
     */
    static HeaderSection create(DxfVersion dxfVersion, CodePage codePage) {
        HeaderSection header = new HeaderSection();
        try {
            header.setTag("$ACADVER", new StringValue((short)1, dxfVersion.toString()));
            // Versions newer than DEFAULT get a maintenance version and $HANDLING 1; DEFAULT and
            // older get $HANDLING 0.
            if (dxfVersion.compareTo(DxfVersion.DEFAULT) > 0) {
                header.setTag("$ACADMAINTVER", new Int16GroupValue((short)70, (short)0));
                header.setTag("$HANDLING", new Int16GroupValue((short)70, (short)1));
            } else {
                header.setTag("$HANDLING", new Int16GroupValue((short)70, (short)0));
            }
            header.setTag("$HANDSEED", new StringValue((short)5, "1"));
            header.setTag("$DWGCODEPAGE", new StringValue((short)3, codePage.getName()));
        } catch (DxfFileException t) {
            t.printStackTrace();
        }
        return header;
    }

    public HeaderSection() {
        super("HEADER");
        recordIndex = new HashMap();
        records = new ArrayList();
    }

    @Override
	public final void readSection(DxfReader reader, DxfDocument document) throws DxfFileException
    {
        String recordName = "";
        // Coordinate groups 10, 20 and 30 may arrive separately, so they collect here until the
        // next 9 group or ENDSEC. The highest axis seen decides the kind of value stored, always
        // under code 10. For example, 10 and 20 alone give a Point2Value. A 20 without a 10 leaves
        // x at zero.
        Vector3d p = null;
        boolean hasY = false;
        boolean hasZ = false;

        while (true)
        {
            DxfGroupType ec = reader.readGroup();
            switch (ec.getCode())
            {
                case 0:
                    // The last variable has no following 9 group, so a pending point is flushed
                    // here.
                    if ("ENDSEC".equals(ec.getString()))
                    {
                        // Flush out values from points
                        if (p != null)
                        {
                            if (hasZ)
                            {
                                addRecord(recordName, new Point3Value((short)10, p));
                            } else if (hasY)
                            {
                                addRecord(recordName, new Point2Value((short)10, p.x, p.y));
                            } else
                            {
                                addRecord(recordName, new DoubleGroupValue((short)10, p.x));
                            }
                            p = null;
                        }
                        return; // End processing
                    }
                    throw new DxfFileException("err!InHeader", new Object[]{ec.getString(), reader.reader.getCounter()});
                case 9:
                    // Flush out values from points
                    if (p != null)
                    {
                        if (hasZ)
                        {
                            addRecord(recordName, new Point3Value((short)10, p));
                        } else if (hasY)
                        {
                            addRecord(recordName, new Point2Value((short)10, p.x, p.y));
                        } else
                        {
                            addRecord(recordName, new DoubleGroupValue((short)10, p.x));
                        }
                        // Reset the axis flags so the next variable's point starts from x only.
                        p = null;
                        hasY = false;
                        hasZ = false;
                    }
                    recordName = ec.getString();
                    break;
                case 1:
                    addRecord(recordName, ec);
                    if (recordName.equals("$ACADVER"))
                    {
                        document.write("   $ACADVER=" + ec.getString());
                        // Drop the cached version so getVersion re-parses and reports it.
                        // Switching the input afterwards makes later groups follow the new
                        // version.
                        version = null;
                        DxfVersion fileVersion = getVersion(document);

                        if (reader.reader != null)
                        {
                            reader.reader.applyOptions(fileVersion);
                        }
                    }
                    break;
                case 3:
                    addRecord(recordName, ec);
                    if (recordName.equals("$DWGCODEPAGE"))
                    {
                        document.write("   $DWGCODEPAGE=" + ec.getString());
                        // Drop the cached code page so it is derived again from the value just
                        // added.
                        codePage = null;
                        CodePage page = getCodePage();
                        // The test decodes a fixed byte run with the mapper and treats the
                        // placeholder result as unsupported.
                        if (page != CodePage.UNSET)
                        {
                            // a mapper that cannot decode plain ASCII bytes counts as unsupported
                            if ("?<UNSUPPORTED ENCODING>?".equals(page.getMapper().decode(new byte[]{69, 78, 68, 83, 69, 70}, 0, 6)))
                                codePage = page = CodePage.UNSET;
                        }
                        if (page == CodePage.UNSET)
                        {
                            document.writeKeyFormat("err!UnsupportedCodepage", new Object[]{ec.getString(), String.valueOf(reader.reader.getCounter())});
                        }
                    }
                    break;
                case 10:
                    if (p == null) p = new Vector3d();
                    p.x = reader.reader.getDouble();
                    break;
                case 20:
                    if (p == null) p = new Vector3d();
                    hasY = true;
                    p.y = reader.reader.getDouble();
                    break;
                case 30:
                    if (p == null) p = new Vector3d();
                    hasZ = true;
                    p.z = reader.reader.getDouble();
                    break;
                case 40:
                    addRecord(recordName, ec);
                    break;
                case 70:
                    addRecord(recordName, ec);
                    break;
                default:
                    addRecord(recordName, ec);
            }
        }
        // not reached
    }

	/**
	 * R2007 and later always use UTF-8, whatever $DWGCODEPAGE says. Older versions use the named
	 * page, or UNSET if the name is unknown or absent. The result is cached until setTag or the
	 * reader resets it.
	 */
	public final CodePage getCodePage() {
		if (codePage == null) {
			if (getVersion(null).isAtLeast(DxfVersion.R2007)) {
				codePage = CodePage.UTF_8;
			} else {
				codePage = CodePage.forName(getString("$DWGCODEPAGE"), CodePage.UNSET);
			}
		}
		return codePage;
	}

    /**
     * The name is stored as read, without normalizing. Lookups upper-case their key, so a name
     * stored in lower case is never found. A repeated name replaces the value seen by lookups, but
     * the order list keeps the first record.
     */
    private void addRecord(String name, DxfGroupType ec) {
        HeaderVariable record = new HeaderVariable(name, ec);
        if (!recordIndex.containsKey(name)) {
            records.add(record);
        }
        recordIndex.put(name, record);
    }

    /**
     * Returns the mapper decoding the texts of the file, the one of its code page.
     */
    public final Unicode.UnicodeMapper getUnicodeMapper() {
        return getCodePage().getMapper();
    }

    /**
     * Examples: "acadver" gives "$ACADVER" and "$acadver" gives "$ACADVER". A null argument
     * throws.
     */
    static String normalizeName(String val) {
        if (!val.startsWith("$")) {
            return "$" + val.toUpperCase();
        }
        return val.toUpperCase();
    }

    /** Returns the named value
     * @param name the variable name
     * @return the string value of the record (<code>null</code> if the record does not exist)
     */
    public final String getString(String name) {
        return getValue(normalizeName(name));
    }

    String getValue(String name) {
        DxfGroupType ec;
        if ((ec = findTag(name)) != null) {
            return ec.getString();
        }
        return null;
    }

    /** Returns a boolean representation of a record
     * @param name the variable name
     * @param defaultVal the default value
     * @return false if the value is 0, true for any other value, or the default value if the record does not exist
     */
    public final boolean getBoolean(String name, boolean defaultVal) {
        // A record of a type other than Int16GroupValue counts as present but reads as 0, so it
        // gives false, not the default.
        if (recordIndex.containsKey(normalizeName(name))) {
            return getShort(name, 0) != 0;
        }
        return defaultVal;
    }

    /** Returns a short representation of a record
     * @param name the variable name
     * @param defaultVal the default value
     * @return the integer value of the record, or <code>defaultval</code> if the record does not exist
     */
    public short getShort(String name, int defaultVal) {
    	DxfGroupType ec;
        if ((ec = findTag(name)) != null) {
            try {
                // A value of another type is not converted; it falls back to the default.
                return ((Int16GroupValue)ec).getShortValue();
            } catch (ClassCastException cce) { }
        }
        return (short)defaultVal;
    }

    /** Returns a double representation of a record
     * @param name the variable name
     * @param defaultVal the default value
     * @return the double value of the record, or <code>defaultval</code> if the record does not exist
     */
    public double getDouble(String name, double defaultVal) {
    	DxfGroupType ec;
        if ((ec = findTag(name)) != null) {
            try {
                return ((DoubleGroupValue)ec).getDoubleValue();
            } catch (ClassCastException cce) { }
        }
        return defaultVal;
    }

    /** Returns a point representation of a record
     * @param name the variable name
     * @return the point value of the record, or <code>null</code> if the record does not exist
     */
    Vector3d getPoint(String name) {
    	DxfGroupType ec;
        if ((ec = findTag(name)) != null) {
            try {
                // A 2D value is promoted to a 3D vector. Any other type gives null, as if the
                // record were absent.
                return ((Point3Value)ec).getPoint();
            } catch (ClassCastException cce) {
                try {
                    Point2D2 p2 = ((Point2Value)ec).getPoint();
                    return new Vector3d(p2);
                } catch (ClassCastException cce2) { }
            }
        }
        return null;
    }

    private DxfGroupType findTag(String name) {
    	HeaderVariable record;
        if ((record = (HeaderVariable)recordIndex.get(normalizeName(name))) != null) {
            return record.dataSource;
        }
        return null;
    }

    public final void setTag(String name, DxfGroupType ec) {
        String n = normalizeName(name);
        HeaderVariable record = new HeaderVariable(n, ec);
        // A new name is appended to the order list; an existing name keeps its place and only its
        // value changes.
        if (recordIndex.get(n) == null) {
            records.add(record);
        }
        recordIndex.put(n, record);
        // Clear the derived caches that depend on these variables so the next read sees the new
        // value.
        if (n.equals("$DWGCODEPAGE")) {
            codePage = null;
        } else if (n.equals("$ACADVER")) {
            version = null;
            codePage = null;
        }
    }

    /**
     * The sink may be null. A message is written only when the version is actually recomputed, not
     * on cached calls. An unrecognized $ACADVER falls back to DEFAULT with a warning.
     */
    DxfVersion getVersion(MessageSink sink) {
        if (version == null) {
            version = DxfVersion.create(getValue("$ACADVER"));
            if (version == null) {
                version = DxfVersion.DEFAULT;
                if (sink != null)
                    sink.writeKeyFormat("warnUnknownVersion", new Object[] {
                            getValue("$ACADVER"), version, version.getDisplayName()
                    });
            }
            else if (version.isTooNew())
            {
                if (sink != null)
                    sink.writeKeyFormat("warnVersionTooNew", new Object[] {
                            getValue("$ACADVER"), version, version.getDisplayName()
                    });
            }
            else
            {
                if (sink != null)
                {
                	String s = ResourceManager.format("msgVersion", version, version.getDisplayName());
                    sink.write("   " + s);
                }
            }
        }
        return version;
    }

	@Override
	public final void addInfo(DxfDocument document, Collection result) {
		// Reports records in first-seen order.
		for (Iterator itor = records.iterator(); itor.hasNext(); ) {
			HeaderVariable val;
	        val = (HeaderVariable)itor.next();
            val.addInfo(document, result);
		}
	}
}
