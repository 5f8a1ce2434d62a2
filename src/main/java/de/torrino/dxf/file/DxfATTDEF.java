/*
 * An attribute definition on top of ATTRIB parsing. It reads the prompt from group 3, reports it
 * in addInfo, and writes itself back as DXF groups in a fixed order. The package-private
 * markConstant flag decides both the text getText returns and whether isPrintable says false.
 */
package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.DxfDocument;
import unnamed.DxfGroup;
import unnamed.EntityType;
import unnamed.EntityVisitor2;
import unnamed.OffsetGroupWriter;
import unnamed.ReadContext;
import unnamed.Vector3d;

/**
 * Interpreter for ATTDEF.
 *
 */
public class DxfATTDEF extends DxfATTRIB {

    @Override
    public final boolean processString(final short groupCode,
                                         final String value,
                                         final ReadContext context) {
        switch (groupCode) {
            case 3:
                questionText = value;
                return true;
            default:
                return super.processString(groupCode, value, context);
        }
    }

    @Override
    public final String getText() {
        // Constant definitions show their stored text; all others show the tag.
        return constant ? super.getText() : tag;
    }

    @Override
    public final void accept(final EntityVisitor2 visitor,
                             final DxfDocument model,
                             final Object param) {
        visitor.visit(this, model, param);
    }

    @Override
    public final void write(final OffsetGroupWriter target,
                              final DxfDocument ctx) {
        // Decides below whether the AcDbAttributeDefinition marker is written between the common
        // text groups and the definition's own groups.
        boolean writeSubclassData = ctx.hasSubclassMarkers();
        writeHeader(target, ctx, true);

        target.writePoint(10, getInsertionPoint());
        target.writeDouble(40, getHeight());
        // Uses the inherited text rather than the overridden getText, so the stored value is
        // written even when getText would return the tag.
        target.writeString(1, super.getText());
        target.writeAngleDegrees(50, getRotation(), 0.0);
        // The IfChanged writers receive each value together with a default to compare against,
        // such as 1.0, STANDARD or 0.
        target.writeDoubleIfChanged(41, getWidthFactor(), 1.0);
        target.writeAngleDegrees(51, getObliqueAngle(), 0.0);
        if (getStyleName() != null) {
            target.writeStringIfChanged(7, getStyleName(), "STANDARD");
        }
        target.writeIntIfChanged(71, getGenerationFlags(), 0);
        target.writeIntIfChanged(72, getHorizontalAlignment(), 0);
        final Vector3d alignment = getAlignmentPoint();
        // The alignment point is written only when it is set and not at the origin.
        if (alignment != null && (alignment.x != 0.0 || alignment.y != 0.0 || alignment.z != 0.0)) {
            target.writePoint(11, alignment);
        }
        writeExtrusion(target);

        if (writeSubclassData) {
            writeSubclassMarker(target, "AcDbAttributeDefinition");
        }

        // The prompt is compared against null as its default.
        target.writeStringIfChanged(3, questionText, null);
        target.writeString(2, tag);
        target.writeInt(70, flags);

        target.writeIntIfChanged(73, fieldLength, 0);
        target.writeIntIfChanged(74, getVerticalAlignment(), 0);

        writeTrailer(target, ctx);
        target.advance(11);
    }

    @Override
    public final void addInfo(final DxfDocument model,
                                  final Collection infos) {
        super.addInfo(model, infos);
        infos.add(DxfGroup.create("infATTDEFquestionText", questionText, 3));
    }

    @Override
    public final EntityType getEntityType() {
        return EntityVisitor2.ATTDEF;
    }

    /**
     * Returns "ATTDEF".
     * @return "ATTDEF".
     */
    @Override
    public final String getDxfName() {
        return "ATTDEF";
    }

    /**
     * Package-private, so only code in this package can change getText and isPrintable through it.
     */
    final void markConstant(final boolean c) {
        constant = c;
    }

    /**
     * Returns {@code false} for constant attributes without flag 2,
     * otherwise {@code true}.
     * @return whether the attribute is printable.
     */
    public final boolean isPrintable() {
        // For example, a constant definition with flags 0 is not printable, one with flags 2 is
        // printable, and a non-constant definition is always printable.
        if (constant && ((getFlags() & 2) == 0)) {
            return false;
        }

        return true;
    }

    private String questionText;
    /**
     * False unless markConstant is called with true.
     */
    private boolean constant;
}
