/*
 * Asks the owning ViewWindow for its initial view on the first show or resize of a component, then
 * unregisters itself.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ComponentShownListener extends ComponentAdapter {
    private Component component;
    private ViewWindow owner;

    ComponentShownListener(ViewWindow owner, Component component) {
        super();
        this.owner = owner;
        this.component = component;
    }

    @Override
    public final void componentShown(ComponentEvent componentEvent) {
        this.owner.showInitialView();
        this.component.removeComponentListener(this);
    }

    @Override
    public final void componentResized(ComponentEvent componentEvent) {
        // A resize counts as shown, so whichever event comes first triggers the single call.
        this.componentShown(componentEvent);
    }
}
