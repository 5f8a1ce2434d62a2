/*
 * On each tree selection, stores the selected node's entity extents in the owner's selection
 * holder and enables the show-in-tree action only when those extents are non-null.
 */
package unnamed;

/**
 * Tracks the selection and enables the 'show in tree' action accordingly.
 */
final class SelectionTracker implements FileListener
{
    private MultiViewPane owner;


    SelectionTracker(MultiViewPane pane)
    {
        owner = pane;
    }


    public final void handleFile(TreeNode2 selected)
    {
        Entity entity;
        boolean enabled = false;
        if ((selected != null) && ((entity = selected.getEffect()) != null)) {
            owner.selectionHolder = entity.getExtents();
            enabled = (owner.selectionHolder != null);
        }

        // Runs on every call, so a null node or a node without an entity disables the action.
        owner.showInTreeAction.setEnabled(enabled);
    }
}
