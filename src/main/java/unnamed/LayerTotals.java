/*
 * Counts entities per layer by walking a document's model space and paper space as an
 * EntityVisitor. collect seeds one LayerCounter per layer in each of two maps. Every visit then
 * casts its context to RenderContext and hands the entity to addEntity, which picks the effective
 * layer and counts the entity weighted by the context scale. Inserts and dimensions recurse into
 * their referenced blocks with a child context that carries their layer, and polylines also count
 * their vertices. getTotals must follow collect and reports the model-space map sorted by layer
 * name order.
 */
package unnamed;

import de.torrino.dxf.file.Dxf3DFACE;
import de.torrino.dxf.file.DxfACAD_TABLE;
import de.torrino.dxf.file.DxfARC;
import de.torrino.dxf.file.DxfATTDEF;
import de.torrino.dxf.file.DxfATTRIB;
import de.torrino.dxf.file.DxfBLOCK;
import de.torrino.dxf.file.DxfCIRCLE;
import de.torrino.dxf.file.DxfDIMENSION;
import de.torrino.dxf.file.DxfELLIPSE;
import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfHATCH;
import de.torrino.dxf.file.DxfIMAGE;
import de.torrino.dxf.file.DxfINSERT;
import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.DxfLEADER;
import de.torrino.dxf.file.DxfLINE;
import de.torrino.dxf.file.DxfLWPOLYLINE;
import de.torrino.dxf.file.DxfMLINE;
import de.torrino.dxf.file.DxfMTEXT;
import de.torrino.dxf.file.DxfPOINT;
import de.torrino.dxf.file.DxfPOLYLINE;
import de.torrino.dxf.file.DxfREGION;
import de.torrino.dxf.file.DxfSOLID;
import de.torrino.dxf.file.DxfSPLINE;
import de.torrino.dxf.file.DxfTEXT;
import de.torrino.dxf.file.DxfTOLERANCE;
import de.torrino.dxf.file.DxfTRACE;
import de.torrino.dxf.file.DxfVIEWPORT;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Layer totals collector.
 */
public final class LayerTotals implements EntityVisitor {

    /**
     * Model-space counters keyed by layer name, rebuilt on each collect.
     */
    private Map totals;
    /**
     * Paper-space counters keyed by layer name, filled by the second walk in collect.
     */
    private Map blockTotals;

    /**
     * Collects layer totals.
     *
     * @param doc document to examine
     */
    public final void collect(DxfDocument doc) {
        totals = new HashMap();
        blockTotals = new HashMap();
        // Top-level entities that sit on no layer or on layer zero are counted on the current
        // layer.
        DxfLAYER currentLayer = doc.getCurrentLayer();
        Set layers = doc.getLayerMap().keys();
        // Every layer gets a counter in both maps up front, because addEntity looks counters up by
        // name and uses them without a null check; reaching a layer that was not seeded throws
        // NullPointerException.
        for (String name : (Set<String>) layers) {
            DxfLAYER layer = doc.getLayer(name);
            totals.put(layer.getName(), new LayerCounter());
            blockTotals.put(layer.getName(), new LayerCounter());
        }
        // Both walks start at scale 1 with this same visitor; only the map held in the context
        // differs.
        processBlock(doc.getBlockTable().getModelSpace(), doc, new RenderContext(currentLayer, totals));
        processBlock(doc.getBlockTable().getPaperSpace(), doc, new RenderContext(currentLayer, blockTotals));
    }

    private void processBlock(final DxfBLOCK b, DxfDocument doc, RenderContext context) {
        // The block entity itself is counted on its layer before its contents.
        addEntity(b, context);
        processEntities(b.getEntities(), doc, context);
    }

    private void processEntities(final EntityGroup group, DxfDocument doc, RenderContext rcon) {
        // A block without an entity group contributes only its own count.
        if (group == null) return;
        // Each entity dispatches back to its matching visit method, which is how nested inserts
        // recurse.
        for (DxfEntity entity : (Collection<DxfEntity>) group.entities())
            entity.accept(this, doc, rcon);
    }

    private static DxfLAYER addEntity(DxfEntity e, RenderContext rcon) {
        DxfLAYER layer;
        layer = e.getLayer();
        // Entities on no layer or on layer zero inherit the context layer, for example the layer
        // of the enclosing insert.
        if (layer == null || layer.isZeroLayer()) layer = rcon.layer;
        LayerCounter c = (LayerCounter) rcon.totals.get(layer.getName());
        // The returned layer becomes the inherited layer for an insert's or dimension's block.
        c.countLayer(e, rcon.scale);
        return layer;
    }

    /**
     * Retrieves the result of this object's manipulation.
     */
    public final Map getTotals() {
        // Throws if collect has not run, since totals is still null.
        Map m = Collections.unmodifiableMap(totals);
        // Sorted with DxfLAYER.nameOrder, and each counter is replaced by the result of
        // LayerCounter.summarize with flag true.
        TreeMap out = new TreeMap(DxfLAYER.nameOrder);
        for (Object o : m.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            LayerCounter lc = (LayerCounter) e.getValue();
            out.put(e.getKey(), LayerCounter.summarize(lc, true));
        }
        return out;
    }

    /**
     * Adaptor.
     */
    public final void visitImage(DxfIMAGE e, DxfDocument doc, Object context) {
        // Like most adaptors here, this counts the entity once on its effective layer and does not
        // descend any further.
        RenderContext rcon = (RenderContext) context;
        addEntity(e, rcon);
    }

    /**
     * Adaptor.
     */
    public final void visitAcadTable(DxfACAD_TABLE e, DxfDocument doc, Object context) {
        RenderContext rcon = (RenderContext) context;
        addEntity(e, rcon);
    }

    /**
     * Adaptor.
     */
    public final void visitMline(DxfMLINE e, DxfDocument doc, Object context) {
        RenderContext rcon = (RenderContext) context;
        addEntity(e, rcon);
    }

    /**
     * Adaptor.
     */
    public final void visitTolerance(DxfTOLERANCE e, DxfDocument doc, Object context) {
        RenderContext rcon = (RenderContext) context;
        addEntity(e, rcon);
    }

    /**
     * Adaptor.
     */
    public final void visitRegion(DxfREGION e, DxfDocument doc, Object context) {
        RenderContext rcon = (RenderContext) context;
        addEntity(e, rcon);
    }

    /**
     * Adaptor.
     */
    public final void visitViewport(DxfVIEWPORT e, DxfDocument doc, Object context) {
        RenderContext rcon = (RenderContext) context;
        addEntity(e, rcon);
    }

    /**
     * Adaptor.
     */
    public final void visitLeader(DxfLEADER e, DxfDocument doc, Object context) {
        RenderContext rcon = (RenderContext) context;
        addEntity(e, rcon);
    }

    /**
     * Adaptor.
     */
    public final void visitHatch(DxfHATCH e, DxfDocument doc, Object context) {
        RenderContext rcon = (RenderContext) context;
        addEntity(e, rcon);
    }

    /**
     * Adaptor.
     */
    public final void visitMtext(DxfMTEXT e, DxfDocument doc, Object context) {
        RenderContext rcon = (RenderContext) context;
        addEntity(e, rcon);
    }

    /**
     * Adaptor.
     */
    public final void visitSpline(DxfSPLINE e, DxfDocument doc, Object context) {
        RenderContext rcon = (RenderContext) context;
        addEntity(e, rcon);
    }

    /**
     * Adaptor.
     */
    public final void visitEllipse(DxfELLIPSE e, DxfDocument doc, Object context) {
        RenderContext rcon = (RenderContext) context;
        addEntity(e, rcon);
    }

    /**
     * Adaptor.
     */
    public final void visitLwPolyline(DxfLWPOLYLINE e, DxfDocument doc, Object context) {
        RenderContext rcon = (RenderContext) context;
        addEntity(e, rcon);
    }

    /**
     * Adaptor.
     */
    public final void visit(DxfEntity e, DxfDocument doc, Object context) {
        // Generic entity overload; it counts the entity on its effective layer.
        RenderContext rcon = (RenderContext) context;
        addEntity(e, rcon);
    }

    /**
     * Adaptor.
     */
    public final void visit(EntityGroup e, DxfDocument doc, Object context) {
        // A nested group passes its entities through with the same context, so they inherit its
        // layer and scale.
        processEntities(e, doc, (RenderContext) context);
    }

    /**
     * Adaptor.
     */
    public final void visit(DxfATTRIB e, DxfDocument doc, Object context) {
        RenderContext rcon = (RenderContext) context;
        addEntity(e, rcon);
    }

    /**
     * Adaptor.
     */
    public final void visit(DxfATTDEF e, DxfDocument doc, Object context) {
        RenderContext rcon = (RenderContext) context;
        addEntity(e, rcon);
    }

    /**
     * Adaptor.
     */
    public final void visit(DxfTRACE e, DxfDocument doc, Object context) {
        RenderContext rcon = (RenderContext) context;
        addEntity(e, rcon);
    }

    /**
     * Adaptor.
     */
    public final void visit(DxfTEXT e, DxfDocument doc, Object context) {
        RenderContext rcon = (RenderContext) context;
        addEntity(e, rcon);
    }

    /**
     * Adaptor.
     */
    public final void visit(DxfSOLID e, DxfDocument doc, Object context) {
        RenderContext rcon = (RenderContext) context;
        addEntity(e, rcon);
    }

    /**
     * Adaptor.
     */
    public final void visit(final DxfPOLYLINE e, DxfDocument doc, Object context) {
        RenderContext rcon = (RenderContext) context;
        addEntity(e, rcon);
        // Vertices must not be null here, because size is read without a check.
        final EntityGroup vertices = e.getVertices();
        if (vertices.size() > 0) {
            DxfEntity firstVertex = vertices.entityAt(0);
            // the first vertex is counted once for every vertex
            DxfLAYER layer = firstVertex.getLayer();
            if (layer == null || layer.isZeroLayer()) layer = rcon.layer;
            LayerCounter c = (LayerCounter) rcon.totals.get(layer.getName());
            // With scale 2 and 5 vertices, the first vertex's layer gains one count with weight
            // 10.
            c.countLayer(firstVertex, rcon.scale * vertices.size());
        }
    }

    /**
     * Adaptor.
     */
    public final void visit(DxfPOINT e, DxfDocument doc, Object context) {
        RenderContext rcon = (RenderContext) context;
        addEntity(e, rcon);
    }

    /**
     * Adaptor.
     */
    public final void visit(DxfLINE e, DxfDocument doc, Object context) {
        RenderContext rcon = (RenderContext) context;
        addEntity(e, rcon);
    }

    /**
     * Adaptor.
     */
    public final void visit(DxfINSERT e, DxfDocument doc, Object context) {
        RenderContext rcon = (RenderContext) context;
        DxfLAYER layer = addEntity(e, rcon);
        // An unknown block name skips the recursion; the insert itself is already counted.
        DxfBLOCK b = doc.getBlock(e.getBlockName());
        // Each array cell repeats the block, so the child scale is multiplied by rows times
        // columns: a 3x2 insert under scale 2 counts each block entity with weight 12.
        if (b != null) processBlock(b, doc, new RenderContext(layer, rcon, e.getRows() * e.getColumns()));
    }

    /**
     * Adaptor.
     */
    public final void visit(DxfDIMENSION e, DxfDocument doc, Object context) {
        RenderContext rcon = (RenderContext) context;
        DxfLAYER layer = addEntity(e, rcon);
        DxfBLOCK b = doc.getBlock(e.getBlockName());
        // Dimension blocks keep the parent scale and inherit the dimension's layer.
        if (b != null) processBlock(b, doc, new RenderContext(layer, rcon));
    }

    /**
     * Adaptor.
     */
    public final void visit(DxfCIRCLE e, DxfDocument doc, Object context) {
        RenderContext rcon = (RenderContext) context;
        addEntity(e, rcon);
    }

    /**
     * Adaptor.
     */
    public final void visit(DxfBLOCK e, DxfDocument doc, Object context) {
        RenderContext rcon = (RenderContext) context;
        // A block reached directly is walked with the caller's context, counting the block entity
        // and then its contents.
        processBlock(e, doc, rcon);
    }

    /**
     * Adaptor.
     */
    public final void visit(DxfARC e, DxfDocument doc, Object context) {
        RenderContext rcon = (RenderContext) context;
        addEntity(e, rcon);
    }

    /**
     * Adaptor.
     */
    public final void visit(Dxf3DFACE e, DxfDocument doc, Object context) {
        // Faces are counted once on their effective layer.
        RenderContext rcon = (RenderContext) context;
        addEntity(e, rcon);
    }

}
