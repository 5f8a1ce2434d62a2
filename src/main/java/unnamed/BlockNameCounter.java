/*
 * Tracks, for each block-name prefix, the highest numeric suffix among added blocks whose names
 * start with an asterisk. Each added entity is cast to DxfBLOCK and its name is parsed. For
 * example, "*U12" gives prefix "U" and suffix 12, and the prefix is upper-cased before lookup.
 */
package unnamed;

import de.torrino.dxf.file.DxfBLOCK;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BlockNameCounter implements EntityListener {
    /**
     * Needs '*', then one or more non-digits, then digits up to the end, so "*U" and "*12" do not
     * match and are ignored.
     */
    private static final Pattern BLOCK_NAME_PATTERN = Pattern.compile("^\\*(\\D+)(\\d+)$");
    private final Map maxSuffixByName = new HashMap();

    public final void onAdded(EntityList source, DxfObject2 entity) {
        DxfBLOCK block = (DxfBLOCK) entity;
        onBlockAdded(block.getName());
    }

    private void onBlockAdded(String name) {
        Matcher matcher;
        // A suffix too large for an int makes parseInt throw NumberFormatException.
        EntityEntry entry = (matcher = BLOCK_NAME_PATTERN.matcher(name)).matches() ? EntityEntry.of(matcher.group(1), Integer.valueOf(Integer.parseInt(matcher.group(2)))) : null;
        if (entry != null) {
            String key = ((String) entry.first).toUpperCase();
            int suffix = ((Integer) entry.second).intValue();
            Counter value;
            // The read and the update run under the map's lock, so concurrent adds keep the larger
            // suffix.
            synchronized (maxSuffixByName) {
                if ((value = (Counter) maxSuffixByName.get(key)) != null) {
                    if (value.getValue() < suffix) value.setValue(suffix);
                } else {
                    maxSuffixByName.put(key, new AtomicCounter(suffix));
                }
            }
        }
    }
}
