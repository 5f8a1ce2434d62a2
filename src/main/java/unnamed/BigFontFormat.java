/*
 * Parses the body of a Bigfont shape file, after its signature, into the ShxFont passed in. It
 * first reads a shape count and a range table. It then reads an index of BigFontEntry records and
 * keeps those with a nonzero offset in a map keyed by file offset. Shape bodies are read in stream
 * order by looking up the entry whose offset equals the running byte count, so pos must track
 * every consumed byte exactly. Code 0 carries the font header, and every other code is mapped to a
 * character through the mapper field and registered in both shape maps of the font.
 */
package unnamed;

import de.torrino.dxf.fonts.Unicode;
import de.torrino.util.debug.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

final class BigFontFormat extends ShapeFont
{
    /**
     * This format object is shared, so the field is kept between loads. A font whose name is not
     * in mapperByName reuses the previous font's mapper. Unicode.GBCBIG_MAPPER applies only before any match.
     */
    private Unicode.UnicodeMapper mapper;

    /**
     * data is the signature that ShxFont.detectFormat compares against the file start, and name is
     * the text shown for the format.
     */
    BigFontFormat(byte[] data, String name)
    {
        super(data, name);
    }


    /**
     * Reads until the stream ends. ms may be null. A size of 0 or less resets the sink instead of
     * reporting progress.
     */
    @Override
    final void readShapes(ShxFont f, InputStream is, MessageSink ms, int size) throws IOException
    {
        // The upper-cased font name selects a mapper. For example, a font named gbcbig looks up
        // GBCBIG and gets Unicode.GBCBIG_MAPPER.
        Unicode.UnicodeMapper m = (Unicode.UnicodeMapper)ShxFont.mapperByName.get(f.getFontName().toUpperCase());
        if (m != null)
        {
            mapper = m;
        }
        else if (mapper == null)
        {
            mapper = Unicode.GBCBIG_MAPPER;
        }

        // Index offsets are compared with this counter, so it counts from the file start,
        // including the signature already consumed by format detection.
        int pos = DxfSignatures.bigfontSignature.length;
        int numberOfShapes, numberOfRanges;
        
        numberOfShapes =
            ShxFont.toUnsigned(ShxFont.readByte(is)) |
            (ShxFont.toUnsigned(ShxFont.readByte(is)) << 8);
        pos += 2;
        
        Debug.b("numShapes=%0", new Integer(numberOfShapes));
        
        numberOfRanges =
            ShxFont.toUnsigned(ShxFont.readByte(is)) |
            (ShxFont.toUnsigned(ShxFont.readByte(is)) << 8);
        pos += 2;
        
        Debug.a("numberOfRanges=%0", new Integer(numberOfRanges));
        
        // Each range is a pair of 16-bit values. The pairs are only logged and take no part in
        // shape lookup.
        int[][] range = new int[numberOfRanges][2];
        
        for (int r = 0; r < numberOfRanges; r++)
        {
            range[r][0] =
                ShxFont.toUnsigned(ShxFont.readByte(is)) |
                (ShxFont.toUnsigned(ShxFont.readByte(is)) << 8);
            
            range[r][1] =
                ShxFont.toUnsigned(ShxFont.readByte(is)) |
                (ShxFont.toUnsigned(ShxFont.readByte(is)) << 8);
            
            Debug.b("Range: %0 - %1", new Integer(range[r][0]), new Integer(range[r][1]));
            pos += 4;
            
            // Same progress rule as ShxFont.checkPosition, applied after each four-byte range
            // record.
            if (ms != null)
            {
                if (size <= 0)
                {
                    ms.reset();
                }
                else
                {
                    ms.acceptRange(pos, size);
                }
            }
        }
        
        // This local map, keyed by file offset, hides the mapper field, which is why the field is
        // reached as this.mapper further down.
        Map mapper = new HashMap();
        // The minimum and maximum offsets are only logged.
        long minOffset = Long.MAX_VALUE;
        long maxOffset = 0;
        
        for (; numberOfShapes > 0; numberOfShapes--)
        {
            BigFontEntry info = new BigFontEntry(this, is);
            pos += 8;
            
            // Entries with offset 0 get no body lookup, but pos has already moved past their eight
            // bytes.
            if (info.offset != 0)
            {
                if (Debug.a())
                {
                    Debug.a("addInfo: " + info.code + ", " +
                        info.length + ", " + info.offset);
                }
                minOffset = Math.min(minOffset, info.offset);
                maxOffset = Math.max(maxOffset, info.offset);
                // If two entries share an offset, only the later one is kept.
                mapper.put(new Long(info.offset), info);
                
                if (ms != null)
                {
                    if (size <= 0)
                    {
                        ms.reset();
                    }
                    else
                    {
                        ms.acceptRange(pos, size);
                    }
                }
            }
        }
        
        if (Debug.a())
        {
            Debug.a("pos=" + pos + "\n" +
                "minOffset=" + minOffset + "\n" +
                "maxOffset=" + maxOffset);
        }
        
        // Each pass removes the entry that starts exactly at pos, reads its body and advances pos
        // by its length. Example: after the index pos is 200, an entry at offset 200 with length
        // 10 is read, pos becomes 210, and the next entry must sit at offset 210.
        while (!mapper.isEmpty())
        {
            BigFontEntry info =
                (BigFontEntry) mapper.remove(new Long(pos));
            
            // If no entry begins at the current position, reading stops here. The shapes already
            // registered stay in the font, and the final drain of the stream does not run.
            if (info == null)
            {
                // Oooops, something wrong here
                System.out.println("OOOOPS!");
                return;
            }
            
            // Read description, until 0
            byte[] description = new byte[128];
            int count;
            
            // The limit is checked before each byte is stored, so the name plus its zero
            // terminator must fit within info.length. The buffer doubles from 128 bytes when it
            // fills.
            for (count = 0; true; )
            {
                int x = ShxFont.readByte(is);
                
                if (count >= info.length)
                {
                    throw new IOException("Shape description exceeds shape length");
                }
                
                if (count == description.length)
                {
                    byte[] bigger = new byte[description.length << 1];
                    System.arraycopy(description, 0, bigger, 0, description.length);
                    description = bigger;
                }
                
                description[count++] = (byte) x;
                
                if (x == 0)
                {
                    break;
                }
            }
            
            // Drops the terminator, so trimmed holds only the name bytes.
            byte[] trimmed = new byte[count - 1];
            System.arraycopy(description, 0, trimmed, 0, trimmed.length);
            // Example: length 10 and name "AB" give count = 3, two name bytes and 7 data bytes.
            byte[] data = new byte[info.length - trimmed.length - 1];
            ShxFont.readFully(is, data);
            
            // Code 0 holds the font header rather than a glyph.
            if (info.code == 0 && info.length != 0)
            {
                Debug.b("Bigfont char 0: %0", ShxFont.hex(data));
                
                f.description = f.getMapperOrDefault().decode(trimmed, 0, trimmed.length);
                
                Debug.b("Bigfont description: '%0'", f.getDescription());
                
                // Any header of 3 bytes or more is accepted. Exactly 5 bytes selects the
                // height/mode/width layout and skips data[1]. Every other length, such as 3, 4 or
                // 6, is read as above/below/mode.
                if (data.length != 5 && data.length < 3)
                {
                    throw new IOException("Invalid Bigfont header");
                }
                
                if (data.length == 5)
                {
                    f.setHeight(ShxFont.toUnsigned(data[0]));
                    f.setMode(ShxFont.toUnsigned(data[2]));
                    f.setWidth(ShxFont.toUnsigned(data[3]));
                }
                else
                {
                    f.setAbove(ShxFont.toUnsigned(data[0]));
                    f.setBelow(ShxFont.toUnsigned(data[1]));
                    f.setMode(ShxFont.toUnsigned(data[2]));
                }
            }
            else
            {
                // The code is split high byte first and decoded through the mapper field, and the
                // last decoded char becomes the Unicode key. When decoding yields '?', the raw
                // file code is used as the key instead.
                byte[] buf = new byte[]{(byte) (info.code >> 8), (byte) (info.code)};
                String s = Unicode.decode(buf, this.mapper);
                char code = s.charAt(s.length() - 1);
                if (code == '?') code = info.code;

                if (Debug.a())
                {
                    Debug.a("%0 (was: %1) [ %2 ] = %3",
                        new Character(code),
                        new Character(info.code),
                        ShxFont.hex(trimmed),
                        ShxFont.hex(data));
                }
                
                ShapeCode sc = new ShapeCode(
                    f,
                    info.code,
                    code,
                    f.getMapperOrDefault().decode(trimmed, 0, trimmed.length),
                    data);
                
                // A later shape with the same file code or the same Unicode value replaces the
                // earlier one in that map.
                f.shapesByCode.put((int) info.code, sc);
                f.shapesByUnicode.put((int) code, sc);
            }
            
            // pos advances by the whole record length, name included, to where the next body must
            // start.
            pos += info.length;
            
            if (ms != null)
            {
                if (size <= 0)
                {
                    ms.reset();
                }
                else
                {
                    ms.acceptRange(pos, size);
                }
            }
        }
        
        // EOF
        int c;
        
        // Drains and logs every byte left after the last body, until read returns -1.
        do
        {
            c = is.read();
            
            if (Debug.a())
            {
                Debug.a("eof? " + Integer.toString(c, 16));
            }
        }
        while (c >= 0);
    }
}
