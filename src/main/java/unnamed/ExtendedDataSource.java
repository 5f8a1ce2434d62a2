package unnamed;

/**
 * A source of extended data with a name, a description and an info contributor.
 */
public interface ExtendedDataSource {
	/**
	 * Returns the name of this source.
	 *
	 * @return the name
	 */
	public String getName();

	/**
	 * Returns the data of this source.
	 *
	 * @return the data
	 */
	public Object getData();

	/**
	 * Returns a textual description of this source.
	 *
	 * @return the description
	 */
	public String getDescription();

	/**
	 * Returns the info contributor of this source.
	 *
	 * @return the info contributor
	 */
	public InfoContributor getInfo();
}
