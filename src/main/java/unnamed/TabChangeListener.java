package unnamed;

/**
 * Forwards the completion of a tab to another listener,
 * showing the tab first if a zoom listener is set.
 */
final class TabChangeListener implements Printable2
{
    private ViewCardPanel tab;
    private Printable2 delegate;
    private TabbedDrawingPane owner;


    TabChangeListener(TabbedDrawingPane pane, ViewCardPanel cardPane, Printable2 target)
    {
        owner = pane;
        tab = cardPane;
        delegate = target;
    }


    /**
     * Called when the drawing is finished loading.
     */
    public final void onComplete(BackgroundWorker context)
    {
        // The tab is shown only while a zoom listener is set, and before the delegate is called.
        if (owner.zoomListener != null) {
            tab.onShow();
        }

        // fire the event to our listener, too
        delegate.onComplete(context);
    }
}
