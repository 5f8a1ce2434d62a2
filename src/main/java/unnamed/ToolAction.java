/*
 * Base class for actions that carry a long draw-type mode, fixed at construction and returned by
 * getMode.
 */
package unnamed;

public abstract class ToolAction extends I18nAction
{

	private final long mode;

	public ToolAction(long drawTypes, String key)
	{
		super(key);
		mode = drawTypes;
	}

	public final long getMode()
	{
		return mode ;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
