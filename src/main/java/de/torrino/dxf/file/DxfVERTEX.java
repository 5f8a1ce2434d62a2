package de.torrino.dxf.file;

import de.torrino.util.debug.Debug;

import java.util.Collection;

import unnamed.DxfDocument;
import unnamed.DxfGroup;
import unnamed.DxfVersion;
import unnamed.EntityVisitor2;
import unnamed.ReadContext;
import unnamed.ResourceManager;
import unnamed.Sink;
import unnamed.Transform4;
import unnamed.Vector3d;
import unnamed.ViewCamera;

/**
 * VERTEX elements.
 */
public class DxfVERTEX extends DxfEntity implements ViewCamera {

	/** the flags, @see #getFlags() */
	private short flags;

	/** the position */
	private Vector3d position;

	/** the start width */
	private double startWidth;

	/** the end width */
	private double endWidth;

	/** the bulge */
	private double bulge;

	/** the tangent */
	private double tangent;

	/** the references of face entities (edge 1 2 3 4) */
	private int references[];


	/**
	 * Creates a new instance of DxfVERTEX. The start and end width are defaulted
	 * to <code>-1d</code>.
	 */
	public DxfVERTEX() {
		position = new Vector3d();
		// -1 marks a width that was not read. addInfo only lists widths above 0, so neither -1 nor
		// 0 is shown.
		startWidth = -1d;
		endWidth = -1d;
		entityFlags = 0;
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
	 * Reads position, widths, bulge and tangent.
	 */
	@Override
	public final boolean processDouble(final short dxfCode, final double value, ReadContext context) {
		switch (dxfCode) {
			case 10:
			case 20:
			case 30:
				// The coordinate index is dxfCode / 10, so 10, 20 and 30 give 1, 2 and 3.
				setVectorCoord(position, dxfCode / 10, value);
				return true;
			case 40:
				startWidth = value;
				return true;
			case 41:
				endWidth = value;
				return true;
			case 42:
				bulge = value;
				return true;
			case 50:
				// Stored in radians: 90 gives PI / 2. addInfo converts it back to degrees.
				tangent = Math.PI * value / 180d;
				return true;
			default: {
				return super.processDouble(dxfCode, value, context);
			}
		}
	}

	@Override
	public final boolean processShort(final short dxfCode, final short value, ReadContext context) {
		switch (dxfCode) {
			case 70: {
				flags = value;
				return true;
			}

			case 71:
			case 72:
			case 73:
			case 74: {
				if (references == null) {
					// Created on the first code from 71 to 74. Slot dxfCode - 71 maps 71 to 0 and
					// 74 to 3. Slots never read stay 0.
					references = new int[4];
					for (int i = 0; i < 4; i++) {
						references[i] = 0;
					}
				}
				references[dxfCode - 71] = value;
				return true;
			}
			default: {
				return super.processShort(dxfCode, value, context);
			}
		}
	}


	/**
	 * Vertices are not converted on their own, so this only reports an error.
	 */
	@Override
	public final void accept(EntityVisitor2 visitor,
	                           DxfDocument document,
	                           Object object) {
		// Only logs; nothing is converted.
		Debug.d("OOPS. Trying to convert VERTEX!");
	}

	/**
	 * Returns the position.
	 */
	public final Vector3d getPosition() {
		return position;
	}


	/**
	 * Gets the flags of that VERTEX.
	 */
	public final short getFlags() {
		return flags;
	}


	/**
	 * Returns the start width of that vertex
	 */
	public final double getHeight() {
		return startWidth;
	}

	/**
	 * Returns the end width of that vertex
	 */
	public final double getDepth() {
		return endWidth;
	}

	/**
	 * Sets the start width of that vertex
	 */
	public final void setStartWidth(double startWidth) {
		this.startWidth = startWidth;
	}

	/**
	 * Sets the end width of that vertex
	 */
	public final void setEndWidth(double endWidth) {
		this.endWidth = endWidth;
	}

	/**
	 * Returns the bulge of that vertex
	 */
	public final double getWidth() {
		return bulge;
	}


	/**
	 * Returns the array of the vertex indices of that face. The
	 * size is always 4.
	 */
	public final int[] getReferences() {
		if (references == null) {
			// With no references read, each call gets a new zero-filled array. Otherwise the
			// vertex's own array is returned, so changes made by the caller affect this vertex.
			return new int[4];
		} else {
			return references;
		}
	}

	/**
	 * Returns the subclass marker of that object
	 *
	 * @see DxfObject2#getSubclassMarker
	 */
	public final String getSubclassMarker() {
		// Only flags equal to exactly 0x80 count as a face record. 0xC0, for example, gives
		// AcDbVertex.
		if (flags == 0x0080) {
			return "AcDbFaceRecord";
		} else {
			return "AcDbVertex";
		}
	}


	/**
	 * Adds the transformed position for plain vertices and mesh vertices.
	 */
	@Override
	public final void draw(final Sink sink, final Transform4 transformation,
	                           final DxfDocument document) {
		// skip spline control and polyface vertices unless they belong to a mesh
		if (((flags & 0x0090) == 0) || ((flags & 0x0040) != 0)) {
			sink.addPoint(transformation.transformed(position));
		}
	}

	@Override
	public final void addInfo(final DxfDocument document, final Collection items) {
		super.addInfo(document, items);

		// Write type
		StringBuilder sb = new StringBuilder();
		// 0 gives the standard label. Otherwise each known bit adds its label, joined by " / ".
		// Bit 0x04 has no label, so flags 0x04 give an empty type text.
		if (flags == 0) {
			sb.append(ResourceManager.getString("valVERTEX_TYPE_STANDARD"));
		} else {
			if ((flags & 0x01) != 0) {
				sb.append(ResourceManager.getString("valVERTEX_FIT_POINT"));
			}
			if ((flags & 0x02) != 0) {
				if (sb.length() > 0) {
					sb.append(" / ");
				}
				sb.append(ResourceManager.getString("valVERTEX_TANGENT"));
			}
			if ((flags & 0x08) != 0) {
				if (sb.length() > 0) {
					sb.append(" / ");
				}
				sb.append(ResourceManager.getString("valVERTEX_LINE_FIT"));
			}
			if ((flags & 0x10) != 0) {
				if (sb.length() > 0) {
					sb.append(" / ");
				}
				sb.append(ResourceManager.getString("valVERTEX_CONTROL"));
			}
			if ((flags & 0x20) != 0) {
				if (sb.length() > 0) {
					sb.append(" / ");
				}
				sb.append(ResourceManager.getString("valVERTEX_LINE_3D"));
			}
			if ((flags & 0x40) != 0) {
				if (sb.length() > 0) {
					sb.append(" / ");
				}
				sb.append(ResourceManager.getString("valVERTEX_MESH_3D"));
			}
			if ((flags & 0x80) != 0) {
				if (sb.length() > 0) {
					sb.append(" / ");
				}
				sb.append(ResourceManager.getString("valVERTEX_POLYFACE_MESH"));
			}
		}
		items.add(DxfGroup.create("infVERTEXtype", sb.toString(), 70));

		// Only a pure face record, flags exactly 0x80, lists indices instead of position, widths,
		// bulge and tangent.
		if (flags != 0x80) {
			// Write points
			items.add(DxfGroup.createPoint3("infVERTEXposition",
					position, 10));

			// Write width?
			if (startWidth > 0d) {
				items.add(DxfGroup.createDouble("infVERTEXstartWidth",
						startWidth, 40));
			}
			if (endWidth > 0d) {
				items.add(DxfGroup.createDouble("infVERTEXendWidth",
						endWidth, 41));
			}
			items.add(DxfGroup.createDouble("infVERTEXbulge",
					bulge, 42));
			items.add(DxfGroup.createDouble("infVERTEXtangent",
					Math.toDegrees(tangent), 50));

		} else {
			// Write indices
			sb.setLength(0);
			final int indices2[] = getReferences();
			final int indices[] = new int[indices2.length];
			for (int i = 0; i < indices.length; i++) {
				if (i > 0) {
					sb.append(", ");
				}
				sb.append(indices2[i]);
				// Each index is listed under its own group code, 71 to 74.
				indices[i] = 71 + i;
			}
			items.add(DxfGroup.createWithCodes("infVERTEXreferences",
					sb.toString(), indices));
		}
	}

	/**
	 * Returns "VERTEX".
	 *
	 * @see DxfEntity#getEntityTypeName
	 */
	@Override
	public final String getDxfName() {
		return "VERTEX";
	}
}
