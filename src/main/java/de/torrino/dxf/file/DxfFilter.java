package de.torrino.dxf.file;

import unnamed.ReadContext;

/**
 * Base of the filter objects (SPATIAL_FILTER) that clip block references.
 */
public abstract class DxfFilter extends DxfObject {

	/** The handle text of the filter, naming it among the values kept while reading. */
	protected String name = "";

	protected DxfFilter() {
	}

	@Override
	public boolean processString(final short code, final String value, final ReadContext context) {
		if (code == getHandleCode()) {
			this.name = value;
		}
		return super.processString(code, value, context);
	}
}
