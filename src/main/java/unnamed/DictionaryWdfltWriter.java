/*
 * Callback that makes a resolved handle the default object of the stored dictionary through
 * DxfACDBDICTIONARYWDFLT.setDefaultObject.
 */
package unnamed;

import de.torrino.dxf.file.DxfACDBDICTIONARYWDFLT;

/**
 * Resolves a DICTIONARYWDFLT Handle
 */
public final class DictionaryWdfltWriter implements HandleCallback {
    private DxfACDBDICTIONARYWDFLT dictionary;

    public DictionaryWdfltWriter(DxfACDBDICTIONARYWDFLT dictionary) {
        this.dictionary = dictionary;
    }

    public final void onResolved(Handle handle) {
        DxfACDBDICTIONARYWDFLT.setDefaultObject(dictionary, handle);
    }
}
