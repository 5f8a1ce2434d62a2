/*
 * Exposes one named entry inside a zip archive that is read through another FileHandle. Opening
 * scans the entries in order for an exact or case-insensitive name match and returns the
 * ZipInputStream positioned at that entry. The found entry and its stream are kept, so getLength
 * can reuse them without scanning again.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A resource representing a zip entry.
 */
public final class ZipEntrySource implements FileHandle
{
	private final FileHandle archive;
	private final String entryName;
	private final boolean ignoreCase;
	private ZipInputStream zipStream;
	private ZipEntry entry;

	public ZipEntrySource(FileHandle archive, String entryName, boolean ignoreCase)
	{
		this.archive = archive;
		this.entryName = entryName;
		this.ignoreCase = ignoreCase;
	}

	private InputStream openStream(boolean useNewStream)
		throws IOException
	{
		// A new scan runs when one is requested or when no entry has been found yet; otherwise the
		// cached stream is returned as is, including anything already read from it.
		if (useNewStream || entry == null)
		{
			InputStream in;
			// if caller requests a new stream, do just that.
			in = archive.openStream();
			ZipInputStream zin = new ZipInputStream(in);
			ZipEntry ze;
			while ((ze = zin.getNextEntry()) != null)
			{
				String name = ze.getName();
				boolean isFound = ignoreCase ? name.equalsIgnoreCase(entryName)
											 : name.equals(entryName);
				if (isFound)
				{
					this.entry = ze;
					this.zipStream = zin;
					return zin;
				}
			}
			// No entry matched, so the stream is closed and the error names the zip:archive!entry
			// description.
			zin.close();
			throw new FileNotFoundException(getDescription());
		}
		else
		{
			return zipStream;
		}
	}

	public InputStream openStream()
		throws IOException
	{
		return openStream(true);
	}

	public long getLength()
	{
		try
		{
			openStream(false);
		}
		catch (IOException e)
		{
			// ignored, size stays unknown
		}
		// ZipEntry.getSize itself returns -1 when the size is unknown.
		if (entry != null)
		{
            return entry.getSize();
        }
		return -1;
	}

	public String getDescription()
	{
		return "zip:" + archive.getDescription() + "!" + entryName;
	}

	public String getName()
	{
        // Takes the text after the last '/' or '\'; with neither, the position is -1 and the whole
        // name is kept, for example "a/b\c.txt" gives "c.txt".
        int slashPos = Math.max(entryName.lastIndexOf('\\'), entryName.lastIndexOf('/'));
        return entryName.substring(slashPos+1);
    }

    public boolean isIgnoreCase()
    {
        return ignoreCase;
    }
}
