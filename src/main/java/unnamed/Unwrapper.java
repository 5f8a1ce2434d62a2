/*
 * Mapper that casts each input to Unwrappable and returns unwrap's result.
 */
package unnamed;

public final class Unwrapper implements Mapper
    {
    public final Object apply(Object next)
        {
        Unwrappable wrapper = (Unwrappable) next;
        return wrapper.unwrap();
        }
    }
