/*
 * Okay action that shows the panel's models card once a model display exists, and otherwise closes
 * the tab holding the panel if a tab handle was set.
 */
package unnamed;

import java.awt.event.ActionEvent;

final class OkayAction extends I18nAction {

    private ViewCardPanel owner;

    OkayAction(ViewCardPanel owner, String name ) {
        super(name);
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        if (owner.modelDisplay != null)
            owner.cards.show(owner, "models");
         else if (owner.tabHandle != null)
            owner.tabHandle.closeTab();
    }

    @Override
    protected final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
