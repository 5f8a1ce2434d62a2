package unnamed;

/**
 * When a background job completes, refreshes the owning pane's layers, views, projection and
 * trees, in that order, only if the selected tab lists the remembered name, and then fires a
 * change for that name in every case.
 */
final class PageChangeListener implements Printable2
{
    private String name;
    private MultiViewPane owner;


    PageChangeListener(MultiViewPane pane, String tabName)
    {
        owner = pane;
        name = tabName;
    }


    public final void onComplete(BackgroundWorker worker)
    {
        if (owner.tabs.hasTab(name)) {
            owner.updateLayers();
            owner.updateViews();
            owner.updateProjection();
            owner.updateTrees();
        }

        owner.fireChange(name);
    }
}
