/*
 * Callback that, once a handle is resolved, adds it to the given dictionary under the name and
 * flags fixed at construction.
 */
package unnamed;

import de.torrino.dxf.file.DxfDICTIONARY;

public final class DictionaryEntrySetter implements HandleCallback {
    private String name;
    private short flags;
    private DxfDICTIONARY dictionary;

    public DictionaryEntrySetter(DxfDICTIONARY dictionary, String name, short flags) {
        this.dictionary = dictionary;
        this.name = name;
        this.flags = flags;
    }

	@Override
	public final void onResolved(Handle handle) {
		dictionary.addEntry(name, handle, flags);
	}
}
