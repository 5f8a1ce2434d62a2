/*
 * On every change event, refreshes the owning pane's layers, views, projection and trees, in the
 * same order as PageChangeListener but without its tab check.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Refreshes the pane's views when the observed state changes.
 */
final class ZoomStateListener implements ChangeListener
{
    private MultiViewPane owner;


    ZoomStateListener(MultiViewPane pane)
    {
        owner = pane;
    }


    public final void stateChanged(ChangeEvent e)
    {
        owner.updateLayers();
        owner.updateViews();
        owner.updateProjection();
        owner.updateTrees();
    }
}
