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
import de.torrino.dxf.file.DxfIMAGEDEF;
import de.torrino.dxf.file.DxfINSERT;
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
import de.torrino.dxf.file.DxfVERTEX;
import de.torrino.dxf.file.DxfVIEWPORT;
import de.torrino.util.debug.Debug;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Converts DXF entities into the spatial (3D) drawing model that {@link ShapeFactory} builds:
 * z values, elevation, thickness and extrusion direction are kept, blocks become named groups
 * that inserts reference. The visit argument is the {@link EntityGroup2} the result is added to.
 */
public class Converter3D extends EntityFilter implements EntityVisitor {
    private static final Vector22 UP = new Vector22(0.0, 0.0, 1.0);

    private final ShapeFactory2 factory = new ShapeFactory();

    private final PostProcessor postProcessor = new PostProcessor(true, true);

    /** The converted blocks by name. */
    private final Map blocks = new HashMap();

    private final int segmentCount = 36;

    /** The converted model space, as the viewports of the paper space show it. */
    private Drawable2 modelSpace;

    /**
     * Converts the model space; the viewports of a paper space converted afterwards show it.
     */
    public final Drawable2 convertModelSpace(DxfDocument document) {
        return modelSpace = convert(document.getEntitiesSection().getModelSpaceEntities(), document);
    }

    /**
     * Converts the entities into one group on the document's current layer and resolves it (line
     * types, named groups); null when nothing is left to draw.
     */
    public final Drawable2 convert(EntityGroup entities, DxfDocument document) {
        final EntityGroup2 group = (EntityGroup2) factory.createRef(Transform4.IDENTITY, entities.size());
        group.setColorIndex(DxfColor.WHITE);
        group.setLayer(document.getCurrentLayer());
        group.setLineType(LineStyle.continuous);
        for (Iterator it = entities.entities().iterator(); it.hasNext();) {
            ((DxfEntity) it.next()).accept(this, document, group);
        }
        return group.resolve(Transform4.IDENTITY, document.getCurrentLayer(), LineStyle.continuous, new ShapeCache());
    }

    /**
     * Gives the converted entity the attributes of the DXF entity, extrudes it by the entity's
     * thickness along the direction (in its own coordinates), moves it by the transform when
     * given, and adds it to the group.
     */
    private void add(Drawable2 d, DxfEntity e, DxfDocument document, Object group, Vector3Op direction, Transform4 transform) {
        if (d == null) {
            return;
        }
        if (direction != null && e.getThickness() != 0.0) {
            d = d.scaledBy(e.getThickness(), direction);
        }
        if (transform != null && !transform.isIdentity()) {
            d.transformBy(transform);
        }
        postProcessor.process(d, e, document);
        if (e.getLineType() == null) {
            // no line type named is BYLAYER, as the flat converter takes it
            d.setLineType(LineStyle.byLayer);
        }
        ((EntityGroup2) group).add(d);
    }

    /**
     * A curve drawn with the entity's line type, at its line type scale.
     */
    private Drawable2 curve(Contour contour, DxfEntity e, DxfDocument document, boolean preserveBulges) {
        final HeaderSection header = document.getHeader();
        final double scale = (header != null ? header.getDouble("$LTSCALE", 1.0) : 1.0) * e.getLineTypeScale();
        return factory.createCurveStroke(contour, scale, preserveBulges);
    }

    private PolylineLike points(Vector3d[] p, int count, boolean filled) {
        final PolylineLike list = filled ? factory.createIndexedList(count) : factory.createPointList(count);
        for (int i = 0; i < count; i++) {
            list.addPoint(p[i]);
        }
        return list;
    }

    /**
     * The number of the corners of a SOLID or 3DFACE less trailing corners that repeat their
     * predecessor.
     */
    private static int corners(Vector3d[] p) {
        int n = 4;
        while (n > 1 && p[n - 1].x == p[n - 2].x && p[n - 1].y == p[n - 2].y && p[n - 1].z == p[n - 2].z) {
            n--;
        }
        return n;
    }

    private void convertSolid(DxfSOLID e, DxfDocument document, Object group) {
        if (rejects(e, group)) {
            return;
        }
        final Vector3d[] p = e.getPoints();
        // the corners of a SOLID run 0, 1, 3, 2 around its outline
        final Vector3d[] outline = {p[0], p[1], p[3], p[2]};
        add(points(outline, corners(p), true), e, document, group, UP, e.getTransform());
    }

    private Drawable2 text(FontNameResolver resolver, DxfDocument document) {
        final FontRef fontRef = resolver.loadFont(document, null);
        if (!fontRef.hasFonts()) {
            return null;
        }
        final EntityGroup2 group = (EntityGroup2) factory.createRef(fontRef.getFont(), fontRef.fonts.length);
        for (EntityData data : fontRef.fonts) {
            final Drawable2 glyphs = factory.createRaster(data);
            glyphs.setColorIndex(data.getColor());
            group.add(glyphs);
        }
        return group;
    }

    private void convertAttrib(DxfATTRIB e, DxfDocument document, Object group) {
        final HeaderSection header = document.getHeader();
        // $ATTMODE: 0 none, 1 the visible ones, 2 all
        final int mode = header != null ? header.getShort("$ATTMODE", 1) : 1;
        if (mode == 2 || (mode == 1 && e.isVisible())) {
            add(text(e, document), e, document, group, null, null);
        }
    }

    /**
     * The named group of the block, converted on first use.
     */
    private Drawable2 block(DxfBLOCK block, DxfDocument document) {
        Drawable2 shape = (Drawable2) blocks.get(block.getName());
        if (shape == null) {
            final Vector3d base = block.getBasePoint();
            final EntityGroup2 group = (EntityGroup2) factory.createNamedRef(block.getName(),
                    AffineMatrix2.translation(-base.x, -base.y, -base.z), block.getEntities().size());
            blocks.put(block.getName(), group);
            if (block.getEntities().size() == 0 && block.getExternalName() != null) {
                document.writeKeyFormat("warn!XRefUnsupported", block.getName(), block.getExternalName());
            } else {
                for (Iterator it = block.getEntities().entities().iterator(); it.hasNext();) {
                    ((DxfEntity) it.next()).accept(this, document, group);
                }
            }
            // no colour or layer of its own: BYBLOCK and layer 0 take those of the reference
            group.setUserData(block);
            shape = group;
        }
        return shape;
    }

    /**
     * A reference to the block under the transform, added with the attributes of the entity.
     */
    private void reference(String blockName, Transform4 transform, DxfEntity e, DxfDocument document, Object group) {
        final DxfBLOCK block = document.getBlock(blockName);
        if (block != null) {
            final EntityGroup2 ref = (EntityGroup2) factory.createRef(transform, 1);
            ref.add(block(block, document));
            add(ref, e, document, group, null, null);
        }
    }

    public final void visit(DxfEntity entity, DxfDocument document, Object group) {
        Debug.warn("Cannot convert unknown entity: " + entity);
    }

    public final void visit(EntityGroup entities, DxfDocument document, Object group) {
        final EntityGroup2 sub = (EntityGroup2) factory.createRef(Transform4.IDENTITY, entities.size());
        for (Iterator it = entities.entities().iterator(); it.hasNext();) {
            ((DxfEntity) it.next()).accept(this, document, sub);
        }
        ((EntityGroup2) group).add(sub);
    }

    public final void visit(Dxf3DFACE e, DxfDocument document, Object group) {
        if (rejects(e, group)) {
            return;
        }
        final Vector3d[] p = e.getPoints();
        final int n = corners(p);
        final int hidden = e.getInvisibleLines() & 0xf;
        final HeaderSection header = document.getHeader();
        if (hidden == 0 || (header != null && header.getBoolean("$SPLFRAME", false))) {
            add(points(p, n, true), e, document, group, null, null);
        } else if (hidden != 0xf) {
            // the runs of visible edges; edge i runs from corner i to the next one
            final EntityGroup2 edges = (EntityGroup2) factory.createRef(Transform4.IDENTITY, 4);
            PolylineLike run = null;
            for (int i = 0; i < n; i++) {
                if ((hidden & (1 << i)) != 0) {
                    run = null;
                    continue;
                }
                if (run == null) {
                    run = factory.createPointList(2);
                    run.addPoint(p[i]);
                    edges.add(run);
                }
                run.addPoint(p[(i + 1) % n]);
            }
            add(edges, e, document, group, null, null);
        }
    }

    public final void visit(DxfARC e, DxfDocument document, Object group) {
        if (!rejects(e, group)) {
            add(curve(e.tessellate(segmentCount), e, document, false), e, document, group, UP, e.getTransform());
        }
    }

    public final void visit(DxfBLOCK e, DxfDocument document, Object group) {
        if (!rejects(e, group)) {
            ((EntityGroup2) group).add(block(e, document));
        }
    }

    public final void visit(DxfCIRCLE e, DxfDocument document, Object group) {
        if (!rejects(e, group)) {
            add(curve(e.tessellate(segmentCount), e, document, false), e, document, group, UP, e.getTransform());
        }
    }

    public final void visit(DxfDIMENSION e, DxfDocument document, Object group) {
        if (rejects(e, group)) {
            return;
        }
        Transform4 transform = e.getTransform();
        if (useInsertPointForDim) {
            final Vector3d offset = e.getAlignmentPoint();
            if (offset != null) {
                transform = AffineMatrix2.translation(offset.x, offset.y, 0.0).multiply(transform);
            }
        }
        reference(e.getBlockName(), transform, e, document, group);
    }

    public final void visit(DxfINSERT e, DxfDocument document, Object group) {
        if (rejects(e, group)) {
            return;
        }
        // extrusion, insertion point, rotation, scale: as DxfINSERT.draw takes them
        final Transform4 place = e.getTransform().multiply(AffineMatrix2.translation(e.getInsertPos()))
                .multiply(AffineMatrix2.rotation(e.getRotation()));
        final Transform4 scale = AffineMatrix2.scale(e.getScaleX(), e.getScaleY(), e.getScaleZ());
        for (int row = 0; row < Math.max(1, e.getRows()); row++) {
            for (int column = 0; column < Math.max(1, e.getColumns()); column++) {
                final Transform4 cell = AffineMatrix2.translation(column * e.getColumnDistance(), row * e.getRowDistance(), 0.0);
                reference(e.getBlockName(), place.multiply(cell).multiply(scale), e, document, group);
            }
        }
        final EntityGroup attributes = e.getAttributes();
        if (e.hasAttributes() && attributes != null) {
            visit(attributes, document, group);
        }
    }

    public final void visit(DxfLINE e, DxfDocument document, Object group) {
        if (!rejects(e, group)) {
            // the end points are in world coordinates; the thickness goes along the extrusion
            add(curve(e.toLine2D(), e, document, false), e, document, group, e.getExtrusion(), null);
        }
    }

    public final void visit(DxfPOINT e, DxfDocument document, Object group) {
        if (!rejects(e, group)) {
            add(points(new Vector3d[] {e.getPosition()}, 1, false), e, document, group, e.getExtrusion(), null);
        }
    }

    public final void visit(DxfPOLYLINE e, DxfDocument document, Object group) {
        if (rejects(e, group)) {
            return;
        }
        final short flags = e.getFlags();
        if ((flags & 0x40) != 0) {
            add(polyfaceMesh(e), e, document, group, null, null);
        } else if ((flags & 0x10) != 0) {
            add(polygonMesh(e), e, document, group, null, null);
        } else {
            final Contour contour = Contour.fromBulgeVertices(e.getVertexArray(), (flags & 1) != 0);
            final Drawable2 d = curve(contour, e, document, (flags & 0x80) == 0);
            if ((flags & 8) != 0) {
                // 3D polyline: world coordinates, no thickness
                add(d, e, document, group, null, null);
            } else {
                add(d, e, document, group, UP, e.getTransform());
            }
        }
    }

    /**
     * The faces of a polyface mesh: vertices with flag 0x40 give the positions, the others name
     * up to four of them (1-based, negative for an invisible edge).
     */
    private Drawable2 polyfaceMesh(DxfPOLYLINE e) {
        final List positions = new ArrayList();
        final List faces = new ArrayList();
        for (Iterator it = e.getVertices().entities().iterator(); it.hasNext();) {
            final DxfVERTEX vertex = (DxfVERTEX) it.next();
            if ((vertex.getFlags() & 0x40) != 0) {
                positions.add(vertex.getPosition());
            } else if (vertex.getReferences() != null) {
                faces.add(vertex.getReferences());
            }
        }
        final EntityGroup2 mesh = (EntityGroup2) factory.createRef(Transform4.IDENTITY, faces.size());
        for (Iterator it = faces.iterator(); it.hasNext();) {
            final int[] refs = (int[]) it.next();
            final PolylineLike face = factory.createIndexedList(refs.length);
            for (int i = 0; i < refs.length; i++) {
                final int r = Math.abs(refs[i]);
                if (r > 0 && r <= positions.size()) {
                    face.addPoint((Vector3d) positions.get(r - 1));
                }
            }
            mesh.add(face);
        }
        return mesh;
    }

    /**
     * The lines of a polygon mesh of m by n vertices in both directions.
     */
    private Drawable2 polygonMesh(DxfPOLYLINE e) {
        final short flags = e.getFlags();
        final int m = (flags & 4) != 0 ? e.getSmoothMCount() : e.getMeshMCount();
        final int n = (flags & 4) != 0 ? e.getSmoothNCount() : e.getMeshNCount();
        final List positions = new ArrayList();
        for (Iterator it = e.getVertices().entities().iterator(); it.hasNext();) {
            final DxfVERTEX vertex = (DxfVERTEX) it.next();
            // with smoothing, the control points (flag 0x10) are not drawn
            if ((flags & 4) == 0 || (vertex.getFlags() & 0x10) == 0) {
                positions.add(vertex.getPosition());
            }
        }
        if (m <= 0 || n <= 0 || (long) m * n > positions.size()) {
            return null;
        }
        final EntityGroup2 mesh = (EntityGroup2) factory.createRef(Transform4.IDENTITY, m + n);
        for (int i = 0; i < m; i++) {
            final PolylineLike line = factory.createPointList(n);
            for (int j = 0; j < n; j++) {
                line.addPoint((Vector3d) positions.get(i * n + j));
            }
            if ((flags & 0x20) != 0) {
                line.close();
            }
            mesh.add(line);
        }
        for (int j = 0; j < n; j++) {
            final PolylineLike line = factory.createPointList(m);
            for (int i = 0; i < m; i++) {
                line.addPoint((Vector3d) positions.get(i * n + j));
            }
            if ((flags & 1) != 0) {
                line.close();
            }
            mesh.add(line);
        }
        return mesh;
    }

    public final void visit(DxfSOLID e, DxfDocument document, Object group) {
        convertSolid(e, document, group);
    }

    public final void visit(DxfTEXT e, DxfDocument document, Object group) {
        if (!rejects(e, group)) {
            add(text(e, document), e, document, group, null, null);
        }
    }

    public final void visit(DxfTRACE e, DxfDocument document, Object group) {
        convertSolid(e, document, group);
    }

    public final void visit(DxfATTDEF e, DxfDocument document, Object group) {
        if (!rejects(e, group) && e.isPrintable()) {
            convertAttrib(e, document, group);
        }
    }

    public final void visit(DxfATTRIB e, DxfDocument document, Object group) {
        if (!rejects(e, group)) {
            convertAttrib(e, document, group);
        }
    }

    public final void visitLwPolyline(DxfLWPOLYLINE e, DxfDocument document, Object group) {
        if (!rejects(e, group)) {
            final Contour contour = Contour.fromBulgeVertices(e.getVertices(), (e.getFlags() & 1) != 0);
            add(curve(contour, e, document, (e.getFlags() & 0x80) == 0), e, document, group, UP,
                    e.getTransform().multiply(AffineMatrix2.translation(0.0, 0.0, e.elevation)));
        }
    }

    public final void visitEllipse(DxfELLIPSE e, DxfDocument document, Object group) {
        if (!rejects(e, group)) {
            add(curve(e.tessellate(segmentCount), e, document, false), e, document, group, e.getExtrusion(), null);
        }
    }

    public final void visitSpline(DxfSPLINE e, DxfDocument document, Object group) {
        final Contour contour;
        if (!rejects(e, group) && (contour = e.toPolyline()) != null) {
            add(curve(contour, e, document, false), e, document, group, null, null);
        }
    }

    public final void visitMtext(DxfMTEXT e, DxfDocument document, Object group) {
        if (!rejects(e, group)) {
            add(text(e, document), e, document, group, null, null);
        }
    }

    public final void visitHatch(DxfHATCH e, DxfDocument document, Object group) {
        final Shape shape;
        if (!rejects(e, group) && (shape = e.getFillShape()) != null) {
            // the boundaries lie in the plane of the elevation point
            add(factory.createShapeFill(shape, e.isSolidFill()), e, document, group, null,
                    e.getTransform().multiply(AffineMatrix2.translation(0.0, 0.0, e.getElevationPoint().z)));
        }
    }

    public final void visitLeader(DxfLEADER e, DxfDocument document, Object group) {
        if (rejects(e, group)) {
            return;
        }
        final Vector3d[] vertices = e.getVertices();
        final EntityGroup2 leader = (EntityGroup2) factory.createRef(Transform4.IDENTITY, 2);
        leader.add(points(vertices, vertices.length, false));
        final Shape arrow = e.createArrowShape(e.createDimContext(document));
        if (arrow != null) {
            final Drawable2 head = factory.createShapeFill(arrow, true);
            head.transformBy(e.getDefaultArrowTransform());
            leader.add(head);
        }
        add(leader, e, document, group, null, null);
    }

    public final void visitViewport(DxfVIEWPORT e, DxfDocument document, Object group) {
        // a viewport that is on shows the model space, except the first one: the paper itself
        if (rejects(e, group) || modelSpace == null || e.getStatus() <= 0 || e.isUcsFollowEnabled()) {
            return;
        }
        // the model is seen along the view direction (its axes as those of an extrusion) onto the
        // target and laid flat on the paper; the view centre lands on the viewport's centre, the
        // view's width on the viewport's width
        final Transform3 target = e.getTargetPoint();
        final Transform4 view = DxfEntity.extrusionTransform(new Vector22(e.getRenderMode())).inverse()
                .multiply(AffineMatrix2.translation(-target.getX(), -target.getY(), -target.getZ()));
        final double scale = e.getViewHeight() / e.getSnapIncrement();
        final Transform3 center = e.getViewCenter();
        final Transform4 place = AffineMatrix2.translation(center.getX(), center.getY(), center.getZ())
                .multiply(AffineMatrix2.scale(scale, scale, 0.0))
                .multiply(AffineMatrix2.translation(-e.getUcs().getX(), -e.getUcs().getY(), 0.0));
        // the model keeps its own layers and colours: only the source is the viewport's
        final EntityGroup2 viewport = (EntityGroup2) factory.createRef(place.multiply(view), 1);
        viewport.add(modelSpace);
        viewport.setUserData(e);
        ((EntityGroup2) group).add(viewport);
    }

    public final void visitRegion(DxfREGION e, DxfDocument document, Object group) {
        if (rejects(e, group)) {
            return;
        }
        try {
            // the edges and loops of the tessellated SAT data
            final TessellationBuilder mesh = e.toMesh();
            final Vector3d[] vertices = mesh.getVertices();
            final Indices[] primitives = mesh.getPrimitives();
            final EntityGroup2 region = (EntityGroup2) factory.createRef(Transform4.IDENTITY, primitives.length);
            for (Indices primitive : primitives) {
                final int[] indices = primitive.getIndices();
                final PolylineLike line = factory.createPointList(indices.length);
                for (int i : indices) {
                    line.addPoint(vertices[i]);
                }
                region.add(line);
            }
            add(region, e, document, group, null, null);
        } catch (PrematureEndException pe) {
            Debug.c(pe);
        }
    }

    public final void visitTolerance(DxfTOLERANCE e, DxfDocument document, Object group) {
        visit((DxfEntity) e, document, group);
    }

    public final void visitMline(DxfMLINE e, DxfDocument document, Object group) {
        if (rejects(e, group)) {
            return;
        }
        // one contour per element of the style, caps and joints in their colours, the fill first
        final LineTypeEntry[] elements = e.getElements();
        final EntityGroup2 mline = (EntityGroup2) factory.createRef(Transform4.IDENTITY, elements.length);
        for (LineTypeEntry element : elements) {
            final Drawable2 d;
            if (element.continuous) {
                d = factory.createCurveFill(element.layer);
            } else {
                d = curve(element.layer, e, document, false);
                d.setLineType(document.getLineStyle(element.lineTypeName));
            }
            d.setColorIndex(element.lineWeight);
            mline.add(d);
        }
        add(mline, e, document, group, null, null);
    }

    public final void visitAcadTable(DxfACAD_TABLE e, DxfDocument document, Object group) {
        visit((DxfEntity) e, document, group);
    }

    public final void visitImage(DxfIMAGE e, DxfDocument document, Object group) {
        final DxfIMAGEDEF def;
        if (rejects(e, group) || (def = e.getImageDef()) == null) {
            return;
        }
        def.loadImage(document);
        // in pixels: the frame stands for the image until it is loaded (or when it cannot be)
        final Shape clip = e.getClipShape();
        final Vector2Op size = def.getImageSize();
        final Drawable2 frame = factory.createShapeFill(clip != null ? clip : new Rectangle2D.Double(0.0, 0.0, size.getX(), size.getY()), false);
        add(factory.createImageShape(def, frame, clip), e, document, group, null, e.getImageTransform(def));
    }
}
