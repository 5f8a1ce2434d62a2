/*
 * A split pane created with the given orientation constant. It starts in ResourceManager's default
 * locale and listens for locale changes while displayable.
 */
package unnamed;

import java.awt.IllegalComponentStateException;
import java.util.Locale;

import javax.swing.JSplitPane;

public class LocalizedSplitPane extends JSplitPane implements LocaleChangeListener {
    
    public LocalizedSplitPane(int style) {
        super(style);
        super.setLocale(ResourceManager.getDefaultLocale());
    }
    
    public void addNotify() {
        super.addNotify();
        ResourceManager.addLocalizationChangeListener(this);
    }
    
    public void removeNotify() {
        ResourceManager.removeLocalizationChangeListener(this);        
        super.removeNotify();
    }
    
    public void setLocale(Locale inLocale) {
        Locale last = getLocale();
        super.setLocale(inLocale);
        // Invalidates only on a change from a known locale, so layout is recomputed once per real
        // change.
        if (last != null && !last.equals(inLocale)) {
            invalidate();
        }
    }
    
    public Locale getLocale() {
        try {
            return super.getLocale();
        } catch (IllegalComponentStateException e) {
            return null;
        }        
    }    
}
