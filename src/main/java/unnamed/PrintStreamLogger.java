package unnamed;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * A <code>MessageLogger</code> writing each message to a
 * {@link java.io.PrintStream}.
 *
 * @see MessageLogger
 */
public final class PrintStreamLogger implements ValueOptionSet, MessageLogger
{
	private final PrintStream stream;

	/**
	 * Creates a new <code>PrintStreamLogger</code> instance.
	 *
	 * @param out the output stream that will be decorated with a
	 * {@link java.io.PrintStream}.
	 */
	public PrintStreamLogger(OutputStream out)
	{
		// PrintStream does not throw on write errors; failures are recorded in its error flag
		// only.
		this.stream = new PrintStream(out);
	}

	private void write(String category, String message)
	{
		// Every level produces the same line, e.g. category "io" and message "opened" give
		// "io[opened]". The level itself is not recorded.
		this.stream.println(category + "[" + message + "]");
	}

	public final void info(String category, String message)
	{
		this.write(category, message);
	}


	public final void warn(String category, String message)
	{
		this.write(category, message);
	}


	public final void error(String category, String message)
	{
		this.write(category, message);
	}


	public final void debug(String category, String message)
	{
		this.write(category, message);
	}


	public final void trace(String category, String message)
	{
		this.write(category, message);
	}


	public final int reportCount(String category, String message)
	{
		this.write(category, message);
		// Always writes the line and returns 1.
		return 1;
	}


	public final boolean matches(String category, String message)
	{
		this.write(category, message);
		// Always writes the line and returns true.
		return true;
	}


	public final void logAt(int level, String category, String message)
	{
		// The level is ignored; the output is the same as for every other method.
		this.write(category, message);
	}
}
