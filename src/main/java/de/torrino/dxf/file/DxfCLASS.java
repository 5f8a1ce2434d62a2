/*
 * Holds one CLASS section entry. It reads the record name, C++ class name and application name
 * from string groups 1 to 3, the capability flags and instance count from int groups 90 and 91,
 * and the proxy and entity flags from short groups 280 and 281. Codes it does not handle pass to
 * the superclass. addInfo turns these values into labelled info groups and decodes the capability
 * bits to localized labels, while reset clears the instance count.
 */
package de.torrino.dxf.file;

import java.util.Collection;

import unnamed.AtomicCounter;
import unnamed.Counter;
import unnamed.DxfDocument;
import unnamed.DxfFileObject;
import unnamed.DxfGroup;
import unnamed.DxfVersion;
import unnamed.InfoContributor;
import unnamed.ReadContext;
import unnamed.ResourceManager;

/**
 * A CLASS entry, describing an additional class used by the file.
 */

public class DxfCLASS extends DxfFileObject implements InfoContributor {

	/**
	 * The version of the DXF classes that this class defines
	 */
	public static final DxfVersion VERSION = DxfVersion.R13;


	private String dxfRecordName;
	private String cppClassName;
	private String appName;
	private int capabilityFlags;
	/**
	 * Counter that holds the group 91 instance count; reset sets it back to 0.
	 */
	private Counter instanceCount = new AtomicCounter();

	private boolean wasProxy;
	private boolean isEntity;

	/**
	 * Default constructor
	 */
	public DxfCLASS() {
	}

	/**
	 * Builds an entry from given values without reading any groups.
	 */
	public DxfCLASS(final String dxfRecordName, final String cppClassName, final String appName, final int capabilityFlags, final boolean wasProxy, final boolean isEntity) {
		this.dxfRecordName = dxfRecordName;
		this.cppClassName = cppClassName;
		this.appName = appName;
		this.capabilityFlags = capabilityFlags;
		this.wasProxy = wasProxy;
		this.isEntity = isEntity;
	}

	public final String getRecordName() {
		return "CLASS";
	}

	public final String getDxfRecordName() {
		return this.dxfRecordName;
	}


	@Override
	public final boolean isComplete() {
		// An entry counts as complete only when its is-an-entity flag (group 281) is set.
		return this.isEntity;
	}

	public final String getSubclassMarker() {
		return null;
	}


	@Override
	public final boolean processShort(short code, short s, ReadContext context) {
		/*
		 * 280
		 * Was-a-proxy flag: 1 = was-a-proxy
		 *          0 = wasn't-a-proxy
		 *
		 * 281
		 * Is-an-entity flag: 1 = is-an-entity 
		 *          0 = isn't-an-entity
		 */
		switch (code) {
		// Any nonzero value counts as true, e.g. both 1 and 2 set the flag.
		case 280: this.wasProxy = (s != 0); return true;
		case 281: this.isEntity = (s != 0); return true;
		}
		return super.processShort(code, s, context);
	}

	@Override
	public final boolean processInt(short code, int i, ReadContext context) {
		/*
		 * 90
		 * Capability flags
		 *
		 * 91
		 * Instance count
		 */
		switch (code) {
		case 90: this.capabilityFlags = i; return true;
		// Group 91 replaces the counter's value rather than adding to it.
		case 91: this.instanceCount.setValue(i); return true;
		}
		return super.processInt(code, i, context);
	}

	@Override
	public final boolean processString(short code, String s, ReadContext context) {
		/*
		 * 1
		 * DXF Record Name
		 *
		 * 2
		 * C++ Class Name
		 *
		 * 3
		 * Application Name
		 */
		switch (code) {
		case 1: this.dxfRecordName = s; return true;
		case 2: this.cppClassName = s; return true;
		case 3: this.appName = s; return true;
		}
		return super.processString(code, s, context);
	}

	public final void addInfo(DxfDocument doc, Collection rv) {
		rv.add(DxfGroup.create("infCLASSdxfRecordName", this.dxfRecordName, 1));
		rv.add(DxfGroup.create("infCLASScppClassName", this.cppClassName, 2));
		rv.add(DxfGroup.create("infCLASSappName", this.appName, 3));
		String capFlag;
		// A value with no capability bits yields the single "none" label.
		if (this.capabilityFlags == 0) {
			capFlag = ResourceManager.getString("valCLASScapNone");
		} else {
			final StringBuilder sb = new StringBuilder();
			// Labels are appended in this fixed order, not in bit order, e.g. 0x81 gives the
			// cloning label before the erase label. Bits not tested here add nothing.
			if ((this.capabilityFlags & 0x80) != 0) {
				sb.append(ResourceManager.getString("valCLASScapCloning"));
			}
			if ((this.capabilityFlags & 0x4) != 0) {
				sb.append(ResourceManager.getString("valCLASScapColor"));
			}
			if ((this.capabilityFlags & 0x1) != 0) {
				sb.append(ResourceManager.getString("valCLASScapErase"));
			}
			if ((this.capabilityFlags & 0x8) != 0) {
				sb.append(ResourceManager.getString("valCLASScapLayer"));
			}
			if ((this.capabilityFlags & 0x100) != 0) {
				sb.append(ResourceManager.getString("valCLASScapLineweight"));
				}
			if ((this.capabilityFlags & 0x10) != 0) {
				sb.append(ResourceManager.getString("valCLASScapLtype"));
			}
			if ((this.capabilityFlags & 0x20) != 0) {
				sb.append(ResourceManager.getString("valCLASScapLtypeScale"));
			}
			if ((this.capabilityFlags & 0x200) != 0) {
				sb.append(ResourceManager.getString("valCLASScapPlotStyle"));
			}
			if ((this.capabilityFlags & 0x2) != 0) {
				sb.append(ResourceManager.getString("valCLASScapTransform"));
			}
			if ((this.capabilityFlags & 0x40) != 0) {
				sb.append(ResourceManager.getString("valCLASScapVisibility"));
			}
			if ((this.capabilityFlags & 0x400) != 0) {
				sb.append(ResourceManager.getString("valCLASScapNoDialog"));
			}
			if ((this.capabilityFlags & 0x8000) != 0) {
				sb.append(ResourceManager.getString("valCLASScapR13Proxy"));
			}
			// A separator is inserted only where one label ends with '>' and the next begins with
			// '<'; otherwise the labels run together.
			capFlag = sb.toString().replace("><", "> | <");
		}
		rv.add(DxfGroup.create("infCLASScapabilityFlags", capFlag, 90));
		rv.add(DxfGroup.create("infCLASSinstanceCount", this.instanceCount, 91));
		rv.add(DxfGroup.createBoolean("infCLASSwasAProxy", this.wasProxy, 280));
		rv.add(DxfGroup.createBoolean("infCLASSisAnEntity", this.isEntity, 281));
	}


	/**
	 * Clears only the instance count; the other fields keep their read values.
	 */
	public final void reset() {
		this.instanceCount.setValue(0);
	}


	@Override
	protected final boolean acceptEntity(DxfVersion version) {
		return false;
	}


	@Override
	public final String getTypeName() {
		return "CLASS";
	}

}
