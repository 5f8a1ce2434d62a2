/*
 * A tabbed pane whose tabs can be tied to localization keys: keys[i] holds the key of tab i, or
 * null for a tab whose text or icons were set directly. A keyed tab takes its title, tooltip,
 * mnemonic and both icons from ResourceManager entries built from the key, and setLocale applies
 * them again. After each add or removal, keys is resized to the tab count so it stays parallel to
 * the tabs.
 */
package unnamed;

import java.awt.Component;
import java.awt.Image;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;

public final class LocalizedTabbedPane extends JTabbedPane implements LocaleChangeListener {
    private String[] keys = new String[0];
    
    public LocalizedTabbedPane() {
        super.setLocale(ResourceManager.getDefaultLocale());
    }
    
    public final void addNotify() {
        super.addNotify();
        ResourceManager.addLocalizationChangeListener(this);
    }
    
    public final void removeNotify() {
        ResourceManager.removeLocalizationChangeListener(this);
        super.removeNotify();
    }
    
    public final void addLocalizedTab(String inKey, Component contentComponent) {
        // The title is first looked up without a locale argument, and then refreshTab applies
        // everything for this pane's locale. addTab appends, so the new key belongs at the last
        // index.
        super.addTab(ResourceManager.getString(inKey + "-NAME[ACTION]"), contentComponent);
        resizeKeys();
        int index = keys.length - 1;
        keys[index] = inKey;
        refreshTab(index, getLocale());
    }
    
    private void resizeKeys() {
        // Keeps the leading entries and pads with null; for example, 3 keys and 4 tabs give
        // {k0,k1,k2,null}, while fewer tabs truncate the array.
        final String[] newKeys = new String[getTabCount()];
        System.arraycopy(keys, 0, newKeys, 0, Math.min(newKeys.length, keys.length));
        keys = newKeys;
    }
    
    private void refreshTab(int index, Locale inLocale) {
        String key = keys[index];
        if (key != null) {
            // The super setters are used so the overrides below do not clear the key being
            // refreshed.
            super.setTitleAt(index, ResourceManager.getString(key + "-NAME[ACTION]", inLocale));
            try {
                super.setToolTipTextAt(index, ResourceManager.getString(key + "-TTT[ACTION]", inLocale));
            } catch (MissingResourceException e) {
            }
            
            try {
                // Any failure, such as a missing entry or an empty string whose charAt(0) throws,
                // leaves the mnemonic unchanged.
                setMnemonicAt(index, (ResourceManager.getString(key + "-MNEMO[ACTION]", inLocale)).charAt(0));
            } catch (Exception e) {}
            
            try {
                Image img;
                // A missing entry, or an image that Settings cannot load, clears the icon instead.
                if ((img = Settings.loadImage(ResourceManager.getString(key + "-ICON-DIS[ACTION]", inLocale))) != null) {
                    super.setDisabledIconAt(index, new ImageIcon(img));
                } else {
                    super.setDisabledIconAt(index, null);
                }
            } catch (MissingResourceException e) {
                super.setDisabledIconAt(index, null);
            }
            
            try {
                Image img;
                if ((img = Settings.loadImage(ResourceManager.getString(key + "-ICON[ACTION]", inLocale))) != null) {
                    super.setIconAt(index, new ImageIcon(img));
                } else {
                    super.setIconAt(index, null);
                }    
            } catch (MissingResourceException e) {
                super.setIconAt(index, null);
            }
        }
    }
    
    public final void removeAll() {
        super.removeAll();
        resizeKeys();
    }
    
    public final void remove(int index) {
        super.remove(index);
        
    }
    
    public final void removeTabAt(int index) {
        super.removeTabAt(index);
        // After removal getTabCount is one lower, so the copy moves the keys after index down by
        // one; for example, removing tab 1 of 4 copies keys[2..3] to [1..2]. resizeKeys then drops
        // the stale last slot.
        System.arraycopy(keys, index + 1, keys, index, getTabCount() - index);
        resizeKeys();
    }
    
    public final void remove(Component component) {
        super.remove(component);
    }
    
    public final void setTitleAt(int index, String title) {
        super.setTitleAt(index, title);
        // Clearing the key stops a later locale change from overwriting what was set here.
        keys[index] = null;
    }
    
    public final void setToolTipTextAt(int index, String toolTipText) {
        super.setToolTipTextAt(index, toolTipText);
        keys[index] = null;
    }
    
    public final void setDisabledIconAt(int index, Icon disabledIcon) {
        super.setDisabledIconAt(index, disabledIcon);
        keys[index] = null;
    }
    
    public final void setIconAt(int index, Icon icon) {
        super.setIconAt(index, icon);
        keys[index] = null;
    }
    
    public final void setLocale(Locale newLocale) {
        super.setLocale(newLocale);
        int index;
        // Every tab is refreshed on each call, even when the locale has not changed.
        for (index = getTabCount() - 1; index >= 0; index--) {
            refreshTab(index, newLocale);
        }
    }
}
