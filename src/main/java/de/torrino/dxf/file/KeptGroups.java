package de.torrino.dxf.file;

import java.util.List;

import unnamed.DxfFileException;
import unnamed.DxfGroupType;

/**
 * Keeps groups as read, for the objects and entities that hold their groups uninterpreted.
 */
final class KeptGroups {

	/**
	 * Makes the group of a code and value; throws where the code does not fit the value.
	 */
	interface Maker {
		DxfGroupType make() throws DxfFileException;
	}

	private KeptGroups() {
	}

	/**
	 * Adds the group the maker makes to the list; returns false, keeping nothing, where it throws.
	 */
	static boolean keep(final List groups, final Maker maker) {
		try {
			groups.add(maker.make());
			return true;
		} catch (final DxfFileException e) {
			return false;
		}
	}
}
