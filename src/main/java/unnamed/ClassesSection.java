/*
 * Holds the class records of a CLASSES section in insertion order. readSection passes the section
 * itself to the reader. readClass matches an object to a record by its record name, creating and
 * appending a record when needed. versionName gives a label chosen by the file version.
 */
package unnamed;

import de.torrino.dxf.file.DxfCLASS;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ClassesSection extends DxfSection implements Iterable {
    private final List classes = new LinkedList();

    public ClassesSection() {
        super("CLASSES");
    }

    public final Iterator iterator() {
        return this.classes.iterator();
    }

    public final void addClass(DxfCLASS dxfCLASS) {
        this.classes.add(dxfCLASS);
    }

    @Override
    public final void readSection(DxfReader dxfReader, DxfDocument dxfDocument) throws DxfFileException {
        dxfReader.readClasses(this);
    }

    final void readClass(DxfFileObject dxfFileObject, DxfVersion dxfVersion) {
        String recordName;
        // Objects not accepted for this version, or without a record name, leave the list
        // unchanged.
        if (dxfFileObject.acceptEntity(dxfVersion) && (recordName = dxfFileObject.getRecordName()) != null) {
            Iterator it = this.classes.iterator();
            DxfCLASS found = null;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                DxfCLASS candidate = (DxfCLASS) it.next();
                // The comparison is case-sensitive and stops at the first record with an equal
                // name.
                if (recordName.equals(candidate.getDxfRecordName())) {
                    found = candidate;
                    break;
                }
            }
            DxfCLASS dxfClass = found;
            if (found == null) {
                // unknown class: register it when the object provides a C++ class name
                String cppClassName = dxfFileObject.getCppClassName();
                String lookupName = dxfFileObject.lookupName(dxfVersion);
                if (cppClassName != null) {
                    // The new record is appended, so later objects with the same record name find
                    // it instead of creating another.
                    dxfClass = new DxfCLASS(recordName, cppClassName, lookupName, dxfFileObject.getFlags(), false, dxfFileObject.isComplete());
                    addClass(dxfClass);
                }
            }
            // The reset applies to found and newly created records alike, but only when the
            // version supports DxfCLASS.VERSION.
            if (dxfClass != null && dxfVersion.supports(DxfCLASS.VERSION)) {
                dxfClass.reset();
            }
        }
    }

    public static final String versionName(DxfVersion dxfVersion) {
        // The checks run in this order and the first match wins. Any version matching neither gets
        // "ObjectDBX Classes".
        if (DxfVersion.LEGACY.matches(dxfVersion)) {
            return "\"AutoCAD\"";
        }
        if (DxfVersion.R2000.matches(dxfVersion)) {
            return "AutoCAD 2000";
        }
        return "ObjectDBX Classes";
    }
}
