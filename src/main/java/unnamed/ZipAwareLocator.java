package unnamed;

import java.io.FileNotFoundException;

/**
 * A {@link ResourceLocator} that knows about the
 * {@value #ZIP_PREFIX} prefix for reading directly from zip/jar archives.
 * Such locations obey the following format:
 *
 * <pre>
 * zip:&lt;zip archive name&gt;!&lt;zip entry name&gt;
 * </pre>
 *
 * For example, in order to access the entry {@code version.txt} in {@code app.jar}:
 *
 * <pre>
 * "zip:C:/example/dist/app.jar!version.txt"
 * </pre>
 *
 * All other locations are handed to the wrapped locator.
 */
public final class ZipAwareLocator implements ResourceLocator
{
	private static final String ZIP_PREFIX = "zip:";

	private final ResourceLocator delegate;

	public ZipAwareLocator(ResourceLocator delegate)
	{
		this.delegate = delegate;
	}

	public final FileHandle open(String location, NameMatchMode options)
		throws FileNotFoundException
	{
		if (location.startsWith(ZIP_PREFIX))
		{
			String archivePath = parseArchiveFileName(location);
			String entry;
			// archivePath cannot be null after the prefix test; only a missing "!" part fails
			// here.
			if (archivePath == null || (entry = parseArchiveEntryName(location)) == null)
			{
				throw new FileNotFoundException(location);
			}
			// The prefix goes back on, so openEntry reads the entry from the archive.
			return openEntry(ZIP_PREFIX + archivePath, entry, options);
		}
		else
		{
			return delegate.open(location, options);
		}
	}

	/** Returns the archive part of a zip location, or {@code null} if it is no zip location. */
	private static String parseArchiveFileName(String location)
	{
		if (!location.startsWith(ZIP_PREFIX))
		{
			return null;
		}
		// lastIndexOf lets the archive path contain "!", while the entry name cannot contain one.
		int pos = location.lastIndexOf("!");
		// After the "zip:" prefix a found "!" is at index 4 or later, so pos > 0 just means found.
		// Without "!", the whole remainder is the archive.
		return pos > 0 ? location.substring(ZIP_PREFIX.length(), pos) : location.substring(ZIP_PREFIX.length());
	}

	/** Returns the entry part of a zip location, or {@code null} if there is none. */
	private static String parseArchiveEntryName(String location)
	{
		if (!location.startsWith(ZIP_PREFIX))
		{
			return null;
		}
		int pos = location.lastIndexOf("!");
		// Without "!" there is no entry name, and open turns this into a FileNotFoundException.
		return pos > 0 ? location.substring(pos + 1) : null;
	}

	public final FileHandle openEntry(String location, String entry, NameMatchMode options)
		throws FileNotFoundException
	{
		if (location.startsWith(ZIP_PREFIX))
		{
			// Entry names are matched case-insensitively only for NameCaseInsensitive; every other
			// option matches them exactly.
			return new ZipEntrySource(delegate.open(location.substring(ZIP_PREFIX.length()), options),
					entry, options == NameMatchMode.NameCaseInsensitive);
		}
		else
		{
			final FileHandle someEntry = delegate.openEntry(location, entry, options);
			// The delegate's own entry is paired with a zip lookup of the same entry name inside
			// the archive at the location.
			return new FallbackResource(someEntry,
					new ZipEntrySource(delegate.open(location, options), entry,
							options == NameMatchMode.NameCaseInsensitive));
		}
	}

	public final boolean supportsZip()
	{
		return true;
	}
}
