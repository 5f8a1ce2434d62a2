package de.torrino.i18n;

import de.torrino.util.debug.Debug;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

import unnamed.LocaleChangeListener;
import unnamed.ResourceManager;

/**
 * Resource manager looking up keys in the resource bundles of all registered resource bases.
 * Bases registered as important are searched first, the others in the order of registration.
 * For a locale, each base's bundle is taken with the standard parent chain (e.g. de_CH, de,
 * base bundle) but without the detour to the JVM's default locale, so a key missing in a
 * localized bundle falls back to the base bundle.
 */
public class DefaultI18n extends ResourceManager
{
    private final List<String> bases = new ArrayList<String>();

    private final List<LocaleChangeListener> listeners = new ArrayList<LocaleChangeListener>();

    private Locale defaultLocale;

    private static final ResourceBundle.Control NO_FALLBACK =
        ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT);

    @Override
    protected synchronized void _addAppResourceBase(String appResourceBase, boolean important)
    {
        if (appResourceBase == null || bases.contains(appResourceBase)) {
            return;
        }
        if (important) {
            bases.add(0, appResourceBase);
        }
        else {
            bases.add(appResourceBase);
        }
    }

    @Override
    protected void _setDefaultLocale(Locale locale)
    {
        synchronized (this) {
            defaultLocale = locale;
        }
        _fireLocaleChanged(_getDefaultLocale());
    }

    @Override
    protected synchronized Locale _getDefaultLocale()
    {
        return defaultLocale != null ? defaultLocale : Locale.getDefault();
    }

    @Override
    protected ResourceBundle _getFallbackBundle()
    {
        return new CombinedBundle(Locale.ROOT);
    }

    @Override
    protected ResourceBundle _getBundle(Locale locale)
    {
        return new CombinedBundle(locale != null ? locale : _getDefaultLocale());
    }

    @Override
    protected void _dumpResources(PrintStream str, Locale loc)
    {
        ResourceBundle bundle = _getBundle(loc);
        str.println("# Resources for locale " + loc);
        Set<String> keys = new TreeSet<String>(Collections.list(bundle.getKeys()));
        for (String key : keys) {
            str.println(key + "=" + bundle.getObject(key));
        }
    }

    @Override
    protected synchronized void _addLocalizationChangeListener(LocaleChangeListener lcl)
    {
        if (lcl != null && !listeners.contains(lcl)) {
            listeners.add(lcl);
        }
    }

    @Override
    protected synchronized void _removeLocalizationChangeListener(LocaleChangeListener lcl)
    {
        listeners.remove(lcl);
    }

    @Override
    protected void _fireLocaleChanged(Locale loc)
    {
        LocaleChangeListener[] copy;
        synchronized (this) {
            copy = listeners.toArray(new LocaleChangeListener[listeners.size()]);
        }
        for (LocaleChangeListener l : copy) {
            l.setLocale(loc);
        }
    }

    /** The bundles of all bases for a locale, in search order. */
    private List<ResourceBundle> bundles(Locale locale)
    {
        String[] names;
        synchronized (this) {
            names = bases.toArray(new String[bases.size()]);
        }
        List<ResourceBundle> result = new ArrayList<ResourceBundle>(names.length);
        for (String name : names) {
            try {
                result.add(ResourceBundle.getBundle(name, locale, DefaultI18n.class.getClassLoader(), NO_FALLBACK));
            }
            catch (MissingResourceException ex) {
                Debug.trace("No resource bundle %0 for locale %1", name, locale);
            }
        }
        return result;
    }

    /**
     * Looks up keys in the bundles of all bases for one locale.
     */
    private final class CombinedBundle extends ResourceBundle
    {
        private final Locale locale;

        CombinedBundle(Locale locale)
        {
            this.locale = locale;
        }

        @Override
        public Locale getLocale()
        {
            return locale;
        }

        @Override
        protected Object handleGetObject(String key)
        {
            for (ResourceBundle b : bundles(locale)) {
                if (b.containsKey(key)) {
                    return b.getObject(key);
                }
            }
            return null;
        }

        @Override
        public Enumeration<String> getKeys()
        {
            Set<String> keys = new LinkedHashSet<String>();
            for (ResourceBundle b : bundles(locale)) {
                keys.addAll(Collections.list(b.getKeys()));
            }
            return Collections.enumeration(keys);
        }
    }
}
