/*
 * A menu bar that passes a changed locale down to each of its menus that is a locale-change
 * listener. When such a menu is added without a locale, the bar gives it its own. The bar is a
 * locale-change listener while displayable.
 */
package unnamed;

import java.awt.IllegalComponentStateException;
import java.util.Locale;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

public final class LocalizedMenuBar extends JMenuBar implements LocaleChangeListener {
    
    public LocalizedMenuBar(Locale inLocale) {
        // This goes through the override, but a new bar has no locale and no parent, so getLocale
        // is null and no menus are visited.
        setLocale(inLocale);
    }
    
    public final void addNotify() {
        super.addNotify();
        ResourceManager.addLocalizationChangeListener(this);
    }
    
    public final void removeNotify() {
        ResourceManager.removeLocalizationChangeListener(this);
        super.removeNotify();
    }
    
    public final void setLocale(Locale inLocale) {
        Locale last = getLocale();
        super.setLocale(inLocale);
        if (last != null && !last.equals(inLocale)) {
            int count = getMenuCount();
            // Walks from the last menu to the first; plain JMenus are skipped.
            for (int i = count - 1; i >= 0; i--) {
                JMenu menu;
                menu = getMenu(i);
                if (menu instanceof LocaleChangeListener) {
                    menu.setLocale(inLocale);
                }
            }
        }
    }
    
    public final Locale getLocale() {
        try {
            return super.getLocale();
        } catch (IllegalComponentStateException e) {
            return null;
        }        
    }

    /**
     * Gives a localized menu that has no locale yet the locale of this menu bar.
     */
    public final JMenu add(JMenu jMenu) {
        if (jMenu instanceof LocaleChangeListener) {
            LocaleChangeListener lcl = (LocaleChangeListener) jMenu;
            if (lcl.getLocale() == null)
                lcl.setLocale(getLocale());
        }
        return super.add(jMenu);
    }    
}
