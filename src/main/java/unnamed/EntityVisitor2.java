package unnamed;

import de.torrino.dxf.file.Dxf3DFACE;
import de.torrino.dxf.file.DxfARC;
import de.torrino.dxf.file.DxfATTDEF;
import de.torrino.dxf.file.DxfATTRIB;
import de.torrino.dxf.file.DxfBLOCK;
import de.torrino.dxf.file.DxfCIRCLE;
import de.torrino.dxf.file.DxfDIMENSION;
import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfINSERT;
import de.torrino.dxf.file.DxfLINE;
import de.torrino.dxf.file.DxfPOINT;
import de.torrino.dxf.file.DxfPOLYLINE;
import de.torrino.dxf.file.DxfSOLID;
import de.torrino.dxf.file.DxfTEXT;
import de.torrino.dxf.file.DxfTRACE;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Fields here are implicitly static and final. useInsertPointForDim is read from Settings once,
 * when the interface is initialized.
 */
public interface EntityVisitor2 {
    public boolean useInsertPointForDim = Settings.getBoolean("dim.use.insert.point", true);

    EntityType FACE_3D = new EntityType("3DFACE");
    EntityType ARC = new EntityType("ARC");
    EntityType BLOCK = new EntityType("BLOCK");
    EntityType CIRCLE = new EntityType("CIRCLE");
    EntityType DIMENSION = new EntityType("DIMENSION");
    EntityType INSERT = new EntityType("INSERT");
    EntityType LINE = new EntityType("LINE");
    EntityType POINT = new EntityType("POINT");
    EntityType POLYLINE = new EntityType("POLYLINE");
    EntityType SOLID = new EntityType("SOLID");
    EntityType TEXT = new EntityType("TEXT");
    EntityType TRACE = new EntityType("TRACE");

    EntityType ATTDEF = new EntityType("ATTDEF");
    EntityType ATTRIB = new EntityType("ATTRIB");

    /**
     * Declared after the type constants, so begin$ sees them already assigned.
     */
    boolean begin$ = begin$();

    static boolean begin$() {
        Set s = new HashSet(CollectionUtils.listOf(new EntityType[] {
                FACE_3D, ARC, ATTDEF, ATTRIB, BLOCK, CIRCLE, DIMENSION, INSERT, LINE, POINT, POLYLINE,
                SOLID, TEXT, TRACE
        }));
        Collections.unmodifiableSet(s);
        return true;
    }

    /**
     * Visit a 3D face
     *
     * @param dxf3D the face object
     */
    void visit(Dxf3DFACE dxf3D, DxfDocument a, Object obj);

    /**
     * Visit an arc
     *
     * @param dxfArc the arc object
     */
    void visit(DxfARC dxfArc, DxfDocument a, Object obj);

    /**
     * Visit a block
     *
     * @param dxfBlock the block object
     */
    void visit(DxfBLOCK dxfBlock, DxfDocument a, Object obj);

    /**
     * Visit a circle
     *
     * @param dxfCircle the circle object
     */
    void visit(DxfCIRCLE dxfCircle, DxfDocument a, Object obj);

    /**
     * Visit a dimension
     *
     * @param dxfDim the dimension object
     */
    void visit(DxfDIMENSION dxfDim, DxfDocument a, Object obj);

    /**
     * Visit an insert record
     *
     * @param dxfInsert the insert object
     */
    void visit(DxfINSERT dxfInsert, DxfDocument a, Object obj);

    /**
     * Visit a line
     *
     * @param dxfLine the line object
     */
    void visit(DxfLINE dxfLine, DxfDocument a, Object obj);

    /**
     * Visit a point
     *
     * @param dxfPoint the point object
     */
    void visit(DxfPOINT dxfPoint, DxfDocument a, Object obj);

    /**
     * Visit a polyline.
     *
     * @param dxfPolyline the polyline object
     */
    void visit(DxfPOLYLINE dxfPolyline, DxfDocument a, Object obj);

    /**
     * Visit a solid
     *
     * @param dxfSolid the solid object
     */
    void visit(DxfSOLID dxfSolid, DxfDocument a, Object obj);

    /**
     * Visit a text object
     *
     * @param dxfText the text object
     */
    void visit(DxfTEXT dxfText, DxfDocument a, Object obj);

    /**
     * Visit a trace object
     *
     * @param dxfTrace the trace object
     */
    void visit(DxfTRACE dxfTrace, DxfDocument a, Object obj);

    /**
     * The document and the extra object are passed through unchanged, like the other visit
     * methods.
     */
    void visit(DxfATTDEF dxfAttdef, DxfDocument a, Object obj);
    void visit(DxfATTRIB dxfAttrib, DxfDocument a, Object obj);

    /**
     * Visit an entity group.
     *
     * @param group the entity group
     */
    void visit(EntityGroup group, DxfDocument a, Object obj);

    /**
     * General visit method for all unclaimed entities.
     *
     * @param entity the entity to visit
     */
    void visit(DxfEntity entity, DxfDocument a, Object obj);

}
