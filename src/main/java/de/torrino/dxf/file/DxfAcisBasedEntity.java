package de.torrino.dxf.file;

import unnamed.ArcTolerance;
import unnamed.ReadContext;

/**
 * An entity defined by ACIS data (3DSOLID, BODY, REGION). The SAT text comes in groups 1, with
 * group 3 continuing an overlong line; group 70 holds the modeler format version.
 */
public abstract class DxfAcisBasedEntity extends DxfEntity {

	/** The tolerance for making meshes from the ACIS data. */
	protected static final ArcTolerance MESH_OPTIONS = new ArcTolerance(0.01, false);

	/** The SAT text as read, still encoded. */
	private final StringBuilder satData = new StringBuilder();

	/** The modeler format version (group 70). */
	private short formatVersion = 1;

	protected DxfAcisBasedEntity() {
	}

	@Override
	public boolean processString(final short code, final String value, final ReadContext context) {
		switch (code) {
		case 1:
			if (this.satData.length() > 0) {
				this.satData.append('\n');
			}
			this.satData.append(value);
			return true;
		case 3:
			this.satData.append(value);
			return true;
		}
		return super.processString(code, value, context);
	}

	@Override
	public boolean processShort(final short code, final short value, final ReadContext context) {
		if (code == 70) {
			this.formatVersion = value;
			return true;
		}
		return super.processShort(code, value, context);
	}

	/**
	 * Whether the entity carries ACIS data to be shown.
	 */
	public boolean hasAcisData() {
		return this.satData.length() > 0;
	}

	public final short getFormatVersion() {
		return this.formatVersion;
	}

	/**
	 * Returns the SAT text. DXF files store each character c other than a space as 159 - c.
	 */
	protected final String getSatData() {
		final StringBuilder b = new StringBuilder(this.satData.length());
		for (int i = 0; i < this.satData.length(); i++) {
			final char c = this.satData.charAt(i);
			b.append((c == ' ' || c == '\n') ? c : (char) (159 - c));
		}
		return b.toString();
	}
}
