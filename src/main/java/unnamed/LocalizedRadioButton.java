/*
 * A radio button whose text is the ResourceManager string for its key. The text is fetched in the
 * default locale at construction and fetched again when the locale changes; the button is a
 * locale-change listener while displayable.
 */
package unnamed;

import java.awt.IllegalComponentStateException;
import java.util.Locale;

import javax.swing.JRadioButton;

public final class LocalizedRadioButton extends JRadioButton implements LocaleChangeListener {
    /**
     * Key of radio button text
     */
    private String key;
    
    public LocalizedRadioButton(String inKey, boolean state) {
        super("", state);
        super.setLocale(ResourceManager.getDefaultLocale());
        this.key = inKey;
        // getLocale here returns the default locale set just above, so the first text matches it.
        setText(ResourceManager.getString(key, this.getLocale()));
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
        if (last != null && !last.equals(inLocale) && key != null) {
            setText(ResourceManager.getString(key, inLocale));
        }
    }
    
    public final Locale getLocale() {
        try {
            return super.getLocale();
        } catch (IllegalComponentStateException e) {
            return null;
        }        
    }
}
