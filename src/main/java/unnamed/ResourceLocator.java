package unnamed;

import java.io.FileNotFoundException;

/**
 * Finds resources by name.
 */
public interface ResourceLocator
{
	/**
	 * Opens the resource at a location.
	 * @param location path or URL
	 * @param mode     how the name is matched
	 * @return the resource
	 * @throws FileNotFoundException if there is no such resource
	 */
	FileHandle open(String location, NameMatchMode mode) throws FileNotFoundException;

	/**
	 * Opens the resource with a name in a directory.
	 * @param location directory path or URL
	 * @param name     name of the resource in the directory
	 * @param mode     how the name is matched
	 * @return the resource
	 * @throws FileNotFoundException if there is no such resource
	 */
	FileHandle openEntry(String location, String name, NameMatchMode mode) throws FileNotFoundException;
}
