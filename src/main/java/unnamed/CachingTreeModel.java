package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultTreeModel;

/**
 * Tree model of the entries a view shows: one node per entry, below it the DXF object the entry
 * was made from. Nodes are kept per object, so a rebuild keeps their bold state.
 */
public class CachingTreeModel extends DefaultTreeModel {
    private final EntityRecorder recorder;
    private final Map cache = new HashMap();
    private TreeFrame owner;
    private Iterable entries;

    public CachingTreeModel(EntityRecorder recorder) {
        super(null);
        this.recorder = recorder;
    }

    final void setOwner(TreeFrame owner) {
        this.owner = owner;
        this.rebuild();
    }

    /**
     * Shows the given entries (EntityEntry); null shows none.
     */
    public final void setEntries(Iterable entries) {
        this.entries = entries;
        this.rebuild();
    }

    public final void rebuild() {
        if (this.owner == null) {
            return;
        }
        final ToggleNode root = new ToggleNode(this.owner, "entries", true);
        if (this.entries != null) {
            for (Object o : this.entries) {
                final ToggleNode node = this.nodeFor(o, true);
                node.removeAllChildren();
                if (o instanceof Entity) {
                    final DxfObject2 payload = this.recorder.readPayload((Entity) o);
                    if (payload != null) {
                        node.add(this.nodeFor(payload, false));
                    }
                }
                root.add(node);
            }
        }
        this.setRoot(root);
    }

    private ToggleNode nodeFor(Object o, boolean allowsChildren) {
        ToggleNode node = (ToggleNode) this.cache.get(o);
        if (node == null) {
            node = new ToggleNode(this.owner, o, allowsChildren);
            this.cache.put(o, node);
        }
        return node;
    }
}
