package unnamed;

import java.util.Collection;

/**
 * A section of a DXF file (HEADER, CLASSES, TABLES, BLOCKS, ENTITIES, OBJECTS, THUMBNAILIMAGE).
 * The document reads a section after its "0 SECTION / 2 name" groups up to its ENDSEC, and links
 * all sections once the whole file has been read.
 */
public abstract class DxfSection implements InfoContributor {

	private final String name;

	protected DxfSection(final String name) {
		this.name = name;
	}

	/**
	 * Returns the section name, like "ENTITIES".
	 */
	public final String getName() {
		return this.name;
	}

	/**
	 * Reads the section from the reader, up to and including its end.
	 *
	 * @param reader   the reader, positioned after the section name
	 * @param document the document being read
	 */
	public abstract void readSection(DxfReader reader, DxfDocument document) throws DxfFileException;

	/**
	 * Resolves references after all sections have been read. The default does nothing.
	 */
	public void link(final DxfDocument document) throws DxfFileException {
	}

	public void addInfo(final DxfDocument document, final Collection result) {
		result.add(DxfGroup.create("infName", this.name, 2));
	}

	@Override
	public String toString() {
		return this.name;
	}
}
