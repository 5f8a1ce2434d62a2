/*
 * Switches the tabbed pane to the owner's DXF tab and selects the owner's remembered selection in
 * its tree. SelectionTracker fills that selection holder, and while it is null the action does
 * nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;

/**
 * Selects the DXF tab and the remembered item in its tree.
 */
final class SelectTabAction extends I18nAction
{
    private LocalizedTabbedPane tabbedPane;
    private MultiViewPane owner;


    SelectTabAction(MultiViewPane pane, String actionName, LocalizedTabbedPane tabs)
    {
        super(actionName);
        owner = pane;
        tabbedPane = tabs;
    }


    public final void actionPerformed(ActionEvent e)
    {
        if (owner.selectionHolder != null) {
            tabbedPane.setSelectedIndex(owner.dxfTabIndex);
            owner.dxfTree.select(owner.selectionHolder);
        }
    }
    @Override
    public final Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }
}
