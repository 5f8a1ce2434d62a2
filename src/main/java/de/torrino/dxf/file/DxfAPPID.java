package de.torrino.dxf.file;

import de.torrino.util.debug.Debug;

import unnamed.DxfFileException;
import unnamed.TableVisitor;

/**
 * Interpreter für APPID.
 *
 */
public class DxfAPPID extends DxfFlaggedTable {

    /**
     * Konstruktor mit Namen.
     * @param _name Name des APPIDs
     */
    public DxfAPPID(final String _name) {
        super(_name);
    }

    /**
     * Interner Konstruktor.
     */
    public DxfAPPID() {
        super();
    }

    @Override
    public final String getRecordName() {
        return "APPID";
    }

    @Override
    public final String getSubclassMarker() {
        return "AcDbRegAppTableRecord";
    }

    /**
     * Ruft den APPID-Visitor auf.
     * @param visitor Der Visitor
     */
    public final void accept(final TableVisitor visitor) {
        // A DxfFileException is logged and not passed on, so the caller continues with its next
        // record.
        try {
            visitor.visitAppid(this);
        } catch (DxfFileException e) {
            Debug.error(e);
        }
    }

}
