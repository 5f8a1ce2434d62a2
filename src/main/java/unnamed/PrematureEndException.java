/*
 * Signals that a SAT record ended before all expected fields were read; the no-argument form
 * supplies a default message.
 */
package unnamed;

public class PrematureEndException extends SatException
{
	public PrematureEndException(String reason)
	{
		super(reason);
	}

    public PrematureEndException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public PrematureEndException()
	{
		this("Premature end of SAT record");
	}
}
