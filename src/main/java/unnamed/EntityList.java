package unnamed;

import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfTableEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A list of file objects (entities or table entries) that tells its listeners about each object
 * added.
 */
public class EntityList implements Iterable {
    /** The objects in the order they were added. */
    public final List items;

    private final List listeners = new LinkedList();

    public EntityList() {
        this(new ArrayList());
    }

    public EntityList(final List items) {
        this.items = items;
    }

    public EntityList(final int capacity) {
        this(new ArrayList(capacity));
    }

    public final void addListener(final EntityListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Adds the object and tells the listeners.
     */
    protected final void addAndNotify(final DxfObject2 object) {
        this.items.add(object);
        for (final Iterator it = this.listeners.iterator(); it.hasNext(); ) {
            ((EntityListener) it.next()).onAdded(this, object);
        }
    }

    public void add(final DxfObject2 object) throws DxfFileException {
        addAndNotify(object);
    }

    public final void addAll(final Collection objects) throws DxfFileException {
        for (final Iterator it = objects.iterator(); it.hasNext(); ) {
            add((DxfObject2) it.next());
        }
    }

    public final List getItems() {
        return this.items;
    }

    public final Iterator iterator() {
        return this.items.iterator();
    }

    /**
     * Adds all objects to the document, under their handles.
     */
    public final void accept(final DxfDocument document) throws DxfFileException {
        for (final Iterator it = new ArrayList(this.items).iterator(); it.hasNext(); ) {
            ((DxfObject2) it.next()).accept(document);
        }
    }

    /**
     * Links all objects into the document once it has been read.
     */
    public final void applyToAll(final DxfDocument document) throws DxfFileException {
        for (final Iterator it = new ArrayList(this.items).iterator(); it.hasNext(); ) {
            final Object o = it.next();
            if (o instanceof DxfEntity) {
                ((DxfEntity) o).link(document);
            } else if (o instanceof DxfTableEntry) {
                ((DxfTableEntry) o).link(document);
            }
        }
    }

    /**
     * Resolves the references of all objects; the same as {@link #applyToAll}.
     */
    public final void resolve(final DxfDocument document) throws DxfFileException {
        applyToAll(document);
    }
}
