/*
 * Parses a Unicode SHX file after its signature. The file starts with a 16-bit entry count and two
 * skipped bytes, then a header record holding a zero-terminated text and at least five metric
 * bytes, then shape records. Each shape record has a 16-bit code, a 16-bit length, a
 * zero-terminated name and its data, and the file code is used unchanged as the Unicode key in
 * both shape maps. pos only feeds progress reporting.
 */
package unnamed;

import de.torrino.util.debug.Debug;

import java.io.IOException;
import java.io.InputStream;

final class UnicodeFormat extends ShapeFont
{
    UnicodeFormat(byte[] data, String name)
    {
        super(data, name);
    }


    @Override
    final void readShapes(ShxFont f, InputStream is, MessageSink ms, int size) throws IOException
    {
        int pos = DxfSignatures.unifontSignature.length;
        int entryCount;

        // Little-endian 16-bit count.
        entryCount = ShxFont.toUnsigned(ShxFont.readByte(is)) | (ShxFont.toUnsigned(ShxFont.readByte(is)) << 8);
        pos += 2;

        if (Debug.a())
        {
            Debug.a("numberOfEntries=" + entryCount);
        }

        // Skip two bytes
        ShxFont.readByte(is);
        ShxFont.readByte(is);
        pos += 2;

        int headerLength;

        headerLength =
            ShxFont.toUnsigned(ShxFont.readByte(is)) |
            (ShxFont.toUnsigned(ShxFont.readByte(is)) << 8);
        pos += 2;

        // Read description, until 0
        byte[] description = new byte[128];
        int p0;

        // The limit is checked before each byte is stored, so the text plus its terminator must
        // fit within headerLength. The buffer doubles from 128 bytes when it fills.
        for (p0 = 0; true; )
        {
            int x = ShxFont.readByte(is);

            if (p0 >= headerLength)
            {
                throw new IOException("Font description exceeds header length");
            }

            if (p0 == description.length)
            {
                byte[] bigger = new byte[description.length << 1];
                System.arraycopy(description, 0, bigger, 0, description.length);
                description = bigger;
            }

            description[p0++] = (byte) x;

            if (x == 0)
            {
                break;
            }
        }

        byte[] name = new byte[p0 - 1];
        System.arraycopy(description, 0, name, 0, name.length);
        description = name;
        pos += description.length + 1;

        // The rest of the header record after the text. For example, headerLength 10 and text "AB"
        // leave 7 bytes. Fewer than 5 are rejected before any are read.
        byte[] data = new byte[headerLength - description.length - 1];

        if (data.length < 5)
        {
            throw new IOException("Invalid SHX Unicode header");
        }

        ShxFont.readFully(is, data);
        pos += data.length;

        // The first five bytes reach the setters as signed values without toUnsigned, so 0x80
        // arrives as -128. Any further header bytes are ignored.
        f.setAbove(data[0]);
        f.setBelow(data[1]);
        f.setMode(data[2]);
        f.setEncoding(data[3]);
        f.setType(data[4]);

        // Header progress is measured against headerLength.
        if (ms != null)
        {
            if (headerLength <= 0)
            {
                ms.reset();
            }
            else
            {
                ms.acceptRange(pos, headerLength);
            }
        }

        // Starts at 1, so entryCount - 1 shape records are read. For example, 3 gives 2 shapes.
        for (int i = 1; i < entryCount; i++)
        {
            // Read individual shapes
            char code;

            code =
                (char)
                (ShxFont.toUnsigned(ShxFont.readByte(is)) |
                 (ShxFont.toUnsigned(ShxFont.readByte(is)) << 8));

            pos += 2;

            int length;

            length =
                ShxFont.toUnsigned(ShxFont.readByte(is)) |
                (ShxFont.toUnsigned(ShxFont.readByte(is)) << 8);

            pos += 2;

            description = new byte[128];

            for (p0 = 0; true; )
            {
                int x = ShxFont.readByte(is);

                // Same check-before-store rule as the header text: the name plus its terminator
                // must fit within length.
                if (p0 >= length)
                {
                    throw new IOException("Shape description exceeds shape length");
                }

                if (p0 == description.length)
                {
                    byte[] bigger = new byte[description.length << 1];
                    System.arraycopy(description, 0, bigger, 0, description.length);
                    description = bigger;
                }

                description[p0++] = (byte) x;

                if (x == 0)
                {
                    break;
                }
            }

            name = new byte[p0 - 1];
            System.arraycopy(description, 0, name, 0, name.length);
            description = name;
            pos += description.length + 1;

            // length minus the name and its terminator. A length of 0 fails earlier in the name
            // loop.
            data = new byte[length - description.length - 1];
            ShxFont.readFully(is, data);
            pos += data.length;

            ShapeCode sc = new ShapeCode(
                f,
                (int) code,
                (int) code,
                f.getMapperOrDefault().decode(description, 0, description.length),
                data);

            // A later record with the same code replaces the earlier one in both maps.
            f.shapesByCode.put((int) code, sc);
            f.shapesByUnicode.put((int) code, sc);

            // Progress for each shape is measured against that shape's own length.
            if (ms != null)
            {
                if (length <= 0)
                {
                    ms.reset();
                }
                else
                {
                    ms.acceptRange(pos, length);
                }
            }
        }
    }
}
