package de.torrino.util.debug;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.DebugFlagListener;

/**
 * Global debug output. Each kind of message has a capture flag; the flags form a bit mask
 * (bit 0 trace, 1 standard messages, 2 warnings, 3 errors, 4 fatal errors, 5 logging (info),
 * 6 failed assertions, 7 captured stdout, 8 captured stderr).
 * Messages may hold placeholders %0 ... %9 which are replaced by the argument with that index.
 * <p>
 * The short forms stand for the long ones: {@code a} trace, {@code b} message,
 * {@code c} warn, {@code d} error, {@code e} info.
 */
public final class Debug
{
	public static final int TRACE     = 0;
	public static final int STANDARD  = 1;
	public static final int WARNING   = 2;
	public static final int ERROR     = 3;
	public static final int FATAL     = 4;
	public static final int LOGGING   = 5;
	public static final int ASSERTION = 6;
	public static final int STDOUT    = 7;
	public static final int STDERR    = 8;

	private static final String[] PREFIX = {
		"TRACE", "MESSAGE", "WARNING", "ERROR", "FATAL", "INFO", "ASSERTION FAILED", "STDOUT", "STDERR"
	};

	/** The streams the messages go to, taken before any capturing. */
	private static final PrintStream OUT = System.out;
	private static final PrintStream ERR = System.err;

	/** By default warnings, errors, fatal errors and failed assertions are shown. */
	private static long mask = (1L << WARNING) | (1L << ERROR) | (1L << FATAL) | (1L << ASSERTION);

	private static final List<DebugFlagListener> listeners = new ArrayList<DebugFlagListener>();

	private Debug()
	{
	}

	// ---------------------------------------------------------------- flags

	/**
	 * Sets all capture flags at once.
	 * @param newMask bit mask, bit n is the flag with number n
	 */
	public static void setMask(long newMask)
	{
		for (int flag = TRACE;  flag <= STDERR;  ++flag) {
			setFlag(flag, (newMask & (1L << flag)) != 0);
		}
	}

	/**
	 * Get the current capture mask.
	 * @return bit mask
	 */
	public static synchronized long getMask()
	{
		return mask;
	}

	/**
	 * Is the given capture flag set?
	 * @param flag flag number
	 * @return flag value
	 */
	public static synchronized boolean isEnabled(int flag)
	{
		return (mask & (1L << flag)) != 0;
	}

	/**
	 * Sets one capture flag and informs the flag listeners when it changes.
	 * @param flag  flag number
	 * @param value new value
	 */
	public static void setFlag(int flag, boolean value)
	{
		DebugFlagListener[] toInform;
		synchronized (Debug.class) {
			if (isEnabled(flag) == value) {
				return;
			}
			if (value) {
				mask |= 1L << flag;
			}
			else {
				mask &= ~(1L << flag);
			}
			toInform = listeners.toArray(new DebugFlagListener[listeners.size()]);
		}
		if (flag == STDOUT) {
			System.setOut(value ? new PrintStream(new CaptureStream(STANDARD), true) : OUT);
		}
		else if (flag == STDERR) {
			System.setErr(value ? new PrintStream(new CaptureStream(ERROR), true) : ERR);
		}
		for (DebugFlagListener l : toInform) {
			if (flag == TRACE) {
				l.setTraceCapture(value);
			}
			else if (flag == STANDARD) {
				l.setStandardCapture(value);
			}
			else {
				l.setCaptureFlag(flag, value);
			}
		}
	}

	/**
	 * Adds a listener informed of flag changes.
	 * @param listener listener to add
	 */
	public static synchronized void addFlagListener(DebugFlagListener listener)
	{
		if (listener != null  &&  !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Removes a flag listener.
	 * @param listener listener to remove
	 */
	public static synchronized void removeFlagListener(DebugFlagListener listener)
	{
		listeners.remove(listener);
	}

	public static boolean isTraceEnabled()     { return isEnabled(TRACE); }
	public static boolean isTrace()            { return isEnabled(TRACE); }
	public static boolean a()                  { return isEnabled(TRACE); }
	public static boolean isStandardEnabled()  { return isEnabled(STANDARD); }
	public static boolean isMessageEnabled()   { return isEnabled(STANDARD); }
	public static boolean isWarningEnabled()   { return isEnabled(WARNING); }
	public static boolean isErrorEnabled()     { return isEnabled(ERROR); }
	public static boolean isFatalEnabled()     { return isEnabled(FATAL); }
	public static boolean isLoggingEnabled()   { return isEnabled(LOGGING); }
	public static boolean isAssertionEnabled() { return isEnabled(ASSERTION); }
	public static boolean isStdoutCaptured()   { return isEnabled(STDOUT); }
	public static boolean isStderrCaptured()   { return isEnabled(STDERR); }

	public static void setTraceEnabled(boolean value)     { setFlag(TRACE, value); }
	public static void setStandardEnabled(boolean value)  { setFlag(STANDARD, value); }
	public static void setWarningEnabled(boolean value)   { setFlag(WARNING, value); }
	public static void setErrorEnabled(boolean value)     { setFlag(ERROR, value); }
	public static void setFatalEnabled(boolean value)     { setFlag(FATAL, value); }
	public static void setLoggingEnabled(boolean value)   { setFlag(LOGGING, value); }
	public static void setAssertionEnabled(boolean value) { setFlag(ASSERTION, value); }
	public static void setStdoutCaptured(boolean value)   { setFlag(STDOUT, value); }
	public static void setStderrCaptured(boolean value)   { setFlag(STDERR, value); }

	// ---------------------------------------------------------------- output

	/**
	 * Replaces the placeholders %0 ... %9 of a message by the arguments with that index.
	 * "%%" gives one "%", a placeholder without argument gives "&lt;%n missing&gt;".
	 * Arrays are shown as {a,b,...}.
	 * @param message message (its string form is used)
	 * @param args    arguments
	 * @return formatted message
	 */
	public static String format(Object message, Object... args)
	{
		final String msg = String.valueOf(message);
		if (args == null  ||  args.length == 0) {
			return msg;
		}
		final StringBuilder result = new StringBuilder(msg.length() + 16 * args.length);
		final int len = msg.length();
		for (int i = 0;  i < len;  ++i) {
			final char c = msg.charAt(i);
			if (c == '%'  &&  i + 1 < len) {
				final char n = msg.charAt(i + 1);
				if (n >= '0'  &&  n <= '9') {
					final int idx = n - '0';
					if (idx < args.length) {
						appendValue(result, args[idx]);
					}
					else {
						result.append("<%").append(n).append(" missing>");
					}
					++i;
					continue;
				}
				if (n == '%') {
					result.append('%');
					++i;
					continue;
				}
			}
			result.append(c);
		}
		return result.toString();
	}

	private static void appendValue(StringBuilder sb, Object o)
	{
		if (o instanceof Object[]) {
			Object[] arr = (Object[])o;
			sb.append('{');
			for (int i = 0;  i < arr.length;  ++i) {
				if (i > 0) {
					sb.append(',');
				}
				appendValue(sb, arr[i]);
			}
			sb.append('}');
		}
		else if (o != null  &&  o.getClass().isArray()) {
			int n = java.lang.reflect.Array.getLength(o);
			sb.append('{');
			for (int i = 0;  i < n;  ++i) {
				if (i > 0) {
					sb.append(',');
				}
				sb.append(java.lang.reflect.Array.get(o, i));
			}
			sb.append('}');
		}
		else {
			sb.append(o);
		}
	}

	private static void output(int flag, Object message, Object[] args)
	{
		if (!isEnabled(flag)) {
			return;
		}
		PrintStream out = flag == TRACE  ||  flag == STANDARD  ||  flag == LOGGING  ? OUT : ERR;
		synchronized (Debug.class) {
			if (message instanceof Throwable) {
				out.print(PREFIX[flag] + ": ");
				((Throwable)message).printStackTrace(out);
			}
			else {
				out.println(PREFIX[flag] + ": " + format(message, args));
				if (args != null  &&  args.length > 0  &&  args[args.length - 1] instanceof Throwable) {
					((Throwable)args[args.length - 1]).printStackTrace(out);
				}
			}
			out.flush();
		}
	}

	public static void trace(Object message, Object... args)   { output(TRACE, message, args); }
	public static void message(Object message, Object... args) { output(STANDARD, message, args); }
	public static void info(Object message, Object... args)    { output(LOGGING, message, args); }
	public static void warn(Object message, Object... args)    { output(WARNING, message, args); }
	public static void error(Object message, Object... args)   { output(ERROR, message, args); }
	public static void fatal(Object message, Object... args)   { output(FATAL, message, args); }

	public static void a(Object message, Object... args) { output(TRACE, message, args); }
	public static void b(Object message, Object... args) { output(STANDARD, message, args); }
	public static void c(Object message, Object... args) { output(WARNING, message, args); }
	public static void d(Object message, Object... args) { output(ERROR, message, args); }
	public static void e(Object message, Object... args) { output(LOGGING, message, args); }

	/**
	 * Reports a failed assertion.
	 * @param condition condition which should be true
	 */
	public static void assertTrue(boolean condition)
	{
		if (!condition) {
			output(ASSERTION, new Throwable("Assertion failed"), null);
		}
	}

	/**
	 * Stream used for captured stdout/stderr: each line becomes a debug message.
	 */
	private static final class CaptureStream extends OutputStream
	{
		private final int flag;
		private final ByteArrayOutputStream line = new ByteArrayOutputStream();

		CaptureStream(int flag)
		{
			this.flag = flag;
		}

		@Override
		public synchronized void write(int b)
		{
			if (b == '\n') {
				emitLine();
			}
			else if (b != '\r') {
				line.write(b);
			}
		}

		@Override
		public synchronized void flush()
		{
			// a partial line is kept until its line end arrives
		}

		private synchronized void emitLine()
		{
			if (line.size() > 0) {
				String text = line.toString();
				line.reset();
				output(flag, text, null);
			}
		}
	}
}
