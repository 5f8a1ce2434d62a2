package de.torrino.dxf.file;

import unnamed.ClassesSection;
import unnamed.DxfVersion;
import unnamed.ReadContext;

/**
 * Unknown objects.
 */
public class DxfUnknownObject extends DxfSkippedObject {
	/** the object type */
	final private String objectType;

	/** The name of the subclass */
	private String subclassName;

	/**
	 * Creates a new object with the specified type.
	 *
	 * @param objectType the type
	 */
	public DxfUnknownObject(final String objectType) {
		this.objectType = objectType;
	}

	/**
	 * Returns <code>false</code>.
	 *
	 * @see unnamed.DxfObject2#isWritable(DxfVersion)
	 */
	@Override
	protected final boolean acceptEntity(DxfVersion limit) {
		return false;
	}

	/**
	 * Stores the first subclass marker other than the symbol table record marker.
	 *
	 * @see unnamed.DxfObject2#readStringGroup(short,String,ReadContext)
	 */
	@Override
	public final boolean processString(final short dxfCode, final String value,
	                ReadContext context) {
		if (dxfCode == 100) {
			if (!"AcDbSymbolTableRecord".equals(value)) {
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
	 * Returns the object type.
	 *
	 * @see unnamed.DxfObject2#getSimpleTypeName()
	 */
	@Override
	public final String getSimpleTypeName() {
		return objectType;
	}

	/**
	 * Returns the subclass marker of that object
	 *
	 * @see unnamed.DxfObject2#getSubclassMarker
	 */
	public final String getSubclassMarker() {
		// Null until a qualifying group 100 has been read.
		return subclassName;
	}

	/**
	 * Returns the name used for the given DXF version.
	 *
	 * @see ClassesSection
	 */
	@Override
	public final String lookupName(DxfVersion version) {
		// Depends only on the version. getTypeName and getSimpleTypeName return objectType
		// instead.
		return ClassesSection.versionName(version);
	}

	@Override
	public final String getTypeName() {
		return objectType;
	}

	@Override
	public String toString() {
		return "DxfUnknownObject(" + objectType + ")@" + handle2;
	}
}
