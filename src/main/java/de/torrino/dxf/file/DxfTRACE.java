package de.torrino.dxf.file;

import unnamed.DxfDocument;
import unnamed.EntityType;
import unnamed.EntityVisitor2;

/**
 * A TRACE: a filled quadrilateral read and drawn like a SOLID.
 */
public class DxfTRACE extends DxfSOLID {

	public DxfTRACE() {
	}

	@Override
	public void accept(final EntityVisitor2 visitor, final DxfDocument document, final Object param) {
		visitor.visit(this, document, param);
	}

	@Override
	public EntityType getEntityType() {
		return EntityVisitor2.TRACE;
	}

	@Override
	public String getDxfName() {
		return "TRACE";
	}
}
