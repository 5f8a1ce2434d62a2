/*
 * Runs on the event thread after the pick result tabs are first built. It installs them below the
 * view, places the divider, and then links the divider and the stored setting in both directions.
 */
package unnamed;

import javax.swing.JTabbedPane;

final class DividerInitializer implements Runnable {
    final PickPanel2 panel;
    private JTabbedPane tabs;

    DividerInitializer(final PickPanel2 panel, final JTabbedPane tabs) {
        this.panel = panel;
        this.tabs = tabs;
    }

    public final void run() {
        panel.splitPane.setBottomComponent(tabs);
        int modelDivider;
        // A value that is not positive means no usable saved position, so the results area starts
        // at the maximum divider location.
        if ((modelDivider = PickPanel2.modelDividerSetting.getValue()) > 0) {
            panel.splitPane.setDividerLocation(modelDivider);
        } else {
            panel.splitPane.setDividerLocation(panel.splitPane.getMaximumDividerLocation());
        }
        panel.splitPane.addPropertyChangeListener(new DividerLocationListener(this));
        panel.dividerListener = new DividerChangeListener(this);
        PickPanel2.modelDividerSetting.addListener(panel.dividerListener);
    }
}
