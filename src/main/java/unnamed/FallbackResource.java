package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A resource that is read from a primary resource, or from a fallback resource when the primary
 * one cannot be read.
 */
public final class FallbackResource implements FileHandle
{
	private final FileHandle primary;
	private final FileHandle fallback;

	public FallbackResource(FileHandle primary, FileHandle fallback)
	{
		this.primary = primary;
		this.fallback = fallback;
	}

	public InputStream openStream()
		throws IOException
	{
		try
		{
			return primary.openStream();
		}
		catch (IOException ex)
		{
			return fallback.openStream();
		}
	}

	public long getLength()
	{
		long len = primary.getLength();
		return len >= 0 ? len : fallback.getLength();
	}

	public String getName()
	{
		return primary.getName();
	}

	public String getDescription()
	{
		return primary.getDescription();
	}
}
