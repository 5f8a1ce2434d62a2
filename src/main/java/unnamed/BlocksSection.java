/*
 * Represents the BLOCKS section. readSection has the reader fill a BlockTable, and lookups and
 * additions go through that table. link runs the section's own linking first, then applies the
 * document to the blocks in the table. createDefault builds a section and, for a new document
 * only, seeds it with a model-space block and a paper-space block, each also added to the
 * document.
 */
package unnamed;

import de.torrino.dxf.file.DxfBLOCK;
import de.torrino.util.debug.Debug;

import java.util.Collection;

public final class BlocksSection extends DxfSection {
    private BlockTable blockTable = new BlockTable();
    /**
     * Registered on the table in the constructor, so it is attached before readSection or addBlock
     * put anything into the table.
     */
    private final BlockNameCounter listener = new BlockNameCounter();

    static BlocksSection createDefault(DxfDocument dxfDocument) {
        BlocksSection blocksSection = new BlocksSection();
        if (dxfDocument.isNew()) {
            DxfBLOCK modelSpace = new DxfBLOCK("*Model_Space");
            try {
                // A failure to add is only logged, and the block is still added to the document.
                blocksSection.addBlock(modelSpace);
            } catch (DxfFileException e) {
                Debug.d(e);
            }
            dxfDocument.addObject((DxfObject2) modelSpace);
            DxfBLOCK paperSpace;
            (paperSpace = new DxfBLOCK("*Paper_Space")).setPaperSpace(true);
            try {
                blocksSection.addBlock(paperSpace);
            } catch (DxfFileException e2) {
                Debug.d(e2);
            }
            dxfDocument.addObject((DxfObject2) paperSpace);
        }
        return blocksSection;
    }

    public BlocksSection() {
        super("BLOCKS");
        this.blockTable.addListener(this.listener);
    }

    @Override
    public final void readSection(DxfReader dxfReader, DxfDocument dxfDocument) throws DxfFileException {
        dxfReader.readEntities(this.blockTable);
    }

    public final DxfBLOCK findBlock(String str) {
        return this.blockTable.findBlock(str);
    }

    public final void addBlock(DxfBLOCK dxfBLOCK) throws DxfFileException {
        this.blockTable.addBlock(dxfBLOCK);
    }

    /**
     * Returns the block holding the model space entities (R13 and later), or <code>null</code>.
     */
    public final DxfBLOCK getModelSpace() {
        // The table upper-cases names, so a block read as "*MODEL_SPACE" is found as well.
        return findBlock("*Model_Space");
    }

    /**
     * Returns the block holding the paper space entities (R13 and later), or <code>null</code>.
     */
    public final DxfBLOCK getPaperSpace() {
        return findBlock("*Paper_Space");
    }

    public final Collection getBlocks() {
        return this.blockTable.getBlocks();
    }

    @Override
    public final void link(DxfDocument dxfDocument) throws DxfFileException {
        super.link(dxfDocument);
        this.blockTable.applyToAll(dxfDocument);
    }
}
