package unnamed;

/**
 * How a resource name is matched.
 */
public enum NameMatchMode
{
	/** The name must match exactly. */
	Strict,
	/** The file name may differ in case. */
	NameCaseInsensitive
}
