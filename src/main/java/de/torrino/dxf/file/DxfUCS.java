package de.torrino.dxf.file;

import de.torrino.util.debug.Debug;

import unnamed.DxfFileException;
import unnamed.TableVisitor;

/**
 * Representation of an UCS table entry.
 */
public class DxfUCS extends IgnoredDxfTable {
	/**
	 * Returns the type name "UCS".
	 */
	@Override
	public final String getSimpleTypeName() {
		return "UCS";
	}

	/**
	 * @see DxfObject2#getSubclassMarker
	 */
	@Override
	public final String getSubclassMarker() {
		return "AcDbUCSTableRecord";
	}

	/**
	 * @see DxfTableEntry#accept(TableVisitor)
	 */
	public final void accept(final TableVisitor visitor) {
		try {
			// A failure is only logged. The caller goes on as if the entry had been added.
			visitor.visitUcs(this);
		} catch (DxfFileException e) {
			Debug.d(e);
		}
	}

}
