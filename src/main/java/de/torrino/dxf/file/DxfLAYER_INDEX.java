package de.torrino.dxf.file;

import unnamed.DxfVersion;

/**
 * The LAYER_INDEX object, which is skipped.
 */
public class DxfLAYER_INDEX extends DxfSkippedObject {
	// //////////////////////////////////////////////////////////////////////////
	// INTERFACE DxfObject //
	// //////////////////////////////////////////////////////////////////////////

	/** Returns whether the given version has an objects section. */
	@Override
	protected final boolean acceptEntity(final DxfVersion version) {
		// Accepted only in versions with an objects section; its content is skipped, not kept.
		return version.hasObjectsSection();
	}

	/** Returns the object name {@literal "LAYER_INDEX"}. */
	@Override
	public final String getRecordName() {
		return "LAYER_INDEX";
	}

	public final String getSubclassMarker() {
		return "AcDbIndex";
	}
}
