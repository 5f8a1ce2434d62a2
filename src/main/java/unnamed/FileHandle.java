package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A readable resource: a file, an URL or an entry of a zip archive.
 */
public interface FileHandle
{
	/**
	 * Opens a new stream on the resource; the caller closes it.
	 * @return input stream
	 * @throws IOException if the resource cannot be read
	 */
	InputStream openStream() throws IOException;

	/**
	 * Get the length of the resource.
	 * @return length in bytes, or -1 if unknown
	 */
	long getLength();

	/**
	 * Get the name of the resource without path.
	 * @return file name
	 */
	String getName();

	/**
	 * Get a description of the resource (full path or URL).
	 * @return description
	 */
	String getDescription();
}
