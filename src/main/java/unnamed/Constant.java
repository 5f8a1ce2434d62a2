package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * An entity of SAT text: one record, read from its type name up to the closing '#'. Every record
 * starts with the index of its attribute; from version 7.0 on an id and one more index follow.
 */
public class Constant implements Record {
    /**
     * Set for an entity of an unknown compound type: its geometry data is not read.
     */
    boolean skipData;

    /**
     * Position of the entity in the SAT text.
     */
    private int index = -1;

    /**
     * Index of the attribute entity, -1 for none.
     */
    int attribute = -1;

    /**
     * Reads the record and its closing '#'. Fields after the known ones, as newer versions add
     * them, are skipped.
     */
    public final void read(final DataReader dr) throws PrematureEndException {
        readData(dr);
        if (dr.getName() == null) {
            throw new PrematureEndException();
        }
        dr.skipField();
    }

    /**
     * Reads the fields of the record.
     */
    protected void readData(final DataReader dr) throws PrematureEndException {
        readBody(dr);
    }

    /**
     * Reads the fields common to all entities.
     */
    protected void readBody(final DataReader dr) throws PrematureEndException {
        this.attribute = dr.readCount();
        if (dr.getVersion() >= CODE_700) {
            dr.readInt();
            dr.readCount();
        }
    }

    public void setIndex(final int i) {
        this.index = i;
    }

    public final int getIndex() {
        return this.index;
    }

    /**
     * Called once the entity is in the table; hands the entity to the parser.
     */
    public void linkReferences(final EntityTable table) {
        if (table instanceof SatParser) {
            accept((SatParser) table);
        }
    }

    /**
     * Registers the entity with the parser if it is an entry point (a body or the header).
     */
    public void accept(final SatParser cb) {
    }

    /**
     * Adds the geometry of the entity to the builder.
     */
    public void applyTransform(final TessellationBuilder s) {
    }

    /**
     * The loop and the loops following it.
     */
    static List collectLoops(final Loop loop) {
        return Entity3.chain(loop);
    }

    /**
     * Tessellates all coedges of the loop and the loops following it as 3D polylines.
     */
    static void tessellateLoop(final Loop loop, final TessellationBuilder b) {
        for (Iterator i = collectLoops(loop).iterator(); i.hasNext(); ) {
            for (Iterator c = ((Loop) i.next()).getCoedges().iterator(); c.hasNext(); ) {
                ((Coedge) c.next()).tessellate(b);
            }
        }
    }
}
