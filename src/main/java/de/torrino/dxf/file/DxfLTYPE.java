/*
 * Holds one LTYPE table entry: a description, a total pattern length and a list of dash elements
 * built from the group codes read. Each group 49 opens a new dash element, and any group this
 * class does not handle itself goes first to the most recent element, then to the parent table.
 * When reading ends, finishRead closes every element, recomputes the pattern length from the
 * elements, and decides whether the line type counts as continuous. isSimple and getDashes depend
 * on that decision, so they are only meaningful after finishRead.
 */
package de.torrino.dxf.file;

import de.torrino.util.debug.Debug;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import unnamed.DxfDocument;
import unnamed.DimStyleReader;
import unnamed.DxfGroup;
import unnamed.LineStyle;
import unnamed.Measurable;
import unnamed.ReadContext;
import unnamed.DxfFileException;
import unnamed.TableVisitor;

/**
 * An LTYPE table entry, holding the dash elements of its pattern.
 */
public class DxfLTYPE extends DxfFlaggedTable implements LineStyle {

    /**
     * Set only in finishRead, so it stays false while the entry is being read.
     */
    private boolean continuous2 = false;
    private String description;
    private double patternLength;
    /**
     * Holds DimStyleReader elements in file order; it is null until a group 73 with a positive
     * count or a group 49 arrives.
     */
    private List dashElements;

    /**
     * Initializes the name with "CONTINUOUS".
     */
    public DxfLTYPE() {
        this("CONTINUOUS");
    }

    public DxfLTYPE(final String name) {
        super(name);
    }

    @Override
    public final boolean processString(final short kind, final String value,
                                         final ReadContext context) {
        switch (kind) {
            case 3:
                description = value;
                return true;
        }
        // Groups not handled above go to the dash element opened last, so trailing groups attach
        // to the current dash. If that element does not handle the group, the parent table gets
        // it.
        if (dashElements != null && !dashElements.isEmpty()) {
            final DimStyleReader element = (DimStyleReader) dashElements.get(
                    dashElements.size() - 1);
            return element.handleString(kind, value, context) ||
                   super.processString(kind, value, context);
        }
        return super.processString(kind, value, context);
    }

    @Override
    public final boolean processShort(final short kind, final short value,
                                        final ReadContext context) {
        switch (kind) {
            case 73:
                // Only allocates capacity and only when no list exists yet; elements are still
                // added solely by group 49.
                if (dashElements == null && value > 0) {
                    dashElements = new ArrayList(value);
                }
                return true;
            // Group 72 is consumed here and its value is discarded.
            case 72:
                return true;
        }
        if (dashElements != null && dashElements.size() > 0) {
            final DimStyleReader element = (DimStyleReader) dashElements.get(
                    dashElements.size() - 1);
            return element.handleShort(kind, value, context) ||
                   super.processShort(kind, value, context);
        }
        return super.processShort(kind, value, context);
    }

    @Override
    public final boolean processDouble(final short kind, final double value,
                                         final ReadContext context) {
        switch (kind) {
            case 40:
                patternLength = value;
                return true;
            // Each group 49 begins a new dash element carrying that value, and later groups are
            // routed to it until the next 49.
            case 49:
                if (dashElements == null) {
                    dashElements = new LinkedList();
                }
                dashElements.add(new DimStyleReader(value));
                return true;
        }
        if (dashElements != null && !dashElements.isEmpty()) {
            final DimStyleReader element = (DimStyleReader) dashElements.get(
                    dashElements.size() - 1);
            return element.handleDouble(kind, value, context) ||
                   super.processDouble(kind, value, context);
        }
        return super.processDouble(kind, value, context);
    }

    @Override
    public final boolean finishRead(final ReadContext context) {
        Debug.a("Finishing ltype %0: %1", new Object[]{name, description});

        // The stored length is replaced by the sum of absolute element values, so a declared group
        // 40 is overridden; for example, values 0.5, -0.25 and 0 give 0.75. With no elements, the
        // group 40 value is kept.
        double sum = 0.0;
        if (dashElements != null) {
            for (final Iterator i = dashElements.iterator(); i.hasNext(); ) {
                final DimStyleReader entry = (DimStyleReader) i.next();
                entry.handleEnd(context);

                sum += Math.abs(entry.value);
                final short start_kind = entry.shortValue;
            }
            if (sum != patternLength) {
                patternLength = sum;
            }
        }

        // A zero pattern length makes any name count as continuous, and so does the name
        // CONTINUOUS whatever its length.
        continuous2 = "CONTINUOUS".equals(name) || patternLength == 0.0;

        return super.finishRead(context);
    }

    public final boolean isSimple() {
        return continuous2;
    }

    public final double getLength() {
        return patternLength;
    }

    public final double[] getDashes() {
        // Returns null rather than an empty array for continuous types and for types without
        // elements; otherwise it returns one length per element, in list order.
        if (continuous2 || dashElements == null) {
            return null;
        } // no dashes for continuous linetype
        final double[] dashes = new double[dashElements.size()];
        int index = 0;
        for (final Iterator i = dashElements.iterator(); i.hasNext(); ) {
            final Measurable entry = (Measurable) i.next();
            dashes[index++] = entry.getLength();
        }
        return dashes;
    }

    @Override
    public final String getTableName() {
        return "LTYPE";
    }

    @Override
    public final String getSubclassMarker() {
        return "AcDbLinetypeTableRecord";
    }

    /**
     * Sets the description.
     *
     * @param desc the new Description value.
     */
    public final void setDescription(final String desc) {
        description = desc;
    }

    /**
     * An LTYPE entry always resolves to itself and ignores both the layer and the fallback.
     */
    public final LineStyle resolve(final DxfLAYER layer,
                                   final LineStyle fallback) {
        return this;
    }

    @Override
    public final void addInfo(DxfDocument context,
                                        Collection temp) {
        super.addInfo(context, temp);
        temp.add(DxfGroup.create("infLTYPEdescription",
                                 description, 3));
    }

    public final void accept(final TableVisitor v) {
        try {
            v.visitLtype(this);
        } catch (final DxfFileException e) {
            Debug.c(e);
        }
    }

    public static boolean isByBlockOrByLayer(final String linetype,
                                             final DxfLAYER layer) {
        // BYBLOCK matches in any letter case; BYLAYER matches only when no layer is given or the
        // layer's zeroLayer flag is set.
        return ("BYBLOCK".equalsIgnoreCase(linetype) ||
                ("BYLAYER".equalsIgnoreCase(linetype) &&
                 (layer == null || layer.zeroLayer)));
    }

    public static LineStyle resolveLinetype(final String linetype,
                                            final DxfDocument context,
                                            final DxfLAYER layer,
                                            final LineStyle fallback) {
        // The style found by name decides the result through its own resolve, so a DxfLTYPE
        // returns itself here.
        final LineStyle ls = context.getLineStyle(linetype);
        return ls.resolve(layer, fallback);
    }


}
