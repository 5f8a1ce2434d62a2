/*
 * Declares the single unwrap hook that Unwrapper calls on each value.
 */
package unnamed;

public interface Unwrappable
    {
    Object unwrap();
    }
