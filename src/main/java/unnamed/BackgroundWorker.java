package unnamed;

import java.awt.print.PrinterException;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * A {@link Runnable} which performs a task and afterwards notifies its
 * listeners in the event dispatch thread.
 *
 * A failure during the task is stored and can be rethrown with {@link #checkFailure()}.
 */
public abstract class BackgroundWorker implements Runnable
{
	/**
	 * Set only by run. Null means the task succeeded or has not run yet.
	 */
	private Throwable failure;
	/**
	 * Package-visible so that ListenerNotifier can copy it. All access synchronizes on the list
	 * itself.
	 */
	final List listeners = new LinkedList();

	/**
	 * One group is created each time the class loads, and it is dropped at once.
	 */
	static
	{
		// the created thread group is not kept
		new WorkerThreadGroup("de.torrino.util.Worker");
	}

	/**
	 * Creates a background worker without listeners.
	 */
	public BackgroundWorker()
	{
	}

	/**
	 * Creates a background worker with an initial listener.
	 */
	public BackgroundWorker(Printable2 listener)
	{
		super();
		addListener(listener);
	}

	/**
	 * Runs the task.
	 * Calls {@link #execute()}, stores any throwable and finally notifies the listeners.
	 */
	public void run()
	{
		try
		{
			execute();
		}
		catch (Throwable ex)
		{
			failure = ex;
		}
		finally
		{
			// This is in finally, so listeners run after failures as well as after success.
			notifyListeners();
		}
	}

	/**
	 * Performs the actual background work.
	 * Anything thrown will be caught by {@link #run()}.
	 */
	protected abstract void execute()
		throws PrinterException, IOException, DxfFileException;

	/**
	 * Re-throws any throwable caught during {@link #execute()}.
	 *
	 * @throws Throwable rethrows any Throwable caught during execution;
	 *   this even includes {@link Error}s.
	 */
	public final void checkFailure()
	{
		if (failure != null)
		{
			// rethrow always throws, so this outer throw is never reached.
			throw BackgroundWorker.<RuntimeException>rethrow(failure);
		}
	}

	/** Throws the given throwable without the need to declare it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable ex)
		throws T
	{
		// T is RuntimeException here, so a checked exception passes without being declared. The
		// cast has no effect at run time.
		throw (T)ex;
	}

	public final void addListener(Printable2 listener)
	{
		synchronized (listeners)
		{
			listeners.add(listener);
		}
	}

	private void notifyListeners()
	{
		runOnEventThread(new ListenerNotifier(this));
	}

	/**
	 * Runs the runnable in the event thread.
	 *
	 * If we are running in the event thread, run runnable immediately
	 * otherwise, run it later.
	 *
	 * @param runnable the runnable to run.
	 */
	public static void runOnEventThread(Runnable runnable)
	{
		// On the event thread, listeners run before run() returns; from any other thread they run
		// later.
		if (SwingUtilities.isEventDispatchThread())
		{
			runnable.run();
		}
		else
		{
			SwingUtilities.invokeLater(runnable);
		}
	}
}
