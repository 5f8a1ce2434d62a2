/*
 * Extended data block tagged with an application name, delegating its children to a body that
 * starts as a brace-less ExtendedDataList. Flattening adds a leading 1001 group carrying the name
 * only when braces are requested, while write always emits it, advances the writer by one, then
 * writes the body. resolve swaps the body for its resolved form in place and returns this object.
 * addInfo turns the flattened groups into one text block.
 */
package unnamed;

import de.torrino.util.debug.Debug;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class NamedExtendedData implements EedGroup, InfoContributor {
	private final String appName;
	private EedGroup body;

	public NamedExtendedData(String appName) {
		this.appName = appName;
		body = new ExtendedDataList(true);
	}

	public final String getAppName() {
		return appName;
	}

	public final EedEntry[] getChildren() {
		return body.getChildren();
	}

	public final DxfGroupType[] getEntities(boolean encloseInBraces) {
		List temp = new LinkedList();
		collect(temp, encloseInBraces);
		return (DxfGroupType[]) temp.toArray(new DxfGroupType[temp.size()]);
	}

	public final void collect(Collection result, boolean encloseInBraces) {
		if (encloseInBraces) {
			try {
				result.add(new StringValue((short) 1001, appName));
			} catch (DxfFileException ex) {
				Debug.c(ex);
			}
		}
		body.collect(result, encloseInBraces);
	}

	public final EedEntry resolve() {
		// After this, addChild goes to the resolved body, not to the original ExtendedDataList.
		body = (EedGroup) body.resolve();
		return this;
	}

	public final void write(OffsetGroupWriter out, DxfDocument document) {
		out.writeString(1001, appName);
		out.advance(1);
		body.write(out, document);
	}

	public final void addChild(EedEntry child) {
		body.addChild(child);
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

	public final void addInfo(DxfDocument document, Collection result) {
		DxfGroupType[] data = getEntities(true);

		StringBuilder buffer = new StringBuilder();
		// Each group becomes two lines, code then string; e.g. name MYAPP with one 1000 group "ab"
		// gives "1001\nMYAPP\n1000\nab\n".
		for (DxfGroupType entity : data) {
			buffer.append(entity.getCode()).append('\n');
			buffer.append(entity.getString()).append('\n');
		}

		result.add(DxfGroup.create("infEEDContent", buffer.toString()));
	}

	public final Iterator iterator() {
		return CollectionUtils.listOf(getChildren()).iterator();
	}
}
