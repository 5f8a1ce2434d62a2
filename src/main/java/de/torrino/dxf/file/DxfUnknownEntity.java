package de.torrino.dxf.file;

import unnamed.ClassesSection;
import unnamed.DxfDocument;
import unnamed.DxfVersion;
import unnamed.ReadContext;
import unnamed.Sink;
import unnamed.Transform4;

/**
 * Represents unknown entities.
 */
public class DxfUnknownEntity extends DxfSkippedEntity {

	/** The entity name */
	final private String entityType;

	/** The name of the subclass */
	private String subclassName;

	/**
	 * Creates a new object with the specified type.
	 *
	 * @param entityType the type
	 */
	public DxfUnknownEntity(final String entityType) {
		this.entityType = entityType;
	}


	/**
	 * Returns <code>false</code>.
	 *
	 * @see DxfEntity#isWritable(DxfVersion)
	 */
	@Override
	protected final boolean acceptEntity(DxfVersion limit) {
		return false;
	}

	/**
	 * Returns the name used for the given DXF version.
	 *
	 * @see DxfEntity#getTypeNameFor(DxfVersion)
	 */
	@Override
	public final String lookupName(DxfVersion version) {
		// Depends only on the version, not on entityType.
		return ClassesSection.versionName(version);
	}

	/**
	 * Stores the first subclass marker other than the entity marker.
	 *
	 * @see DxfEntity#readStringGroup(short,String,ReadContext)
	 */
	@Override
	public final boolean processString(final short dxfCode, final String value, ReadContext context) {
		if (dxfCode == 100) {
			if (!"AcDbEntity".equals(value)) {
				// Only the first qualifying marker is kept. Every group 100 still goes on to the
				// superclass.
				if (subclassName == null) {
					subclassName = value;
				}
			}
		}
		return super.processString(dxfCode, value, context);
	}

	/**
	 * @see DxfEntity#getEntityTypeName
	 */
	@Override
	public final String getDxfName() {
		return entityType;
	}

	/**
	 * Returns the subclass marker of that object
	 *
	 * @see DxfObject2#getSubclassMarker
	 */
	public final String getSubclassMarker() {
		// Null until a qualifying group 100 has been read.
		return subclassName;
	}


	/**
	 * Unknown Entities are ignored.
	 *
	 * @see DxfEntity#render(Sink, Transform4, DxfDocument)
	 */
	@Override
	public final void draw(final Sink sink,
	                           final Transform4 transformation,
	                           final DxfDocument document) {
	}

	/**
	 * Unknown Entities are always ignored.
	 *
	 * @see DxfEntity#isIgnored
	 */
	@Override
	public final boolean isIgnored() {
		// Because this is always true, render stays empty and nothing of an unknown entity is
		// drawn.
		return true;
	}

	@Override
	public String toString() {
		return "DxfUnknownEntity(" + entityType + ")@" + handle2;
	}

}
