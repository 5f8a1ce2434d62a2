/*
 * Callback that, once a handle is resolved, stores it with the saved flags as an ObjectGroupValue
 * at the saved index of the dimension style's entry list.
 */
package unnamed;

import de.torrino.dxf.file.DxfDIMSTYLE;
import de.torrino.util.debug.Debug;

public final class DimStyleSetter implements HandleCallback {
    private int index;
    private short flags;
    private DxfDIMSTYLE dimStyle;

    public DimStyleSetter(DxfDIMSTYLE dimStyle, int index, short flags) {
        this.dimStyle = dimStyle;
        this.index = index;
        this.flags = flags;
    }

    public final void onResolved(Handle handle)
    {
        try {
            DxfDIMSTYLE.getEntries(dimStyle).set(index, new ObjectGroupValue(flags, handle));
        } catch (DxfFileException e) {
            // A DxfFileException here is only logged, so the entry stays unset and the caller is
            // not told.
            Debug.d(e);
        }
    }
}
