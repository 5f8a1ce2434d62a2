/*
 * Renders combo entries with the default list look and adds each option's description in the given
 * locale as its tooltip.
 */
package unnamed;

import java.awt.Component;
import java.util.Locale;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;

final class ComboRenderer extends DefaultListCellRenderer {

    ComboRenderer(final ComboEditor owner, final Locale locale) {
        this.locale = locale;
    }

    private Locale locale;

    @Override
    public Component getListCellRendererComponent(final JList list, final Object object, final int index, final boolean isSelected, final boolean hasFocus) {
        JComponent c = (JComponent) super.getListCellRendererComponent(list, object, index, isSelected, hasFocus);

        // Each non-null entry is cast to PreferenceOption; a null entry, as in an empty combo box,
        // skips setting the tooltip.
        if (object != null)
            c.setToolTipText(((PreferenceOption) object).getDescription(locale));
        return c;
    }

}
