package unnamed;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A topology or geometry entity: reads its own fields after the common ones and adds its
 * geometry to a tessellation. Entities of one kind form lists through {@link #getNext()}.
 */
public class Entity3 extends Constant {
    @Override
    protected void readBody(final DataReader dr) throws PrematureEndException {
        super.readBody(dr);
        load(dr);
    }

    /**
     * Reads the fields of this kind of entity.
     */
    protected void load(final DataReader k) throws PrematureEndException {
    }

    /**
     * The next entity of the list this one is in, or null.
     */
    public Entity3 getNext() {
        return null;
    }

    /**
     * Adds the geometry of this entity alone.
     */
    public void tessellate(final TessellationBuilder b) {
    }

    @Override
    public void applyTransform(final TessellationBuilder s) {
        tessellate(s);
    }

    /**
     * Tessellates an entity and those following it through getNext, each once.
     */
    protected static void tessellate(final Entity3 first, final TessellationBuilder b) {
        for (Iterator i = chain(first).iterator(); i.hasNext(); ) {
            ((Entity3) i.next()).tessellate(b);
        }
    }

    /**
     * The entity and those following it through getNext, in that order, until the chain ends or
     * comes back to an entity already listed.
     */
    static List chain(final Entity3 first) {
        final List result = new ArrayList();
        final Map seen = new IdentityHashMap();
        for (Entity3 e = first; e != null && seen.put(e, e) == null; e = e.getNext()) {
            result.add(e);
        }
        return result;
    }
}
