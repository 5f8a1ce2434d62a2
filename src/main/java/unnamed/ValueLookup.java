/*
 * Reads DXF group values either by numeric group code or by variable name.
 */
package unnamed;

public interface ValueLookup {
    DxfGroupType valueAt(int paramCode);

    DxfGroupType valueByName(String paramName);
}
