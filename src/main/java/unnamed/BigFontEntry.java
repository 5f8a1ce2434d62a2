/*
 * Reads one eight-byte Bigfont index record from the stream in field order: a 16-bit shape code, a
 * 16-bit byte length and a 32-bit file offset, all little-endian.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

final class BigFontEntry
{
    char code;
    int length;
    long offset;


    public BigFontEntry(BigFontFormat bff, InputStream is) throws IOException
    {
        code = (char)
        (
            ShxFont.toUnsigned(ShxFont.readByte(is)) |
            (ShxFont.toUnsigned(ShxFont.readByte(is)) << 8)
        );
        
        length =
            ShxFont.toUnsigned(ShxFont.readByte(is)) |
            (ShxFont.toUnsigned(ShxFont.readByte(is)) << 8);
        
        // Each byte is cast to long before shifting, so an offset with its top bit set stays
        // positive.
        offset =
            (long) ShxFont.toUnsigned(ShxFont.readByte(is)) |
            ((long) ShxFont.toUnsigned(ShxFont.readByte(is)) << 8) |
            ((long) ShxFont.toUnsigned(ShxFont.readByte(is)) << 16) |
            ((long) ShxFont.toUnsigned(ShxFont.readByte(is)) << 24);
    }
}
