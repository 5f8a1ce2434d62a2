/*
 * Search bar for the view whose host callbacks go to an OverlayHandler bound to this bar and the
 * given controller.
 */
package unnamed;

public final class ManipulatorOverlay extends TextSearchBar
    {
    public ManipulatorOverlay(final ViewController controller)
        {
        attach(new OverlayHandler(this, controller));
        }

    @Override
    protected final Object clone() throws CloneNotSupportedException
        {
        return super.clone();
        }
    }
