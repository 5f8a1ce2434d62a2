/*
 * Reads and reports a DXF 3DFACE entity on top of the SOLID corner handling. processShort takes
 * group 70 and hands every other short group to DxfSOLID. accept normalizes the corner points
 * before any visitor sees them, and addInfo appends the flags after the superclass entries.
 */
package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.DxfDocument;
import unnamed.DxfGroup;
import unnamed.EntityType;
import unnamed.EntityVisitor2;
import unnamed.ReadContext;

/**
 A DXF FACE entity representing a quadrangle in 3D space.
 **/
public class Dxf3DFACE extends DxfSOLID {
    /**
     * Raw value of group 70, stored without interpretation; it stays 0 when the group is absent.
     */
    private short invisibleLines;

    @Override
    public final boolean processShort(short valueCode, short sv,
                                        ReadContext context) {
        switch (valueCode) {
            case 70:
                invisibleLines = sv;
                return true;
            default:
                // Unclaimed codes go to DxfSOLID so that the corner coordinates and shared groups
                // are still parsed.
                return super.processShort(valueCode, sv, context);
        }
    }

    /**
     * Repairs faces with too few points before visiting.
     */
    @Override
    public final void accept(EntityVisitor2 visitor,
                             DxfDocument model, Object param) {
        fixTooFewPoints();
        visitor.visit(this, model, param);
    }

    /**
     Returns the "invisible lines" flags (group code 70).
     **/
    public final short getInvisibleLines() {
        return this.invisibleLines;
    }

    @Override
    public final String getSubclassMarker() {
        return "AcDbFace";
    }

    @Override
    public final void addInfo(DxfDocument model, Collection infos) {
        super.addInfo(model, infos);
        // Added after super.addInfo, so the flags appear after the inherited entries and carry
        // group code 70 for display.
        infos.add(DxfGroup.createInt("inf3DFACEinvisibleLines", invisibleLines,
                                     70));
    }

    @Override
    public final EntityType getEntityType() {
        return EntityVisitor2.FACE_3D;
    }

    @Override
    public final String getDxfName() {
        return "3DFACE";
    }

}
