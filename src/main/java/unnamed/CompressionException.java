package unnamed;

/**
 * Thrown when a compressed input cannot be decompressed.
 */
public class CompressionException extends Exception
{
	private static final long serialVersionUID = 1L;

	public CompressionException(Throwable cause)
	{
		super(cause);
	}
}
