/*
 * Declares the BODY entity as ACIS-backed: it reports ACIS data, draws nothing, and is refused by
 * acceptEntity for any version.
 */
package de.torrino.dxf.file;

import unnamed.DxfDocument;
import unnamed.DxfVersion;
import unnamed.Sink;
import unnamed.Transform4;

public class DxfBODY extends DxfAcisBasedEntity {

	@Override
	protected final boolean acceptEntity(DxfVersion version) {
		return false;
	}


	@Override
	public final String getDxfName() {
		return "BODY";
	}

	@Override
	public final void draw(Sink sink, Transform4 transform, DxfDocument document) {
		// not implemented
	}

	@Override
	public final boolean hasAcisData() {
		return true;
	}

}
