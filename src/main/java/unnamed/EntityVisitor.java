package unnamed;

import de.torrino.dxf.file.DxfACAD_TABLE;
import de.torrino.dxf.file.DxfELLIPSE;
import de.torrino.dxf.file.DxfHATCH;
import de.torrino.dxf.file.DxfIMAGE;
import de.torrino.dxf.file.DxfLEADER;
import de.torrino.dxf.file.DxfLWPOLYLINE;
import de.torrino.dxf.file.DxfMLINE;
import de.torrino.dxf.file.DxfMTEXT;
import de.torrino.dxf.file.DxfREGION;
import de.torrino.dxf.file.DxfSPLINE;
import de.torrino.dxf.file.DxfTOLERANCE;
import de.torrino.dxf.file.DxfVIEWPORT;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Visits various special DXF entities.
 * <p>
 * This interface consists of all methods from generic <code>EntityVisitor2</code>, but also provides the
 * ones we need
 */
public interface EntityVisitor extends EntityVisitor2 {
    /**
     * Types added to those of EntityVisitor2; each has a matching visit method below.
     */
    EntityType LWPOLYLINE_TYPE = new EntityType("LWPOLYLINE");
    EntityType ELLIPSE_TYPE = new EntityType("ELLIPSE");
    EntityType SPLINE_TYPE = new EntityType("SPLINE");
    EntityType MTEXT_TYPE = new EntityType("MTEXT");
    EntityType HATCH_TYPE = new EntityType("HATCH");
    EntityType LEADER_TYPE = new EntityType("LEADER");
    EntityType VIEWPORT_TYPE = new EntityType("VIEWPORT");
    EntityType REGION_TYPE = new EntityType("REGION");
    EntityType TOLERANCE_TYPE = new EntityType("TOLERANCE");
    EntityType MLINE_TYPE = new EntityType("MLINE");
    EntityType ACAD_TABLE_TYPE = new EntityType("ACAD_TABLE");
    EntityType IMAGE_TYPE = new EntityType("IMAGE");
    /**
     * Every entity type this visitor handles, inherited and added, as a read-only set built once
     * when the interface is initialized. A new type needs both a constant above and an entry in
     * this list, or it is left out of the set.
     */
    Set ENTITY_TYPES = Collections.unmodifiableSet(new HashSet(CollectionUtils.listOf(new EntityType[]{
            FACE_3D, ARC, ATTDEF, ATTRIB, BLOCK, CIRCLE, DIMENSION, ELLIPSE_TYPE, HATCH_TYPE, IMAGE_TYPE, INSERT,
            LEADER_TYPE, LINE, LWPOLYLINE_TYPE, MLINE_TYPE, MTEXT_TYPE, POINT, POLYLINE, REGION_TYPE, SOLID,
            SPLINE_TYPE, ACAD_TABLE_TYPE, TEXT, TOLERANCE_TYPE, TRACE, VIEWPORT_TYPE
    })));

    /**
     * Asks the visitor to visit an LWPOLYLINE.
     *
     * @param entity The entity that should be visited.
     */
    void visitLwPolyline( DxfLWPOLYLINE entity, DxfDocument document, Object data );

    /**
     * Asks the visitor to visit an ELLIPSE.
     *
     * @param entity The entity that should be visited.
     */
    void visitEllipse( DxfELLIPSE entity, DxfDocument document, Object data );

    /**
     * Asks the visitor to visit a SPLINE.
     *
     * @param entity The entity that should be visited.
     */
    void visitSpline( DxfSPLINE entity, DxfDocument document, Object data );

    /**
     * Asks the visitor to visit a MTEXT.
     *
     * @param entity The entity that should be visited.
     */
    void visitMtext( DxfMTEXT entity, DxfDocument document, Object data );

    /**
     * Asks the visitor to visit a HATCH.
     *
     * @param entity The entity that should be visited.
     */
    void visitHatch( DxfHATCH entity, DxfDocument document, Object data );

    /**
     * Asks the visitor to visit a LEADER.
     *
     * @param entity       The entity that should be visited.
     */
    void visitLeader( DxfLEADER entity, DxfDocument document, Object linkCallback );

    /**
     * Asks the visitor to visit a VIEWPORT.
     *
     * @param entity The entity that should be visited.
     */
    void visitViewport( DxfVIEWPORT entity, DxfDocument document, Object data );

    /**
     * Asks the visitor to visit a REGION.
     *
     * @param entity The entity that should be visited.
     */
    void visitRegion( DxfREGION entity, DxfDocument document, Object data );

    /**
     * Asks the visitor to visit a TOLERANCE.
     *
     * @param entity The entity that should be visited.
     */
    void visitTolerance( DxfTOLERANCE entity, DxfDocument document, Object data );

    /**
     * Asks the visitor to visit a MLINE.
     *
     * @param entity The entity that should be visited.
     */
    void visitMline( DxfMLINE entity, DxfDocument document, Object data );

    /**
     * Asks the visitor to visit an ACAD_TABLE.
     *
     * @param entity       The entity that should be visited.
     */
    void visitAcadTable( DxfACAD_TABLE entity, DxfDocument document, Object linkCallback );

    /**
     * Asks the visitor to visit an IMAGE.
     *
     * @param entity The entity that should be visited.
     */
    void visitImage( DxfIMAGE entity, DxfDocument document, Object data );
}
