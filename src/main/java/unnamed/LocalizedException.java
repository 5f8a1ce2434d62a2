package unnamed;

import java.util.Locale;

/**
 * Exception which takes a message from the presently set default resource bundle.
 */
public
class LocalizedException extends Exception
{
	/**
	 * Holds a resource key, not text; the message is looked up each time it is read.
	 */
	private String messageResource = null;
	private Object[] arguments = null;

    public LocalizedException(String messageResource)
    {
        super();
        this.messageResource = messageResource;
    }

    /**
     * With arguments the message is formatted through ResourceManager.format; otherwise it is a
     * plain key lookup.
     */
    public LocalizedException(String messageResource, Object ... args)
    {
        super();
        this.messageResource = messageResource;
        this.arguments = args;
    }

    public LocalizedException(Throwable t, String messageResource)
    {
        this(messageResource);
        initCause(t);
    }

    public LocalizedException(Throwable t, String messageResource, Object ... args)
    {
        this(messageResource, args);
        initCause(t);
    }

    /**
     * Get the message, formatted for the default locale.
     */
    @Override
    public String getMessage()
    {
        // null selects the default locale.
        return formatMessage(null);
    }

    /**
     * Get the exception message, formatted for <b>loc</b>.
     */
    public final String formatMessage(Locale loc)
    {
        // Only a null array selects the plain lookup; an empty array still goes through format.
        if(arguments != null)
        {
            return ResourceManager.format(loc, messageResource, arguments);
        }
        return ResourceManager.getString(messageResource, loc);
    }
}
