package unnamed;

import de.torrino.dxf.file.DxfAPPID;
import de.torrino.dxf.file.DxfBLOCK_RECORD;
import de.torrino.dxf.file.DxfDIMSTYLE;
import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.DxfLTYPE;
import de.torrino.dxf.file.DxfSTYLE;
import de.torrino.dxf.file.DxfUCS;
import de.torrino.dxf.file.DxfUnknownTable;
import de.torrino.dxf.file.DxfVIEW;
import de.torrino.dxf.file.DxfVPORT;

/**
 * Provides a visitor for a table in a DXF file.
 */
public interface TableVisitor
{
    /**
     * Visits a VPORT table.
     * @param vport the VPORT table
     * @throws DxfFileException in case of an error
     */
    public void visitVport(DxfVPORT vport) throws DxfFileException;

    /**
     * Visits a LTYPE table.
     * @param ltype the LTYPE table
     * @throws DxfFileException in case of an error
     */
    public void visitLtype(DxfLTYPE ltype) throws DxfFileException;

    /**
     * Visits a LAYER table.
     * @param layer the LAYER table
     * @throws DxfFileException in case of an error
     */
    public void visitLayer(DxfLAYER layer) throws DxfFileException;

    /**
     * Visits a STYLE table.
     * @param style the STYLE table
     * @throws DxfFileException in case of an error
     */
    public void visitStyle(DxfSTYLE style) throws DxfFileException;

    /**
     * Visits a VIEW table.
     * @param view the VIEW table
     * @throws DxfFileException in case of an error
     */
    public void visitView(DxfVIEW view) throws DxfFileException;

    /**
     * Visits an UCS table.
     * @param ucs the UCS table
     * @throws DxfFileException in case of an error
     */
    public void visitUcs(DxfUCS ucs) throws DxfFileException;

    /**
     * Visits an APPID table.
     * @param appid the APPID table
     * @throws DxfFileException in case of an error
     */
    public void visitAppid(DxfAPPID appid) throws DxfFileException;

    /**
     * Visits a DIMSTYLE table.
     * @param dimstyle the DIMSTYLE table
     * @throws DxfFileException in case of an error
     */
    public void visitDimstyle(DxfDIMSTYLE dimstyle) throws DxfFileException;

    /**
     * Visits a BLOCK_RECORD table.
     * @param blockRecord the BLOCK_RECORD table
     * @throws DxfFileException in case of an error
     */
    public void visitBlockRecord(DxfBLOCK_RECORD blockRecord) throws DxfFileException;

    /**
     * Visits an unknown table.
     * @param table the unknown table
     * @throws DxfFileException in case of an error
     */
    public void visitUnknownTable(DxfUnknownTable table) throws DxfFileException;
}
// End of TableVisitor.java
