/*
 * A ThreadGroup subclass that adds nothing beyond the name it passes to ThreadGroup.
 */
package unnamed;

final class WorkerThreadGroup extends ThreadGroup
{
	WorkerThreadGroup(String name)
	{
		super(name);
	}
}
