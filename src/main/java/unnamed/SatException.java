/*
 * Checked base class for parse errors, carrying a message and optionally a cause.
 */
package unnamed;

public abstract class SatException extends Exception {

    protected SatException(final String message) {
        super(message);
    }

    protected SatException(final String message, final Throwable cause) {
        super(message, cause);
    }

}
