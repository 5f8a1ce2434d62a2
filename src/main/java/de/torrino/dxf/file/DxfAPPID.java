package de.torrino.dxf.file;

import de.torrino.util.debug.Debug;

import unnamed.TableException;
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
    DxfAPPID() {
        super();
    }

    @Override
    public final String getObjectName() {
        return "APPID";
    }

    @Override
    public final String getSubclassName() {
        return "AcDbRegAppTableRecord";
    }

    /**
     * Ruft den APPID-Visitor auf.
     * @param visitor Der Visitor
     */
    public final void accept(final TableVisitor visitor) {
        // A TableException is logged and not passed on, so the caller continues with its next
        // record.
        try {
            visitor.visitAppid(this);
        } catch (TableException e) {
            Debug.error(e);
        }
    }

}
