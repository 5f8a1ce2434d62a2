/*
 * Turns the entities of a DXF document into a tree of geometry groups by double dispatch:
 * convertModelSpace calls accept on each live entity, and the entity calls back the matching visit
 * overload with the current ShapeNode frame. Each visit checks the inherited rejects filter,
 * builds a figure through geometryFactory, passes it through postProcess and adds it to the frame.
 * INSERT, DIMENSION and BLOCK entities open child frames on transformed groups and recurse into
 * the block's entities. Block groups are cached in blockGroups and shared between references, and
 * lineTypes decides how contours are drawn, so line types should be added before convertModelSpace
 * runs.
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
import de.torrino.dxf.file.DxfVERTEX;
import de.torrino.dxf.file.DxfVIEWPORT;
import de.torrino.util.debug.Debug;

import java.awt.Shape;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

/**
 * A class converting DXF entities into model geometries.
 */
public class EntityConverter extends EntityFilter implements TextConstants, EntityVisitor {

    static {
        // Runs once when the class is loaded, so the resource base is registered before any
        // converter is created.
        ResourceManager.addAppResourceBase("de.torrino.dxf.model.standard.flat.ModelStandardFlatResourceBundle");

        Map m = new HashMap();
        Collections.synchronizedMap(m);
    }

    /**
     * Number of segments passed to tessellate for circles, arcs and ellipses; the constructor
     * fixes it at 36.
     */
    protected final int segmentCount;
    
    /**
     * Cache of converted block groups, keyed by block name, layer name and clip name. It lives as
     * long as the converter, so later conversions reuse groups built earlier.
     */
    private Map blockGroups = new HashMap();


    /**
     * Result of the last convertModelSpace call; null before the first call and when model space
     * has no live entities.
     */
    protected Group modelGroup;
    protected Group paperGroup;

    /**
     * Creates every group, path and shape this converter emits; subclasses may assign a different
     * factory.
     */
    protected EntityFactory geometryFactory = new DefaultGeometryFactory();

    /**
     * Every converted figure passes through this processor by way of postProcess; setPostProcessor
     * replaces it.
     */
    private PostProcessor postProcessor = new PostProcessor(false, true);

    /**
     * Line type settings: isHidden chooses between patterned and continuous drawing, and
     * getLineWidth chooses how convertModelSpace restyles the model group.
     */
    protected final LineTypeTable lineTypes = new LineTypeTable();


    /**
     * Delegates to the private constructor, which sets segmentCount to 36.
     */
    public EntityConverter() {
        this(null);
    }

    private EntityConverter(Preferences prefs) {
        segmentCount = 36;
    }


    /**
     * Copies the given table into this converter's own table, so conversions that run afterward
     * read its entries.
     */
    public final void addLineTypes(LineTypeTable lineTypeTable) {
        lineTypes.copyFrom(lineTypeTable);
    }


    /**
     * Takes effect for every postProcess call made after it, including those for groups that are
     * still being filled.
     */
    public final void setPostProcessor(PostProcessor processor) {
        postProcessor = processor;
    }


    /**
     * Entry point: builds modelGroup from the live entities of the entities section and reports
     * progress to the context after each entity and once more at the end.
     */
    public void convertModelSpace(DxfDocument context) {
        final EntitiesSection entitiesSection = context.getEntitiesSection();

        DxfLAYER layer = context.getCurrentLayer();

        Collection entities = entitiesSection.getLiveEntities();

        int entityCount = entities.size();
        int nextEntity = 0;

        // An empty entity collection leaves modelGroup null and skips all conversion and styling
        // below.
        modelGroup = entities.size() > 0 ? geometryFactory.createGroup(AffineMatrix3.IDENTITY, entities.size()) : null;

        EntityCache entityCache = new EntityCache();
        if (modelGroup != null) {
            modelGroup.setColorIndex(DxfColor.WHITE);
            modelGroup.setLayer(layer);
            modelGroup.setLineType(LineStyle.continuous);

            // A frame with no parent is disabled, so top-level contours take the build path in
            // convertWithLineType unless their line type is null.
            ShapeNode frame = newFrameFor(modelGroup, null);
            for (Iterator iterator = entities.iterator(); iterator.hasNext();) {
                DxfEntity entity = (DxfEntity) iterator.next();
                Debug.message("Converting model space entity %0", entity);
                entity.accept(this, context, frame);

                // Reports progress as entities done over total; for example, after the 3rd of 12
                // entities it passes (3, 12).
                context.acceptLongRange(++nextEntity, entityCount);
            }

            double lw;
            // A positive line width is relative to the drawing size, so the group's bounds are
            // measured first with a hit test.
            if ((lw = lineTypes.getLineWidth()) > 0) {
                BoundingBox bounds = new BoundingBox();
                modelGroup.hitTest(BasicStyle.BLACK_SHOW_ALL, bounds, AffineMatrix3.IDENTITY, context.getCurrentLayer(), false);

                // The relative width times the length of the bounds extent; a width of 0.01 with
                // an extent of (300, 400) gives 0.01 × 500 = 5.
                double diagonal = lw * Vector22.lengthOf(bounds.getExtent());

                // The field is replaced by the group that withStyleScaled returns, so
                // getModelGroup gives the styled result.
                modelGroup = (Group) modelGroup.withStyleScaled(AffineMatrix3.IDENTITY, new LineType(context.getLineStyle("CONTINUOUS"), 1.0), entityCache, diagonal);
            } else {
                modelGroup = (Group) modelGroup.withStyle(AffineMatrix3.IDENTITY, new LineType(context.getLineStyle("CONTINUOUS"), 1.0), entityCache);
            }
        }

        // Sent even when model space was empty, so progress always ends at 1.0.
        context.accept(1.0);
    }


    /**
     * Dispatches every entity of the block to this visitor inside the given frame; visit(DxfBLOCK,
     * ...) calls it only when the block is first built for a cache key.
     */
    protected void convertBlock(DxfBLOCK block, DxfDocument context, ShapeNode frame) {
        block.getEntities().dispatch(this, context, frame);
    }


    /**
     * Builds a contour from bulge vertices, closed when closed is true, and forwards
     * linetypeGeneration as convertEntityStyled's third argument. The entity's own transform, if
     * any, is applied to the result.
     */
    protected final ShapeRenderer convertWithStyle(ViewCamera[] points, DxfEntity entity, boolean closed, boolean linetypeGeneration,
                                            DxfDocument context, ShapeNode frame) {
        ShapeRenderer figure = convertEntityStyled(Contour.fromBulgeVertices(points, closed), entity, linetypeGeneration, context, frame);
        return attachXData(figure, entity, true);
    }


    /**
     * Passes true as the third argument, which convertWithLineType receives as open, so contours
     * built this way are drawn with the closed flag false.
     */
    protected final ShapeRenderer convertEntity(Contour contour, DxfEntity entity, DxfDocument context, ShapeNode frame) {
        return convertEntityStyled(contour, entity, true, context, frame);
    }


    /**
     * Chooses a line type for the entity and hands the contour to convertWithLineType; the boolean
     * is passed through unchanged as that method's open argument.
     */
    private ShapeRenderer convertEntityStyled(Contour contour, DxfEntity entity, boolean ensureClosed,
                                       DxfDocument context, ShapeNode frame) {
        LineType lt;

        double lls = entity.getLineTypeScale();

        // Cases are tried in order. When isHidden is false, every entity is drawn continuous. A
        // null type is chosen for entities that ignore scale and have a non-zero scale. A zero
        // scale gives continuous. Otherwise the named type is used, scaled by the global scale
        // times the entity scale; for example, 2 × 0.5 gives 1.0.
        if (!lineTypes.isHidden())
            lt = new LineType("CONTINUOUS", null, 0.0);
        else if (entity.isScaleIgnored() && (lls != 0))
            lt = null;
        else if (lls == 0)
            lt = new LineType("CONTINUOUS", null, 0.0);
        else
            lt = new LineType(entity.getLineTypeName(context, frame.getLayer(), frame.getClip()), context.getGlobalScale() * lls);

        // The entity scale is also passed on, so the branch for null or patterned types in
        // convertWithLineType still receives it.
        return convertWithLineType(contour, lt, ensureClosed, lls, frame);
    }


    /**
     * Two routes. A null type, or a patterned type inside an enabled frame, is handed to the
     * factory with the scale. Otherwise the contour is built here with the frame's transform and
     * becomes a filled or an outline figure.
     */
    protected final ShapeRenderer convertWithLineType(Contour contour, LineType lt, boolean open, double linetypeScale, ShapeNode frame) {
        if ((lt == null) || (!lt.isContinuous() && frame.isEnabled())) {
            return geometryFactory.createTextWithAngle(contour, lt, linetypeScale, !open);
        }

        // The frame transform is reduced to a 2D matrix for the build; the closed flag is the
        // inverse of open.
        contour.build(lt, new AffineMatrix2(frame.getTransform()), !open);

        // Contours with width are made with createText, and zero-width contours with
        // createTextOutline.
        if (contour.hasWidth())
            return geometryFactory.createText(contour);

        return geometryFactory.createTextOutline(contour);
    }


    /**
     * Draws a SOLID or TRACE as a filled path of up to four corners. It does its own rejects
     * check, so the SOLID visit calls it directly.
     */
    private void convertSolid(DxfSOLID solid, DxfDocument context, ShapeNode frame) {
        if (rejects(solid, frame))
            return;

        // The array must have at least four entries, because index 3 is read below.
        Vector3d[] p = solid.getPoints();

        // Starts at 3 and drops one for each trailing point whose x and y equal its predecessor's.
        // If p[3] equals p[2], the count becomes 2 and the solid is a triangle; if all four points
        // are equal, it becomes 0 and a single point is drawn.
        int triangles = 3;

        // drop trailing points which repeat their predecessor
        for (int i = triangles; i > 0 && p[i].x == p[i - 1].x && p[i].y == p[i - 1].y; i--) {
            --triangles;
        }

        // Capacity is the number of corners that remain.
        Selectable path = geometryFactory.createFilledPath(triangles + 1);

        // The cases fall through, so a full solid is added as p[2], p[3], p[1], p[0]. DXF stores
        // the last two corners of a solid swapped, and this order walks its outline. A count of 2
        // starts at p[3], which then shares its x and y with p[2].
        switch (triangles) {
            case 3:
                path.addPoint(p[2]);
            case 2:
                path.addPoint(p[3]);
            case 1:
                path.addPoint(p[1]);
            case 0:
                path.addPoint(p[0]);
        }

        // Only paths of three or more corners are closed; a two-point path stays a segment.
        if (triangles >= 2)
            path.close();

        postProcess(path, solid, context);

        // The solid's own transform, if any, is applied before the path joins the frame.
        frame.addEntity(attachXData(path, solid, true));
    }


    /**
     * Applies the header's $ATTMODE: 0 hides every attribute, 1 shows only attributes marked
     * visible, 2 shows all of them, and any other value hides them. Without a header, mode 1 is
     * used.
     */
    private void convertAttribVisible(DxfATTRIB attrib, DxfDocument context, ShapeNode frame) {
        HeaderSection header = context.getHeader();

        int attMode;

        if (header != null)
            attMode = header.getShort("$ATTMODE", 1);
        else
            attMode = 1;

        switch (attMode) {
            case 0:
                return; // invisible

            case 1:
                if (!attrib.isVisible())
                    return;
                break;

            case 2:
                // visible
                break;

            default:
                return;
        }

        // The attribute serves as both the source and the font resolver for convertComplex.
        convertComplex(attrib, attrib, context, frame);
    }

    /**
     * Converts a nested entity list into its own identity group, sized to the list. The child
     * frame inherits the parent's enabled state through newFrameFor, and the group is added to the
     * parent only after all its members are converted.
     */
    public void visit(EntityGroup group, DxfDocument context, ShapeNode frame) {
        Group subGroup = geometryFactory.createGroup(AffineMatrix3.IDENTITY, group.size());
        ShapeNode subFrame = newFrameFor(subGroup, frame);
        for (Iterator subIterator = group.entities().iterator(); subIterator.hasNext();) {
            DxfEntity e = (DxfEntity) subIterator.next();
            e.accept(this, context, subFrame);
        }
        frame.addEntity(subGroup);
    }

    /**
     * Returns the same figure. When asked, it sets the figure's space from the entity's transform
     * if the entity has one. A null figure is passed through as null.
     */
    protected static ShapeRenderer attachXData(ShapeRenderer figure, DxfEntity xdata, boolean xdataTransformation) {
        if (figure == null)
            return null;

        Transform4 xdataTransform;

        if (xdataTransformation && ((xdataTransform = xdata.getTransform()) != null))
            figure.setSpace(new AffineMatrix(xdataTransform));

        return figure;
    }


    /**
     * Every visit calls this before adding a figure to its frame, so the processor sees each
     * figure together with its source entity.
     */
    protected final void postProcess(ShapeRenderer figure, DxfEntity source, DxfDocument context) {
        postProcessor.process(figure, source, context);
    }


    /**
     * Null until convertModelSpace has run on a non-empty entity collection.
     */
    public final Group getModelGroup() {
        return modelGroup;
    }


    public final Group getPaperGroup() {
        return paperGroup;
    }


    /**
     * Draws text-like entities from font data. The resolver loads a font reference, a named group
     * is taken from the factory, and it is placed in the font's space. Each font entry becomes an
     * image with its own colour. Nothing is added when the reference has no fonts.
     */
    protected final void convertComplex(DxfEntity source, FontNameResolver resolver,
                                        DxfDocument context, ShapeNode frame) {
        FontRef fontRef = resolver.loadFont(context, null);

        if (fontRef.hasFonts()) {

            // The group is looked up by the resolver's font name under the document's codec.
            Group subGroup = geometryFactory.getGroup(resolver.fontName(context.getCodec()));
            subGroup.setSpace(new AffineMatrix(fontRef.getFont()));

            for (EntityData data : fontRef.fonts) {
                ShapeRenderer shape = geometryFactory.createImage(data);
                shape.setColorIndex(data.getColor());

                subGroup.add(shape);
            }

            postProcess(subGroup, source, context);

            frame.addEntity(subGroup);
        }
    }

    /**
     * Reports isHidden; when it is false, convertEntityStyled draws every contour continuous.
     */
    public final boolean isLineTypesEnabled() {
        return lineTypes.isHidden();
    }


    /**
     * A child frame is enabled only if its parent exists and is enabled, so frames under model
     * space start disabled.
     */
    protected final ShapeNode newFrameFor(Group group, ShapeNode parentFrame) {
        return newFrame(group, parentFrame, parentFrame != null && parentFrame.isEnabled());
    }


    /**
     * Unlike newFrameFor, the caller chooses the enabled state; the insert conversions pass true.
     */
    protected static ShapeNode newFrame(Group group, ShapeNode parentFrame, boolean enabled) {
        return new ShapeNode(parentFrame, group, enabled);
    }

    /**
     * Fallback for entity types with no conversion: it only logs a warning and adds nothing.
     */
    public final void visit(DxfEntity entity, DxfDocument context, Object object) {
        Debug.warn("Cannot convert unknown entity: " + entity);
    }

    /**
     * The frame arrives as Object from the visitor interface and must be a ShapeNode.
     */
    public void visit(EntityGroup group, DxfDocument context, Object object) {
        visit(group, context, (ShapeNode) object);
    }

    /**
     * The filter is checked first; $ATTMODE is then applied by convertAttribVisible.
     */
    public final void visit(DxfATTRIB e, DxfDocument context, Object frame) {
        if (!rejects(e, (ShapeNode) frame))
            convertAttribVisible(e, context, (ShapeNode) frame);
    }

    /**
     * Attribute definitions are drawn only when isPrintable is also true. Since they go through
     * the attribute path, $ATTMODE applies to them as well.
     */
    public final void visit(DxfATTDEF e, DxfDocument context, Object frame) {
        if (!rejects(e, (ShapeNode) frame)
                && e.isPrintable())
            convertAttribVisible(e, context, (ShapeNode) frame);
    }

    /**
     * A trace is converted by the same routine as a solid.
     */
    public final void visit(DxfTRACE e, DxfDocument context, Object frame) {
        if (!rejects(e, (ShapeNode) frame))
            convertSolid(e, context, (ShapeNode) frame);
    }

    public final void visit(DxfTEXT e, DxfDocument context, Object frame) {
        if (!rejects(e, (ShapeNode) frame))
            convertComplex(e, e, context, (ShapeNode) frame);
    }

    /**
     * No filter call here, because convertSolid runs rejects itself.
     */
    public final void visit(DxfSOLID e, DxfDocument context, Object frame) {
        convertSolid(e, context, (ShapeNode) frame);
    }

    /**
     * Three cases selected by the polyline flags: 0x40 gives a polyface mesh of face outlines,
     * 0x10 or 0x20 gives a grid of lines in both mesh directions, and anything else is a plain
     * polyline through the line type logic.
     */
    public final void visit(DxfPOLYLINE e, DxfDocument context, Object frame) {
        if (!rejects(e, (ShapeNode) frame)) {
            ShapeRenderer figure;
            short flags = e.getFlags();

            // polyface mesh: vertices hold either positions or face references
            if ((flags & 0x40) != 0) {
                int pointsPerPolygonMax;
                // Vertex and face buffers start at the declared counts (16 and 4 when none are
                // declared), capped by the total vertex count and at least 1. They grow by
                // doubling as records arrive.
                int vertexTotal = countVertices(e, 0);
                int declaredVertices = 0 < e.getMeshMCount() ? e.getMeshMCount() : 16;
                Vector3d[] meshVertices = new Vector3d[Math.max(1, Math.min(declaredVertices, vertexTotal))];
                int meshVerticesIndex = 0;

                int declaredFaces = 0 < e.getMeshNCount() ? e.getMeshNCount() : 4;
                // Each face takes exactly four int slots. pointsPerPolygonMax holds the face
                // capacity, so the array length is capacity × 4.
                int[] mPolygons = new int[(pointsPerPolygonMax = Math.max(1, Math.min(declaredFaces, vertexTotal))) * 4];
                int mPolygonsIndex = 0;
                int polygonCount = 0;

                for(Iterator vit = e.getVertices().entities().iterator(); vit.hasNext();) {
                    DxfVERTEX vertex = (DxfVERTEX)vit.next();
                    if((vertex.getFlags() & 0x40) != 0) {
                        // When the position buffer is full, it is doubled; with 16 slots, the 17th
                        // position moves it to 32.
                        if (meshVerticesIndex == meshVertices.length) {

                            Vector3d[] t = new Vector3d[meshVertices.length << 1];
                            System.arraycopy(meshVertices, 0, t, 0, meshVertices.length);
                            meshVertices = t;
                        }
                        meshVertices[meshVerticesIndex++] = new Vector3d(vertex.getPosition());
                    } else {
                        // polygonCount is raised before the check. With a capacity of 4, the 5th
                        // face makes a new array of 5 × 8 = 40 ints, copies the 16 used slots and
                        // sets the capacity to 8, whose 32 slots fit within 40.
                        if (polygonCount++ == pointsPerPolygonMax) {

                            int[] t = new int[polygonCount * (4 << 1)];
                            System.arraycopy(mPolygons, 0, t, 0, 4 * pointsPerPolygonMax);
                            mPolygons = t;
                            pointsPerPolygonMax <<= 1;
                        }
                        boolean first = true;
                        // Missing references read as 0. The value is stored in the face's slot,
                        // and a zero stops the face.
                        for (int i = 0; i < 4; i++) {
                            int[] ref = vertex.getReferences();
                            int r = (ref != null && i < ref.length) ? ref[i] : 0;
                            mPolygons[mPolygonsIndex++] = r;
                            if (r > 0) {
                                if (first) {
                                    first = false;
                                }
                            } else if (r < 0) {
                                first = true;
                            } else {
                                // After a zero, the index jumps past the remaining slots, so the
                                // next face still starts on a multiple of 4; the skipped slots
                                // keep the array's zero fill.
                                mPolygonsIndex += 4 - i - 1;
                                break;
                            }
                        }
                    }
                }

                // The position buffer is trimmed to the number read, because its length is the
                // range check for references below.
                if(meshVerticesIndex != meshVertices.length) {
                    Vector3d[] t = new Vector3d[meshVerticesIndex];
                    System.arraycopy(meshVertices, 0, t, 0, meshVerticesIndex);
                    meshVertices = t;
                }
                // From here, the name holds the real face count.
                if(polygonCount != pointsPerPolygonMax)
                    pointsPerPolygonMax = polygonCount;

                Group group;
                // No face records means no group, and the drawing loop below does not run.
                if(pointsPerPolygonMax > 0)
                    group = geometryFactory.createGroup(AffineMatrix3.IDENTITY, pointsPerPolygonMax);
                else
                    group = null;
                Selectable path = geometryFactory.createPath(1);
                // Draws each face as runs of visible edges. References are 1-based; a positive one
                // extends the current run, and a negative one ends the run at that vertex. A zero,
                // or a value beyond the number of positions, stops the face.
                for(int pgon = 0, mp = 0; pgon < pointsPerPolygonMax; pgon++) {
                    boolean first = true;
                    for(int i = 0; i < 4 && mPolygons[mp + i] >= -meshVertices.length && mPolygons[mp + i] <= meshVertices.length; i++) {
                        if(mPolygons[mp + i] > 0) {
                            if(first)
                            {
                                // A new run is sized for the slots left plus the closing point.
                                path = geometryFactory.createPath(4 - i + 1);
                                first = false;
                            }
                            path.addPoint(meshVertices[mPolygons[mp + i] - 1]);
                        } else if(mPolygons[mp + i] < 0) {
                            if(!first) {
                                first = true;
                                path.addPoint(meshVertices[-mPolygons[mp + i] - 1]);
                                group.add(path);
                            }
                        } else
                            break;
                    }
                    // A run still open is closed back to the vertex of the face's first slot; refs
                    // 1, 2, 3, 0 give v1, v2, v3, v1.
                    if(!first)
                    {
                        if(mPolygons[mp] < 0)
                            path.addPoint(meshVertices[-mPolygons[mp] - 1]);
                        else
                        if(mPolygons[mp] > 0)
                            path.addPoint(meshVertices[mPolygons[mp] - 1]);
                        group.add(path);
                    }
                    // Moves to the next face's four slots.
                    mp += 4;
                }
                figure = group;
            } else if((flags & 0x30) != 0) {
                // polygon mesh: draw lines in both mesh directions
                Group group = null;
                // A polygon mesh with no vertices leaves the figure null.
                Iterator vertices = e.getVertices().entities().iterator();
                boolean haveVertices = vertices.hasNext();
                if (haveVertices) {
                    boolean closedM = (e.getFlags() & 1) != 0;
                    boolean closedN = (e.getFlags() & 0x20) != 0;

                    int vM;
                    int vN;
                    // Flag 4 selects the smooth surface counts instead of the mesh counts.
                    if ((e.getFlags() & 4) != 0) {
                        vM = e.getSmoothMCount();
                        vN = e.getSmoothNCount();
                    } else {
                        vM = e.getMeshMCount();
                        vN = e.getMeshNCount();
                    }

                    // Only vertices without the 0x10 flag are counted as grid points, because
                    // those are the ones read below.
                    int meshPointCount = countVertices(e, 0x10);
                    // Invalid counts, or a product greater than the available points, draw
                    // nothing. The long multiply keeps large counts from overflowing. For example,
                    // M = 3 and N = 4 with 10 points gives 12 > 10, so both are reset to 0.
                    if (vM < 0 || vN < 0 || vM > meshPointCount || vN > meshPointCount
                            || (long) vM * vN > meshPointCount) {
                        vM = 0;
                        vN = 0;
                        closedM = false;
                        closedN = false;
                    }

                    // A closed direction gets one extra point slot for the closing segment.
                    int countM = vM + (closedM ? 1 : 0);
                    int countN = vN + (closedN ? 1 : 0);
                    Selectable[] vertLines = new Selectable[countN];
                    for (int m = 0; m < vertLines.length; m++)
                        vertLines[m] = geometryFactory.createPath(countM);

                    Selectable[] horLines = new Selectable[countM];
                    for (int n = 0; n < horLines.length; n++)
                        horLines[n] = geometryFactory.createPath(countN);

                    group = geometryFactory.createGroup(AffineMatrix3.IDENTITY, countM + countN);
                    // Vertices are read row by row. In a 2 × 3 mesh, v0 to v2 form row 0, and the
                    // line for n = 1 runs v1, v4.
                    for (int m = 0; m < vM; m++) {
                        for (int n = 0; n < vN; n++) {
                            DxfVERTEX vertex;
                            // There is no hasNext check; the validation above guarantees at least
                            // vM × vN vertices without 0x10, so next never runs out.
                            do
                                vertex = (DxfVERTEX) (vertices.next());
                            while ((vertex.getFlags() & 0x10) != 0);

                            vertLines[n].addPoint(vertex.getPosition());
                            horLines[m].addPoint(vertex.getPosition());
                        }

                        // Rows are closed by the N flag and columns by the M flag.
                        if (closedN)
                            horLines[m].close();

                        group.add(horLines[m]);
                    }
                    for (int n = 0; n < vN; n++) {
                        if (closedM)
                            vertLines[n].close();

                        group.add(vertLines[n]);
                    }
                }
                figure = group;
            }
            else
            {
                // Flag 1 closes the polyline, and flag 0x80 is passed as the line type generation
                // setting.
                ShapeNode polylineFrame = (ShapeNode) frame;
                boolean closed = (e.getFlags() & 1) != 0;
                boolean linetypeFlip = (e.getFlags() & 0x80) != 0;
                figure = convertWithStyle(e.getVertexArray(), e, closed, linetypeFlip, context, polylineFrame);
            }
            // Reached by all three polyline cases, which share this post-processing and the add to
            // the frame.
            postProcess(figure, e, context);
            ((ShapeNode) frame).addEntity(figure);
        }
    }

    /**
     * Counts vertices that have none of the skipFlags bits; a mask of 0 counts every vertex.
     */
    private static int countVertices(DxfPOLYLINE polyline, int skipFlags) {
        int count = 0;
        for (Iterator vit = polyline.getVertices().entities().iterator(); vit.hasNext();) {
            if ((((DxfVERTEX) vit.next()).getFlags() & skipFlags) == 0)
                count++;
        }
        return count;
    }

	/**
	 * A point becomes a one-point path; the entity transform is not applied to it.
	 */
	public final void visit(DxfPOINT e, DxfDocument context, Object object) {
		if (!rejects(e, (ShapeNode)object)) {
			Selectable path = geometryFactory.createPath(1);
			path.addPoint(e.getPosition());
			postProcess(path, e, context);
			((ShapeNode) object).addEntity(attachXData(path, e, false));
		}
	}

    /**
     * Lines go through convertEntity, but unlike arcs and circles their own transform is not
     * attached.
     */
    public final void visit(DxfLINE e, DxfDocument context, Object object) {
        if (!rejects(e, (ShapeNode) object)) {
            ShapeRenderer figure = convertEntity(e.toLine2D(), e, context, (ShapeNode) object);
			postProcess(figure, e, context);
			((ShapeNode) object).addEntity(attachXData(figure, e, false));
        }
    }

	/**
	 * Places a block reference. The block's coordinates are scaled, then rotated, then translated
	 * to the insert point, then mapped by the extrusion transform. An INSERT whose block is not
	 * found adds nothing.
	 */
	public final void visit(DxfINSERT e, DxfDocument context, Object object) {
        ShapeNode frame = (ShapeNode) object;

	if(!rejects(e, (ShapeNode)object)) {

            DxfBLOCK block = context.getBlock(e.getBlockName());

            if(block != null) {

                double xScale, yScale;
                TransformWrapper xform = TransformWrapper.scale(
                        xScale = e.getScaleX(),
                        yScale = e.getScaleY()
                );

                AffineMatrix3 ucs_rot_xform = TransformWrapper.rotation(e.getRotation());

                // Built from the extrusion direction; it is the outermost step of every transform
                // below.
                AffineMatrix3 ucs_xform = new TransformWrapper(e.getExtrusion());

                Position3 position = e.getInsertPos();

                AffineMatrix3 offset_xform = AffineMatrix.translation(
                    position.getX(), position.getY()
                );

                // A row or column count above 1 makes an array: one group per cell inside an outer
                // group, which gets the insert's post-processing and line type.
                if (e.getRows() > 1 || e.getColumns() > 1) {
                    EntityGroup attributes = e.getAttributes();

                    boolean displayAttrs = e.hasAttributes() && (attributes != null);

                    // Capacity doubles when attribute groups are added beside each cell.
                    Group group = geometryFactory.createGroup(AffineMatrix3.IDENTITY, e.getRows() * e.getColumns() * (displayAttrs ? 2 : 1));
                    postProcessInsert(group, e, context, frame);
                    // The outer group's frame is enabled explicitly, and newFrameFor passes that
                    // state to every cell frame.
                    frame = newFrame(group, (ShapeNode)object, true);
                    for (int i = e.getRows() - 1; i >= 0; i--) {
                        for (int j = e.getColumns() - 1; j >= 0; j--) {
                            // The cell offset is j × column distance, i × row distance; column 2
                            // with a spacing of 10 gives x = 20.
                            Bounds ofs = new Bounds(j * e.getColumnDistance(), i * e.getRowDistance());
                            // The offset is applied after scaling but before rotation, so the grid
                            // turns with the insert but is not scaled.
                            AffineMatrix3 inner_xform = (ucs_xform.multiply(offset_xform.multiply(ucs_rot_xform.multiply(AffineMatrix.fromPosition2(ofs).multiply(xform)))));

                            Group group1 = geometryFactory.createGroup(inner_xform, 1);
                            block.accept(EntityConverter.this, context, newFrameFor(group1, frame));

                            postProcess(group1, e, context);

                            frame.addEntity(group1);

                            if (displayAttrs) {
                                // For attributes, the offset is rotated and then mapped by the
                                // extrusion only, which places each attribute copy at its rotated
                                // cell offset.
                                ofs = ucs_xform.transformBounds(ucs_rot_xform.transformBounds(ofs));
                                Group attGroup = geometryFactory.createGroup(AffineMatrix.fromPosition2(ofs), 1);
                                // Attributes take their frame from the insert's parent frame, not
                                // the array frame, so they do not inherit the array group's
                                // enabled state.
                                visit(attributes, context, newFrameFor(attGroup, (ShapeNode)object));
                                frame.addEntity(attGroup);
                            }
                        }
                    }
                    ((ShapeNode)object).addEntity(group);

                } else {
                    // The same chain as the array case, without a cell offset.
                    AffineMatrix3 inner_xform = ucs_xform.multiply(offset_xform.multiply(ucs_rot_xform.multiply(xform)));

                    Group group = geometryFactory.createGroup(inner_xform, 1);
                    postProcessInsert(group, e, context, frame);

                    // The block is converted into an enabled frame on the transformed group, so
                    // the block's entities take the insert's layer and line type set by
                    // postProcessInsert.
                    block.accept(EntityConverter.this, context, newFrame(group, (ShapeNode)object, true));

                    ((ShapeNode)object).addEntity(group);

                    EntityGroup attrs;
                    // Attributes go into an identity group beside the block group, so they keep
                    // their own positions rather than the block transform.
                    if(e.hasAttributes() && ((attrs = e.getAttributes()) != null)) {
                        group = geometryFactory.createGroup(AffineMatrix3.IDENTITY, 1);

                        postProcess(group, e, context);

                        visit(attrs, context, newFrameFor(group, frame));
                        ((ShapeNode)object).addEntity(group);
                    }
                }
            }
        }
    }


    /**
     * Gives the group of a block reference the insert's layer and line type (BYLAYER and BYBLOCK
     * resolved) before the block is converted into it: the block's entities on layer 0 with
     * BYLAYER and its BYBLOCK entities take them through their frame.
     */
    private void postProcessInsert(Group group, DxfINSERT e, DxfDocument context, ShapeNode frame) {
        postProcess(group, e, context);
        group.setLineType(e.getLineTypeName(context, frame.getLayer(), frame.getClip()));
    }


    /**
     * Dimensions draw their anonymous block. When useInsertPointForDim is set, the block is moved
     * to the alignment point (the origin if there is none), combined with the entity transform if
     * one exists. Otherwise the entity transform alone is used.
     */
    public final void visit(DxfDIMENSION e, DxfDocument context, Object object) {
        if(!rejects(e, (ShapeNode)object)) {

            DxfBLOCK block = context.getBlock(e.getBlockName());

            if(block != null) {
                AffineMatrix xform;

                if (useInsertPointForDim) {
                    Vector3d offset = e.getAlignmentPoint();
                    if (offset == null)
                        offset = new Vector3d();

                    AffineMatrix alignMatrix = new AffineMatrix(1.0, 0.0, offset.x,
                            0.0, 1.0, offset.y);

                    Transform4 xForm = e.getTransform();
                    if (xForm != null)
                        alignMatrix.concatenate(new AffineMatrix(xForm));

                    xform = alignMatrix;
                } else {
                    xform = new AffineMatrix(e.getTransform());
                }

                Group group = geometryFactory.createGroup(xform, 1);
				postProcess(group, e, context);
                block.accept(EntityConverter.this, context, newFrameFor(group, (ShapeNode)object));
                ((ShapeNode)object).addEntity(group);
            }
        }
    }


    /**
     * Circles are tessellated into segmentCount segments, and the entity's own transform is
     * attached.
     */
    public final void visit(DxfCIRCLE e, DxfDocument context, Object object) {
        if(!rejects(e, (ShapeNode)object)) {
            ShapeRenderer figure = convertEntity(e.tessellate(segmentCount), e, context, (ShapeNode)object);
            postProcess(figure, e, context);
            ((ShapeNode)object).addEntity(attachXData(figure, e, true));
        }
   }


    /**
     * Blocks are converted once per cache key, and every later reference adds the same group
     * object. Changes to one reference's group therefore show in all of them.
     */
    public final void visit(DxfBLOCK e, DxfDocument context, Object object) {
        if(!rejects(e, (ShapeNode)object)) {
            // converted, under a name of its own, once per layer and line type that its layer-0
            // BYLAYER and its BYBLOCK entities take
            DxfLAYER layer = ((ShapeNode)object).getLayer();
            // Newlines separate the block name, the layer name (empty if there is no layer) and
            // the clip name.
            String name = e.getName() + '\n' + (layer != null ? layer.getName() : "") + '\n' + ((ShapeNode)object).getClip().getName();
            Group group = (Group)blockGroups.get(name);
            if(group == null)
            {
                Vector3d offset = e.getBasePoint();
                // Translates by the negated base point, so the block's base point lands on the
                // origin of the group.
                AffineMatrix alignMatrix = new AffineMatrix(1.0, 0.0, -offset.x,
                        0.0, 1.0, -offset.y);
                group = geometryFactory.createNamedGroup(name, alignMatrix, 1);
                // An empty block that names an external file only writes a warning; its empty
                // group is still cached and added.
                if(e.getEntities().size() == 0 && e.getExternalName() != null)
                    context.writeKeyFormat("warn!XRefUnsupported", e.getName(), e.getExternalName());
                else
                    convertBlock(e, context, newFrameFor(group, (ShapeNode)object));

                postProcess(group, e, context);

                blockGroups.put(name, group);
            }
            ((ShapeNode)object).addEntity(group);
        }
   }


    /**
     * Arcs are handled like circles: segmentCount segments and the entity's own transform.
     */
    public final void visit(DxfARC e, DxfDocument context, Object object) {
        if (!rejects(e, (ShapeNode)object)) {
            ShapeRenderer figure = convertEntity(e.tessellate(segmentCount), e, context, (ShapeNode) object);
            postProcess(figure, e, context);
            ((ShapeNode)object).addEntity(attachXData(figure, e, true));
        }
    }


    /**
     * Draws a 3D face's outline, honouring the invisible-edge bits unless the header's $SPLFRAME
     * is true.
     */
    public final void visit(Dxf3DFACE e, DxfDocument context, Object object) {
        if(!rejects(e, (ShapeNode)object)) {
            Vector3d[] p = e.getPoints();
            // Bit i of the mask hides the edge from p[i] to the next corner, and edge 3 runs back
            // to p[0].
            int edgeMask = e.getInvisibleLines() & 0xf;
            HeaderSection header = context.getHeader();

            boolean showAllEdges;
            if(header != null)
                showAllEdges = header.getBoolean("$SPLFRAME", false);
            else
                showAllEdges = false;

            // With no hidden edges, or all edges forced visible, the face is drawn like a solid,
            // but with its corners in stored order.
            if(edgeMask == 0 || showAllEdges) {
                int triangles;
                // Drops trailing points that repeat their predecessor's x and y, as in
                // convertSolid.
                for(triangles = 3; triangles > 0 && p[triangles].x == p[triangles - 1].x && p[triangles].y == p[triangles - 1].y; triangles--);
                Selectable path = geometryFactory.createPath(triangles + 1);
                for(int i = 0; i <= triangles; i++)
                    path.addPoint(p[i]);

                if(triangles >= 2)
                    path.close();
                postProcess(path, e, context);
                ((ShapeNode)object).addEntity(attachXData(path, e, false));
            } else if(edgeMask != 0xf) {
                // collect the runs of visible edges
                List paths = new LinkedList();
                Selectable path = null;
                // With mask 0b0010, the first run is p0, p1; a second run starts at p2, takes p3
                // and is closed with p0, giving p2, p3, p0.
                for(int i = 0; i < p.length; i++) {
                    if((edgeMask & 1 << i) != 0) {
                        if(path != null) {
                            path.addPoint(p[i]);
                            paths.add(path);
                            path = null;
                        }
                    } else {
                        if(path == null)
                            path = geometryFactory.createPath(0);
                        path.addPoint(p[i]);
                    }
                }

                // A run still open at the end continues across edge 3 to p[0].
                if(path != null) {
                    path.addPoint(p[0]);
					paths.add(path);
				}
				
				// A single run is added as a path, and several runs are wrapped in one group.
				if (paths.size() == 1) {
					path = (Selectable)paths.get(0);
					postProcess(path, e, context);
					((ShapeNode)object).addEntity(attachXData(path, e, false));
				} else {
					Group group = geometryFactory.createGroup(AffineMatrix3.IDENTITY, paths.size());
					
					for (Iterator pathIterator = paths.iterator(); pathIterator.hasNext();)
					{
						path = (Selectable)pathIterator.next();
						group.add(path);
					}
					postProcess(group, e, context);
					((ShapeNode)object).addEntity(attachXData(group, e, false));
				}
            }
        }
    }

    /**
     * A hatch with no fill shape is skipped; otherwise its shape is added, filled when isSolidFill
     * is true.
     */
    public final void visitHatch(DxfHATCH e, DxfDocument context, Object frame) {
        Shape shape;
        if (!rejects(e, (ShapeNode) frame) && (shape = e.getFillShape()) != null) {
            ShapeRenderer figure = geometryFactory.createShape(shape, e.isSolidFill());
            postProcess(figure, e, context);
            ((ShapeNode) frame).addEntity(attachXData(figure, e, true));
        }
    }

    /**
     * Ellipses use segmentCount segments like arcs, but no entity transform is attached.
     */
    public final void visitEllipse(DxfELLIPSE e, DxfDocument context, Object frame) {
        if (!rejects(e, (ShapeNode) frame)) {
            ShapeRenderer figure = convertEntity(e.tessellate(segmentCount), e, context, (ShapeNode) frame);
            postProcess(figure, e, context);
            ((ShapeNode) frame).addEntity(figure);
        }
    }

    /**
     * Light polylines read the same flags as plain polylines: 1 closes, and 0x80 is passed as the
     * line type generation setting.
     */
    public final void visitLwPolyline(DxfLWPOLYLINE e, DxfDocument context, Object frame) {
        if (!rejects(e, (ShapeNode) frame)) {
            ShapeRenderer figure = convertWithStyle(e.getVertices(), e, (e.getFlags() & 1) != 0, (e.getFlags() & 0x80) != 0, context, (ShapeNode) frame);
            postProcess(figure, e, context);
            ((ShapeNode) frame).addEntity(figure);
        }
    }

    /**
     * A spline whose toPolyline returns null adds nothing.
     */
    public final void visitSpline(DxfSPLINE e, DxfDocument context, Object frame) {
        Contour contour;
        if (!rejects(e, (ShapeNode) frame) && (contour = e.toPolyline()) != null) {
            ShapeRenderer figure = convertEntity(contour, e, context, (ShapeNode) frame);
            postProcess(figure, e, context);
            ((ShapeNode) frame).addEntity(attachXData(figure, e, false));
        }
    }

    /**
     * Multiline text goes through convertComplex like single-line text.
     */
    public final void visitMtext(DxfMTEXT e, DxfDocument context, Object frame) {
        if (!rejects(e, (ShapeNode) frame))
            convertComplex(e, e, context, (ShapeNode) frame);
    }

    /**
     * The cast selects the DxfEntity overload, so each of these types only logs the unknown-entity
     * warning.
     */
    public final void visitLeader(DxfLEADER e, DxfDocument context, Object frame) { visit((DxfEntity) e, context, frame); }
    public final void visitViewport(DxfVIEWPORT e, DxfDocument context, Object frame) { visit((DxfEntity) e, context, frame); }
    public final void visitRegion(DxfREGION e, DxfDocument context, Object frame) { visit((DxfEntity) e, context, frame); }
    public final void visitTolerance(DxfTOLERANCE e, DxfDocument context, Object frame) { visit((DxfEntity) e, context, frame); }
    public final void visitMline(DxfMLINE e, DxfDocument context, Object frame) { visit((DxfEntity) e, context, frame); }
    public final void visitAcadTable(DxfACAD_TABLE e, DxfDocument context, Object frame) { visit((DxfEntity) e, context, frame); }
    public final void visitImage(DxfIMAGE e, DxfDocument context, Object frame) { visit((DxfEntity) e, context, frame); }

}
