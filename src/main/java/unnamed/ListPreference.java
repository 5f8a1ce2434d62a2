package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.prefs.Preferences;

/**
 * A generic list preference.
 */
public final class ListPreference extends PreferenceBase
        implements PreferenceStorable {

    /** items of the list. */
    public List items;


    /**
     * Constructor supplying a name and initial content.
     *
     * @param name     preference name
     * @param baseName base name handed to the super class
     * @param list     initial values of the list
     */
    public ListPreference(String name, String baseName, Collection list) {
        // The list is copied, so later changes to the caller's collection don't reach this
        // preference.
        super(name, baseName);

        if (list != null)
            items = new ArrayList(list);
        else
            items = new ArrayList();
    }

    /**
     * Gets an editor to be used in e.g. a property dialog.<br>
     *
     * @param locale the locale
     * @return a non-<code>null</code> object
     */
    public Editor createEditor(Locale locale) {
        return new ListEditor(this, locale);
    }

    public void load(Preferences store) {
        // Keys are the property name plus a suffix, e.g. "urls" gives "urlsNR" for the count and
        // "urls0", "urls1", ... for the items.
        String base = name;
        // -1 marks a missing count, and then the in-memory items are kept untouched.
        int size = store.getInt(base + "NR", -1);

        if (size != -1) {
            List bak = new ArrayList(items);

            items = new ArrayList(size);
            for (int i = 0; i < size; i++) {
                // A missing item key is skipped, so the loaded list can be shorter than the stored
                // count.
                String item = store.get(base + i, null);

                if (item != null)
                    items.add(item);
            }
            // Listeners get the pre-load copy as the old value and fire only if size or any
            // element differs.
            boolean changed = bak.size() != items.size();
            {
                Iterator i1 = bak.iterator(), i2 = items.iterator();

                while (!changed && i1.hasNext() && i2.hasNext())
                    changed = !i1.next().equals(i2.next());
                if (!changed)
                    changed = i1.hasNext() ^ i2.hasNext();
            }
            if (changed)
                fireChange(name, bak, items);
        }
    }

    public void save(Preferences store) {
        String base = name;

        // Stale item keys beyond the new count stay in the store but are never read, because load
        // stops at the stored count.
        if (items == null)
            store.putInt(base + "NR", 0);
        else {
            store.putInt(base + "NR", items.size());
            int index = 0;
            for (Iterator it = items.iterator(); it.hasNext(); index++) {
                String item = (String) it.next();

                // Null items write no key, so on reload they drop out and later items move up one
                // place.
                if (item != null)
                    store.put(base + index, item);
            }
        }
    }

    public void insert(String str, int index) {
        List old = new ArrayList(items);

        items.add(index, str);
        fireChange(name, old, items);
    }

    public void remove(int index) {
        // An out-of-range index is ignored and fires no event.
        if ((index >= 0) && (index < items.size())) {
            List old = new ArrayList(items);

            items.remove(index);
            fireChange(name, old, items);
        }
    }

    /**
     * Returns the items of the list.
     *
     * @return an unmodifiable collection of strings
     */
    public Collection getItems() {
        // The view wraps the current list object; after load or setItems replace that list, an
        // earlier view still shows the old items.
        return Collections.unmodifiableCollection(items);
    }

    /**
     * Sets the items of the list.
     *
     * @param newItems a collection of strings
     */
    void setItems(Collection newItems) {
        // Same change test as load; the new items are copied even when equal, but an event fires
        // only if they differ.
        boolean changed = newItems.size() != items.size();
        {
            Iterator it1 = items.iterator(), it2 = newItems.iterator();

            while (!changed && it1.hasNext() && it2.hasNext())
                changed = !it1.next().equals(it2.next());
            if (!changed)
                changed = it1.hasNext() ^ it2.hasNext();
        }
        List old = items;

        items = new ArrayList(newItems);
        if (changed)
            fireChange(name, old, items);
    }
}
