/*
 * Reads a DXF INSERT block reference: position, per-axis scale, rotation, array column and row
 * counts with their spacing, and the block name. A nonzero code 66 creates an attribute group,
 * after which this object acts as its own sequence matcher: it takes ATTRIB entities in turn, and
 * the first other entity is kept as the SEQEND. draw finds the block by name and draws it once, or
 * once per array cell, under a composed transform, with the attributes drawn as well. getChildren,
 * addInfo and accept expose or forward to the block, the attributes and the SEQEND.
 */
package de.torrino.dxf.file;

import java.util.Collection;
import java.util.LinkedList;

import unnamed.AffineMatrix2;
import unnamed.DxfDocument;
import unnamed.DxfFileException;
import unnamed.DxfGroup;
import unnamed.DxfVersion;
import unnamed.EntityGroup;
import unnamed.EntityMatcher;
import unnamed.EntityType;
import unnamed.EntityVisitor2;
import unnamed.Position3;
import unnamed.ReadContext;
import unnamed.Sink;
import unnamed.Transform4;
import unnamed.Vector22;
import unnamed.Vector3d;

/**
 * Representation of the DXF entity called "INSERT".
 */
public class DxfINSERT extends DxfEntity implements EntityMatcher {

    private Vector3d insertPos = new Vector3d();

    private String blockName;

    private double scaleX = 1.0,
            scaleY = 1.0,
            scaleZ = 1.0;

    private double rotation;

    private int columns = 1,
            rows = 1;

    private double rowDistance;

    private double columnDistance;

    // attributes --- ATTRIB --- if any
    private EntityGroup attributes;

    // end of attributes --- SEQEND ---
    private DxfSEQEND seqend;

    @Override
    protected final boolean acceptEntity(DxfVersion version) {
        return false;
    }

    @Override
    public final boolean processDouble(short code, double value, ReadContext ctx) {
        switch (code) {
            case 10: // fall-through
            case 20: // fall-through
            case 30:
                setVectorCoord(this.insertPos, code / 10, value);
                return true;

            case 41:
                this.scaleX = value;
                return true;

            case 42:
                this.scaleY = value;
                return true;

            case 43:
                this.scaleZ = value;
                return true;

            case 44:
                this.columnDistance = value;
                return true;

            case 45:
                this.rowDistance = value;
                return true;

            case 50:
                // Degrees are stored as radians, e.g. 90 becomes π/2; addInfo converts back with
                // Math.toDegrees.
                this.rotation = value / 180.0 * Math.PI;
                return true;

            default:
                return super.processDouble(code, value, ctx);
        }
    }


    @Override
    public final boolean processShort(short code, short value, ReadContext ctx) {
        switch (code) {
            case 66:
                final boolean flag = value != 0;
                // A zero flag leaves attributes null, so getSequenceMatcher returns null and no
                // ATTRIB sequence is collected.
                if (flag) {
                    this.attributes = new EntityGroup();
                }
                return true;

            case 70:
                this.columns = value;
                return true;

            case 71:
                this.rows = value;
                return true;

            default:
                return super.processShort(code, value, ctx);
        }
    }


    @Override
    public final boolean processString(short code, String value, ReadContext ctx) {
        switch (code) {
            case 2:
                this.blockName = value;
                return true;

            default:
                return super.processString(code, value, ctx);
        }
    }


    @Override
    public final void accept(EntityVisitor2 visitor, DxfDocument doc, Object param) {
        visitor.visit(this, doc, param);
    }


    public final Vector3d getInsertPos() {
        return this.insertPos;
    }


    public final void setInsertPos(Vector3d insertPos) {
        this.insertPos = copyVector(insertPos);
    }


    public final String getBlockName() {
        return this.blockName;
    }


    public final void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public final double getScaleX() {
        return this.scaleX;
    }


    public final double getScaleY() {
        return this.scaleY;
    }


    public final double getScaleZ() {
        return this.scaleZ;
    }


    public final double getRotation() {
        return this.rotation;
    }

    public final int getRows() {
        return this.rows;
    }

    public final int getColumns() {
        return this.columns;
    }

    public final double getRowDistance() {
        return this.rowDistance;
    }

    public final double getColumnDistance() {
        return this.columnDistance;
    }

    public final boolean hasAttributes() {
        return this.attributes != null;
    }

    /**
     * Called for each entity that follows this insert while it is the sequence matcher; true means
     * the entity was consumed as an attribute.
     */
    public final boolean matches(DxfEntity entity) throws DxfFileException {
        if (this.attributes != null) {
            if (entity instanceof DxfATTRIB) {
                // The group's own result is not used; every ATTRIB is taken as part of this
                // insert.
                this.attributes.matches(entity);
                return true;
            }

            // The first non-ATTRIB entity is kept as the SEQEND and ends the match; an entity of
            // any other type makes this cast throw ClassCastException.
            this.seqend = (DxfSEQEND)entity;
        }
        return false;
    }


    /**
     * Returns this insert as the matcher only when code 66 announced attributes.
     */
    @Override
    final public EntityMatcher getSequenceMatcher() {
        if (this.attributes != null) {
            return this;
        }
        return null;
    }


    public final EntityGroup getAttributes() {
        return this.attributes;
    }


    public final String getSubclassMarker() {
        return "AcDbBlockReference";
    }


    @Override
    public final void draw(Sink sink, Transform4 baseTransform, DxfDocument doc) {
        // An unknown block name draws nothing, not even the attributes.
        final DxfBLOCK block = doc.findBlock(this.blockName);
        if (block == null) {
            return;
        }

        final AffineMatrix2 scaleMatrix = AffineMatrix2.scale(this.scaleX, this.scaleY, this.scaleZ);
        final Transform4 rotationMatrix = AffineMatrix2.rotation(this.rotation);
        final Transform4 blockMatrix = getTransform();
        final Vector3d position = this.insertPos;
        final Transform4 transformMatrix = AffineMatrix2.translation((Position3)position);
        // Array case: one draw per cell, walking from the last row and column down to cell (0, 0).
        if (this.rows > 1 || this.columns > 1) {
            final EntityGroup group = this.attributes;
            final boolean showAttribs = hasAttributes() && group != null;
            for (int row = this.rows - 1; row >= 0; row--) {
                for (int col = this.columns - 1; col >= 0; col--) {
                    final Vector22 v = new Vector22(col * this.columnDistance, row * this.rowDistance, 0.0);
                    final Transform4 translate = AffineMatrix2.translation((Position3)v);
                    // Right to left per point: scale, then shift by the unscaled cell offset, then
                    // rotate, then move to insertPos, then blockMatrix and baseTransform. With
                    // columnDistance 10 and rowDistance 5, cell column 2, row 1 uses offset (20,
                    // 5, 0), which rotates with the block but is not scaled.
                    Transform4 transform1 = translate.multiply(scaleMatrix);
                    final Transform4 transform = rotationMatrix.multiply(transform1);
                    final Transform4 t2 = transformMatrix.multiply(transform);
                    final Transform4 t3 = blockMatrix.multiply(t2);
                    final Transform4 current = baseTransform.multiply(t3);
                    block.draw(sink, current, doc);
                    if (showAttribs) {
                        // The attributes are drawn once per cell, shifted by the cell offset after
                        // rotation and blockMatrix; the insertion position and scale are not
                        // applied to them.
                        final Vector22 pos = blockMatrix.transformPoint(rotationMatrix.transformPoint(v));
                        group.draw(sink, baseTransform.multiply(AffineMatrix2.translation((Position3)pos)), doc);
                    }
                }
            }
        }
        else {
            // The same chain as one array cell at offset (0, 0): scale, rotate, translate to
            // insertPos, blockMatrix, then baseTransform.
            final Transform4 current = baseTransform.multiply(blockMatrix.multiply(transformMatrix.multiply(rotationMatrix.multiply(scaleMatrix))));
            block.draw(sink, current, doc);
            if (hasAttributes()) {
                final EntityGroup group = this.attributes;
                if (group != null) {
                    // In the single case the attributes get only baseTransform, none of the
                    // insert's own transforms.
                    group.draw(sink, baseTransform, doc);
                }
            }
        }
    }


    @Override
    public final void addInfo(DxfDocument doc, Collection infoGroups) {
        super.addInfo(doc, infoGroups);
        final DxfBLOCK block = doc.findBlock(this.blockName);
        // The looked-up block, which may be null, is passed along with the name.
        infoGroups.add(DxfGroup.createWithKind("infINSERTblock", this.blockName, 2, block));
        infoGroups.add(DxfGroup.createPoint3("infINSERTinsertPos", this.insertPos, 10));
        infoGroups.add(DxfGroup.createDouble("infINSERTscaleX", this.scaleX, 41));
        infoGroups.add(DxfGroup.createDouble("infINSERTscaleY", this.scaleY, 42));
        infoGroups.add(DxfGroup.createDouble("infINSERTscaleZ", this.scaleZ, 43));
        infoGroups.add(DxfGroup.createDouble("infINSERTrotation", Math.toDegrees(this.rotation), 50));
        infoGroups.add(DxfGroup.createInt("infINSERTcols", this.columns, 70));
        infoGroups.add(DxfGroup.createInt("infINSERTrows", this.rows, 71));
        // Spacing is listed only for an axis that actually repeats, i.e. with a count above 1.
        if (this.columns > 1) {
            infoGroups.add(DxfGroup.createDouble("infINSERTcolDist", this.columnDistance, 44));
        }
        if (this.rows > 1) {
            infoGroups.add(DxfGroup.createDouble("infINSERTrowDist", this.rowDistance, 45));
        }
    }


    @Override
    public final Collection getChildren(DxfDocument doc) {
        // The block comes first when found, followed by the attribute entities; a missing block is
        // simply left out.
        final Collection kids = new LinkedList();
        final DxfBLOCK block = doc.findBlock(this.blockName);
        if (block != null) {
            kids.add(block);
        }
        final EntityGroup group = this.attributes;
        if (group != null) {
            kids.addAll(group.entities());
        }
        return kids;
    }

    @Override
    public final EntityType getEntityType() {
        return EntityVisitor2.INSERT;
    }


    @Override
    public final String getDxfName() {
        return "INSERT";
    }


    /**
     * The attributes and the SEQEND collected during matching are accepted into the document after
     * this insert.
     */
    @Override
    public final void accept(DxfDocument doc) throws DxfFileException {
        super.accept(doc);
        if (this.attributes != null) {
            this.attributes.accept(doc);
        }
        if (this.seqend != null) {
            this.seqend.accept(doc);
        }
    }

}
