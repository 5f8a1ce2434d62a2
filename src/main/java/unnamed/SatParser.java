/*
 * Parses SAT text into an indexed list of entities and turns its bodies into a mesh. parse reads
 * the header and then one entity after another until the end marker. Each entity is created by a
 * factory chosen from its type name, read, appended, and then linked. An entity's references to
 * indexes not yet read are queued in pendingReferences by bind. They are flushed by resolvePending
 * once that index is appended. Any reference still queued at the end makes parsing fail. toMesh
 * then hands every body collected through addBody to a TessellationBuilder.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class SatParser implements EntityTable {

    /**
     * Maps exact record type names to the factory that creates the matching entity; shared by all
     * parser instances and never changed after class loading.
     */
    private static final Map factories;
    static {
        factories = new HashMap();
        factories.put("asmheader", new AsmHeaderFactory());
        factories.put("body", new BodyFactory());
        factories.put("coedge", new CoedgeFactory());
        factories.put("cone-surface", new ElementFactoryA());
        factories.put("curve", new ElementFactoryB());
        factories.put("edge", new ElementFactoryC());
        factories.put("ellipse-curve", new EllipseCurveFactory());
        factories.put("face", new ElementFactoryE());
        factories.put("intcurve-curve", new IntcurveCurveFactory());
        factories.put("loop", new LoopFactory());
        factories.put("lump", new LumpFactory());
        factories.put("plane-surface", new PlaneSurfaceFactory());
        factories.put("point", new PointFactory());
        factories.put("shell", new ShellFactory());
        factories.put("straight-curve", new StraightCurveFactory());
        factories.put("subshell", new SubshellFactory());
        factories.put("surface", new SurfaceFactory());
        factories.put("transform", new TransformFactory());
        factories.put("vertex", new VertexFactory());
        factories.put("wire", new WireFactory());
    }

    private HeaderRecord header;

    private List entities;

    /**
     * Only set by parse, so addBody and toMesh need an instance created by parse.
     */
    private List bodies;

    /**
     * Maps an entity index to the list of binders waiting for it; entries are removed when that
     * index is read.
     */
    private Map pendingReferences;

    {
        this.pendingReferences = new HashMap();
    }

    /*
     * In einer Liste sammeln wir die Einstiegspunkte der Teile. Das sind die
     * Bodies.
     */
    ////////////////////////////////////////////////////////////////////////

    private Constant readEntity(final DataReader text) throws PrematureEndException {
        // Each record carries its own index, which must equal the number of entities read so far;
        // for example, the fourth record must say 3.
        int expected = text.readIntAt(this.entities.size());
        if (expected != this.entities.size()) {
            throw new PrematureEndException("Unexpected entity index");
        }
        String type = text.getTypeName();
        // A missing type name or the end marker ends the entity sequence by returning null.
        if ((null == type) || "End-of-ACIS-data".equals(type)) {
            return null;
        } else {
            Constant entity;
            ElementFactory factory = (ElementFactory) factories.get(type);
            if (null == factory) {
                /* Unbekannter zusammengesetzter Typ: den Teil bis zum ersten '-'
                 * abtrennen und mit dem Rest erneut suchen. */
                String t = type, s;
                // For an unknown name, leading dash-separated parts are dropped one at a time and
                // only the remaining suffixes are looked up. For example, "x-straight-curve"
                // misses, then "straight-curve" matches. A name with no dash skips the loop.
                String[] parts = t.split("-", 2);
                while (2 == parts.length) {
                    s = parts[1];
                    factory = (ElementFactory) factories.get(s);
                    if (null != factory) {
                        break;
                    }
                    parts = s.split("-", 2);
                }
                if (null != factory) {
                    entity = factory.create();
                } else {
                    // With no matching suffix, a plain Constant is used so the record can still be
                    // read and keep its index.
                    entity = new Constant();
                }
                // Every entity whose full name was not found is wrapped together with that full
                // name, whether or not a suffix matched.
                entity = new DelegatingCurveFilter(type, entity);
            } else {
                entity = factory.create();
            }
            entity.read(text);
            // The index set here is the position the entity will take when parse appends it.
            entity.setIndex(this.entities.size());
            return entity;
        }
    }

    public final Constant get(final int index) {
        // Indexes outside the list, including those not read yet, give null. The load methods rely
        // on this to decide when to defer a reference.
        if ((index >= 0) && (index < this.entities.size())) {
            return (Constant) this.entities.get(index);
        } else {
            return null;
        }
    }

    public final void bind(final int forward, final Binder reference) {
        // A negative index binds null immediately and is never queued.
        if (forward < 0) {
            /*
             * Dies hier muss fuer alle Entitaten gelten, die nicht existieren,
             * bzw. einem Index -1 haben.
             */
            reference.bind(null);

        } else if (forward < this.entities.size()) {
            reference.bind((Constant) this.entities.get(forward));
        } else {
            // A forward reference is queued, so several binders may wait on the same index, and
            // they run in the order they were queued.
            Integer key = new Integer(forward);
            List l = (List) this.pendingReferences.get(key);
            if (null == l) {
                l = new LinkedList();
                this.pendingReferences.put(key, l);
            }
            l.add(reference);
        }
    }

    private void resolvePending(final int index) throws PrematureEndException {
        Integer key = new Integer(index);
        // Removing the list means each binder runs at most once, and the emptiness check in parse
        // sees only unresolved indexes.
        List l = (List) this.pendingReferences.remove(key);
        if (null != l) {
            Constant e = this.get(index);
            for (Iterator i = l.iterator(); i.hasNext();) {
                // Any failure inside a binder, such as a ClassCastException from a wrong entity
                // type, is turned into a PrematureEndException.
                try {
                    ((Binder) i.next()).bind(e);
                } catch (Throwable t) {
                    throw new PrematureEndException("Binding failed because of exception!", t);
                }
            }
        }
    }

    public final void addBody(final CompositeRecord body) {
        this.bodies.add(body);

    }

    public final void addHeader(final SimpleRecord header) {
        /* Der Header wird nicht ausgewertet. */

    }

    /**
     * Dieser erzeugt ein Mesh aus den enthaltenen Koerpern!
     */
    public final TessellationBuilder toMesh(ArcTolerance at) {
        // Every body applies its own transform and tessellation into this one builder, so vertices
        // shared between bodies get a single index.
        TessellationBuilder t = new TessellationBuilder(at);

        for (Iterator i = this.bodies.iterator(); i.hasNext();) {
            ((CompositeRecord) i.next()).applyTransform(t);
        }

        return t;
    }

    public static SatParser parse(final String code) throws PrematureEndException {
        SatParser that = new SatParser();

        DataReader text = GeometryUtils.createSatReader(that, code);
        that.header = new HeaderRecord(text);
        // The header flags only size the initial capacity, which is capped at 256; the list still
        // grows beyond that.
        that.entities = new ArrayList(Math.min(that.header.getFlags(), 256));
        that.bodies = new LinkedList();
        Constant entity;
        do {
            entity = that.readEntity(text);
            if (null != entity) {
                // The entity is appended before it is linked and before pending binders run. A
                // binder waiting for this index therefore finds it through get.
                that.entities.add(entity);
                entity.linkReferences(that);
                that.resolvePending(that.entities.size() - 1);
            } else {
                break;
            }
        } while (true);
        // An index that was referenced but never read leaves its binders queued, which fails the
        // whole parse.
        if (!that.pendingReferences.isEmpty()) {
            throw new PrematureEndException("References in the SAT code couldn't be solved!");
        }
        return that;
    }

}
