/*
 * Builds, from a Swing UIDefaults table, maps from each key's string form to its original key and
 * to a ValueConverter chosen by the runtime type of the value. Converters come from
 * ResourceFactory instances looked up by class. Arrays and lists are wrapped around the factory
 * for their element type. setResource and setMatching later feed text to these converters and pass
 * this map along, and putDefault writes a value back under the original key. The set of keys is
 * fixed at construction.
 */
package unnamed;

import de.torrino.util.debug.Debug;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;

public final class UiResourceMap {
    /**
     * Static, so each value class without a handler is warned about only once across all
     * instances.
     */
    private static final Set reportedTypes = new HashSet();
    /**
     * Needed because UIDefaults keys need not be strings. If two keys have the same string form,
     * the one enumerated later wins.
     */
    private final Map idsByKey = new HashMap();
    /**
     * Only ids whose value got a converter appear here, so setMatching never visits the others.
     */
    private final Map handlersByKey = new HashMap();
    private final UIDefaults defaults;
    /**
     * Shared factory for lists whose elements match DefaultResourceHandler.componentTypes position
     * by position.
     */
    private static final ResourceFactory listFactory = new DefaultResourceFactory();
    /**
     * Keyed by exact class; subclasses and implementing classes are reached through the walk in
     * findFactory.
     */
    private static final Map factoriesByClass = new HashMap();

    static {
        factoriesByClass.put(Integer.class, new IntegerResourceFactory());
        factoriesByClass.put(Long.class, new LongResourceFactory());
        factoriesByClass.put(Color.class, new ColorResourceFactory());
        factoriesByClass.put(Class.class, new ClassResourceFactory());
        factoriesByClass.put(Method.class, new MethodResourceFactory());
        factoriesByClass.put(Border.class, new BorderResourceFactory());
        factoriesByClass.put(String.class, new StringResourceFactory());
        factoriesByClass.put(Boolean.class, new BooleanResourceFactory());
        factoriesByClass.put(Character.class, new CharacterResourceFactory());
        factoriesByClass.put(Font.class, new FontResourceFactory());
        factoriesByClass.put(Insets.class, new InsetsResourceFactory());
        factoriesByClass.put(Dimension.class, new DimensionResourceFactory());
        factoriesByClass.put(Float.class, new FloatResourceFactory());
    }

    public UiResourceMap() {
        this(UIManager.getDefaults());
    }

    /**
     * @param type   the type whose factory is searched
     * @throws NullPointerException if {@code type} is {@code null}
     */
    private static ResourceFactory findFactory(Class type) {
        ResourceFactory factory;

        // look if a factory for the concrete type exists ...
        factory = (ResourceFactory) factoriesByClass.get(type);
        if (factory != null) return factory;

        // ... else try all interfaces ...
        Class[] interfaces = type.getInterfaces();
        // Interfaces are tried from last to first, each one recursively, so a superinterface's
        // factory is found too. An interface has no superclass, which ends that branch.
        for (int i = interfaces.length - 1; i >= 0; i--) {
            if ((factory = findFactory(interfaces[i])) != null) return factory;
        }

        // ... and process the super class
        Class superclass = type.getSuperclass();
        // For example, ColorUIResource has no entry of its own and neither does its UIResource
        // interface, so its superclass Color yields the ColorResourceFactory.
        if (superclass != null) {
            if ((factory = findFactory(superclass)) != null) return factory;
        }

        return null;
    }

    /**
     * Returns the exact class shared by every non-null element. It returns null when the array is
     * empty, all null, or mixed, even if one class extends another. For example, {1, null, 2}
     * gives Integer and {1, 2L} gives null. Array.get boxes primitives, so an int[] gives Integer.
     */
    private static Class commonElementClass(Object array) {
        Class commonClass = null;
        for (int i = 0, length = Array.getLength(array); i < length; i++) {
            Object element = Array.get(array, i);
            if (element != null) {
                if (commonClass == null) {
                    commonClass = element.getClass();
                } else if (commonClass != element.getClass()) {
                    return null;
                }
            }
        }
        return commonClass;
    }

    /**
     * Returns a handler for a specified key-value map entry.
     * @param key     the key in the UI defaults
     * @param value   the corresponding value in the UI defaults
     * @return the handler for that key-value entry, or {@code null} if there is none
     */
    private static ValueConverter createHandler(String key, Object value) {
        ResourceFactory factory;

        if (value == null) {
            factory = null;
        } else {
            Class cls = value.getClass();
            if (cls.isArray()) {
                Class commonType = commonElementClass(value);
                // A mixed or empty array gets no handler; unlike a list, an array has no
                // positional fallback.
                if (commonType == null) factory = null;
                else {
                    factory = findFactory(commonType);
                    if (factory != null) factory = new ArrayResourceFactory(factory);
                }
            } else if (value instanceof List) {
                List list = (List) value;
                Class commonType = commonElementClass(list.toArray());

                if (commonType != null) {
                    factory = findFactory(commonType);
                    if (factory != null) factory = new ListResourceFactory(factory);
                } else if (list.size() == DefaultResourceHandler.componentTypes.length) {
                    boolean matching = true;
                    for (int i = 0; i < DefaultResourceHandler.componentTypes.length; i++) {
                        Object o = list.get(i);

                        if (o == null || !DefaultResourceHandler.componentTypes[i].getType().isAssignableFrom(o.getClass())) {
                            matching = false;
                            break;
                        }
                    }
                    factory = matching ? listFactory : null;
                } else {
                    factory = null;
                }
            } else {
                factory = findFactory(cls);
            }
        }

        return factory != null ? factory.createConverter(key) : null;
    }

    /**
     * @param theDefaults  the UI defaults to modify
     * @throws NullPointerException if {@code theDefaults} is {@code null}
     */
    private UiResourceMap(UIDefaults theDefaults) {
        this.defaults = theDefaults;
        for (Enumeration it = defaults.keys(); it.hasMoreElements();) {
            Object key = it.nextElement();
            Object value = defaults.get(key);
            String id = key.toString();
            // Null values are warned about and kept out of both maps, so they can neither be set
            // nor written back.
            if (value != null) {
                idsByKey.put(id, key);
                ValueConverter handler = createHandler(id, value);
                if (handler != null) {
                    handlersByKey.put(id, handler);
                } else {
                    String type = value.getClass().toString();
                    if (!reportedTypes.contains(type)) {
                        reportedTypes.add(type);
                        Debug.warn("No handler for %0 (id: %1)", type, id);
                    }
                }
            } else {
                Debug.warn("Cannot determine class for UI resource values with key "
                        + key
                        + ": null value");
            }
        }
    }

    /**
     * Returns the converter's own result. An id without a converter, including one that was never
     * in the defaults, logs a warning and returns false.
     */
    public final boolean setResource(String id, String text) {
        ValueConverter handler = (ValueConverter) handlersByKey.get(id);
        if (handler != null) {
            return handler.apply(this, text);
        }
        Debug.warn("No resource handler for id " + id);
        return false;
    }

    /**
     * Offers the value to every id with a converter that the KeyMatcher built from keys accepts,
     * in no set order, and returns how many accepted it. A rejected value is warned about but does
     * not stop the loop.
     */
    public final int setMatching(String keys, String value) {
        int count = 0;
        KeyMatcher matcher = new KeyMatcher(keys);
        for (Iterator it = handlersByKey.keySet().iterator(); it.hasNext();) {
            String keyValue = (String) it.next();
            if (matcher.matches(keyValue)) {
                if (setResource(keyValue, value)) {
                    Debug.message("Matching key '%0' set to '%1'", keyValue, value);
                    count++;
                } else {
                    Debug.warn("Invalid value '%1' for key '%0'", keyValue, value);
                }
            }
        }
        return count;
    }

    /**
     * Works for any id recorded at construction, with or without a converter, and writes under the
     * original key object rather than its string form.
     */
    final boolean putDefault(String id, Object defaultValue) {
        Object key = idsByKey.get(id);
        if (key != null) {
            defaults.put(key, defaultValue);
            return true;
        } else {
            Debug.warn("No key for id %0", id);
            return false;
        }
    }
}
