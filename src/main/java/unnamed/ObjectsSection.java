package unnamed;

import de.torrino.dxf.file.DxfDICTIONARY;
import de.torrino.dxf.file.DxfObject;

import java.util.Collection;

/**
 * The OBJECTS section: the root dictionary, followed by the other non-graphical objects.
 */
public final class ObjectsSection extends DxfSection {
    /** All objects in file order, the root dictionary first. */
    final EntityList objects = new EntityList();

    /** The root dictionary: the first object of the section. */
    DxfDICTIONARY dictionary;

    public ObjectsSection() {
        super("OBJECTS");
    }

    @Override
    public final void readSection(final DxfReader reader, final DxfDocument document) throws DxfFileException {
        reader.readObjects(this);
    }

    /**
     * Adds an object read from the section.
     */
    public final void addObject(final DxfObject object) throws DxfFileException {
        if (this.dictionary == null && object instanceof DxfDICTIONARY) {
            this.dictionary = (DxfDICTIONARY) object;
        }
        this.objects.add(object);
    }

    /**
     * Returns the dictionary of the given name from the root dictionary, like "ACAD_LAYOUT".
     */
    public final DxfDICTIONARY getDictionary(final String name) {
        if (this.dictionary == null) {
            return null;
        }
        return (DxfDICTIONARY) Handle.getObject(this.dictionary.lookupEntryObject(name), DxfDICTIONARY.class);
    }

    public final DxfDICTIONARY getRootDictionary() {
        return this.dictionary;
    }

    public final Collection getObjects() {
        return this.objects.getItems();
    }

    /**
     * Adds the objects to the document once all sections are read.
     */
    @Override
    public final void link(final DxfDocument document) throws DxfFileException {
        super.link(document);
        this.objects.accept(document);
    }
}
