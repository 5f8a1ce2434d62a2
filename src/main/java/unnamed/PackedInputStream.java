package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

/**
 * Reads a packed (zlib deflate) stream. The constructor checks the zlib header and throws an
 * {@link IOException} if the stream is not packed; the stream is left at its start then.
 */
public final class PackedInputStream extends InflaterInputStream
{
	public PackedInputStream(InputStream in)
		throws IOException
	{
		super(checkHeader(in.markSupported() ? in : new BufferedInputStream(in)));
	}

	private static InputStream checkHeader(InputStream in)
		throws IOException
	{
		in.mark(2);
		int cmf = in.read();
		int flg = in.read();
		in.reset();
		// compression method 8 (deflate), window size up to 32K, header checksum
		if (cmf < 0 || flg < 0 || (cmf & 0x0F) != 8 || (cmf >> 4) > 7 || ((cmf << 8) | flg) % 31 != 0) {
			throw new IOException("Not a packed stream");
		}
		return in;
	}
}
