package unnamed;

/**
 * Thrown when a length cannot be parsed.
 */
public class LengthException extends Exception
{
	private static final long serialVersionUID = 1L;

	public LengthException(String message)
	{
		super(message);
	}
}
