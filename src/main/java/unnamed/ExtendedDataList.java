/*
 * Ordered group of extended data entries that may nest further lists. collect walks children
 * depth-first, adding 1002 "{" and "}" string groups around the list when braces are requested and
 * noBraces is false, while write emits them whenever noBraces is false. resolve builds a new
 * EedGroupImpl from the resolved children and leaves this list unchanged. The scalar getters
 * always throw err!eedNotSimple.
 */
package unnamed;

import de.torrino.util.debug.Debug;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A list of extended data entries, optionally enclosed in braces.
 */
public final class ExtendedDataList implements EedGroup {
	private final List entries = new LinkedList();
	private final boolean noBraces;

	public ExtendedDataList() {
		this(false);
	}

	/**
	 * Package-private, so only code in this package can create a list with braces suppressed, as
	 * NamedExtendedData does for its body.
	 */
	ExtendedDataList(boolean noBraces) {
		this.noBraces = noBraces;
	}

	public final EedEntry[] getChildren() {
		return (EedEntry[]) entries.toArray(new EedEntry[entries.size()]);
	}

	public final DxfGroupType[] getEntities(boolean encloseInBraces) {
		List temp = new LinkedList();
		collect(temp, encloseInBraces);
		return (DxfGroupType[]) temp.toArray(new DxfGroupType[temp.size()]);
	}

	public final void collect(Collection result, boolean encloseInBraces) {
		if (encloseInBraces && !noBraces) {
			try {
				result.add(new StringValue((short) 1002, "{"));
			} catch (DxfFileException ex) {
				// If building a brace group fails, the exception goes to Debug.c, that brace is
				// left out and collection continues.
				Debug.c(ex);
			}
		}
		for (Iterator it = entries.iterator(); it.hasNext();) {
			EedEntry e = (EedEntry) it.next();
			e.collect(result, encloseInBraces);
		}
		if (encloseInBraces && !noBraces) {
			try {
				result.add(new StringValue((short) 1002, "}"));
			} catch (DxfFileException ex) {
				Debug.c(ex);
			}
		}
	}

	public final EedEntry resolve() {
		EedEntry[] resolvedEntries = new EedEntry[entries.size()];
		int i = 0;
		for (Iterator it = entries.iterator(); it.hasNext();) {
			EedEntry entry = (EedEntry) it.next();
			resolvedEntries[i++] = entry.resolve();
		}
		return new EedGroupImpl(resolvedEntries, noBraces);
	}

	public final void write(OffsetGroupWriter out, DxfDocument scopeDocument) {
		if (!noBraces) {
			out.writeString(1002, "{");
		}

		for (Iterator it = entries.iterator(); it.hasNext();) {
			EedEntry e = (EedEntry) it.next();
			e.write(out, scopeDocument);
		}
		// Advances the writer by the number of direct entries once all children are written,
		// before the closing brace.
		out.advance(entries.size());
		if (!noBraces) {
			out.writeString(1002, "}");
		}
	}

	public final void addChild(EedEntry child) {
		entries.add(child);
	}

	public final double getReal(int code) throws DxfFileException {
		throw new DxfFileException("err!eedNotSimple");
	}

	public final String getString(int code) throws DxfFileException {
		throw new DxfFileException("err!eedNotSimple");
	}

	public final short getShort(int code) throws DxfFileException {
		throw new DxfFileException("err!eedNotSimple");
	}

	/**
	 * Iterates over the array from getChildren, so entries added afterwards are not seen.
	 */
	public final Iterator iterator() {
		return CollectionUtils.listOf(getChildren()).iterator();
	}
}
