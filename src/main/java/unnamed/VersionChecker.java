package unnamed;

import de.torrino.util.debug.Debug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Checks for new version on the web.
 *
 * Version information comes from a configuration file. Format:
 * <ul>
 * <li> Empty lines are ignored
 * <li> Comment lines start with "#"
 * <li> Normal format is "tag : value"
 * <li> All tags must be on a line of their own, comments, too.
 * </ul>
 *
 * Tags can be one of:
 * <ul>
 * <li> VERSION - published version number
 * <li> NOUPDATE[&lt;base version&gt;] - when the current version equals the given base version,
 *      the update URL is the given value; a base starting with "&lt;" is checked with
 *      {@link UpdateUi#isNewerThan(String)} for the rest of the base
 * <li> MINJVM - minimal required JVM version
 * </ul>
 *
 * No special relations between rules are checked, i.e. the first rule that matches is used. It is the responsibility
 * of the user who writes the config file to order rules from specific to general.
 */
final class VersionChecker extends BackgroundWorker
{
	private static final Pattern COLON_PATTERN = Pattern.compile(":");

	private String version;
	private String minJvm;
	private final UpdateUi source;
	private final List updateRules = new LinkedList();

	/**
	 * Private; instances come from the accessor constructor below.
	 */
	private VersionChecker(UpdateUi source)
	{
		this.source = source;
	}

	/**
	 * Fetches the version information and parses it.
	 *
	 * @throws IOException if the version file cannot be read or has a format error
	 */
	@Override
	protected final void execute()
		throws IOException
	{
		// The URL is kept so that every format error can name the file it came from.
		URL url = new URL(source.getVersionUrl());
		InputStream in = url.openStream();
		try
		{
			BufferedReader r = new BufferedReader(new InputStreamReader(in));
			String line;
			while ((line = r.readLine()) != null)
			{
				// Trimming happens before the blank and comment tests, so indented "#" lines still
				// count as comments.
				String strippedLine = line.trim();
				if (strippedLine.length() == 0)
				{
					continue;
				}
				if (strippedLine.startsWith("#"))
				{
					// a comment!
					Debug.message("Comment: " + strippedLine.substring(1));
					continue;
				}
				String[] parts = COLON_PATTERN.split(strippedLine, 2);
				// The tag is upper-cased, so a NOUPDATE base cut from it is upper-cased as well.
				String tag = parts[0].trim().toUpperCase();
				if (parts.length == 2)
				{
					if ("VERSION".equalsIgnoreCase(tag))
					{
						version = parts[1].trim();
					}
					else if ("MINJVM".equalsIgnoreCase(tag))
					{
						minJvm = parts[1].trim();
					}
					else if (tag.startsWith("NOUPDATE[") && tag.endsWith("]"))
					{
						String base = tag.substring(8+1, tag.length()-1);
						// Rules are kept in file order, because findUpdateUrl returns the first
						// one that matches.
						updateRules.add(EntityEntry.of(base, parts[1].trim()));
					}
					else
					{
						// An unknown tag fails the whole check instead of being skipped.
						throw new IOException("Unknown tag in version description in " + url + ":\n" + strippedLine);
					}
				}
				else
				{
					// A line that is not empty, not a comment and has no colon is rejected.
					throw new IOException("Format error in version description in " + url + ":\n" + strippedLine);
				}
			}
			r.close();
			// VERSION is mandatory; MINJVM and NOUPDATE may be missing.
			if (version == null)
			{
				throw new IOException("No version number found in " + url);
			}
			Debug.message("Current version:   " + source.getCurrentVersion() +
					"\nPublished version: " + version);
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * Returns the published version String.
	 * @return The published version; may be {@code null} if the version check failed or
	 *         has not yet completed.
	 */
	public final String getVersion()
	{
		return version;
	}

	/**
	 * Returns the minJvm value.
	 * @return The minimal required JVM version; may be {@code null} if the version check failed or
	 *         has not yet completed or no minimum is given
	 */
	public final String getMinJvm()
	{
		return minJvm;
	}

	/**
	 * Returns the URL for the current version.
	 * This will be the first matching NOUPDATE[] entry, resolved against the version URL.
	 *
	 * @return The update URL from an entry in the version file, or {@code null} if no entry matches,
	 *		the URL is malformed or the version check has not completed yet.
	 */
	public final URL findUpdateUrl()
	{
		for (Iterator i = updateRules.iterator(); i.hasNext(); )
		{
			EntityEntry h = (EntityEntry)i.next();
			String ref = (String)h.first;
			// A "<" base is tested with source.isNewerThan on the text after it. Any other base
			// needs exact string equality.
			if (ref.startsWith("<"))
			{
				ref = ref.substring(1);
				if (source.isNewerThan(ref))
				{
					// found a newer version
					return resolveUrl((String)h.second);
				}
			}
			else
			{
				// This is a plain string comparison, so "1.0" does not match "1.0.0".
				if (ref.equals(source.getCurrentVersion()))
				{
					return resolveUrl((String)h.second);
				}
			}
		}
		// Also null before execute has filled the rule list.
		return null;
	}

	/**
	 * Resolve relative URLs based on UpdateUi.getVersionUrl()
	 * @param relativeUrl URL relative to the version URL
	 * @return resolved URL, or {@code null} if it is malformed
	 */
	private URL resolveUrl(final String relativeUrl)
	{
		try
		{
			final URL versionUrl = new URL(source.getVersionUrl());
			// Relative values resolve against the version file's URL. Absolute values replace it.
			return new URL(versionUrl, relativeUrl);
		}
		catch (MalformedURLException e)
		{
			Debug.error(e);
		}
		return null;
	}

	/** Accessor constructor; the extra parameter is unused. */
	VersionChecker(UpdateUi source, byte unused)
	{
		this(source);
	}
}
