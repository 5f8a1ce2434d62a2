/*
 * Holds one loaded SHX font. loadFont identifies the file format by its leading signature, lets
 * the matching ShapeFont parser fill the two shape maps and the header metrics, then derives
 * spacing offsets from shape code 10. Glyph lookups go through shapesByUnicode, while shapesByCode
 * keeps file codes for getShape and for buildShapeFile, which lays every shape out as a DXF chart
 * of blocks and inserts. The static helpers read little-endian fields and report progress for the
 * format parsers. The format objects are static and shared by every ShxFont, so any state a parser
 * keeps carries over between loads.
 */
package unnamed;

import de.torrino.dxf.file.DxfBLOCK;
import de.torrino.dxf.file.DxfINSERT;
import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.DxfLINE;
import de.torrino.dxf.file.DxfSOLID;
import de.torrino.dxf.file.DxfTEXT;
import de.torrino.dxf.fonts.AbstractBasicDxfFont;
import de.torrino.dxf.fonts.CharShape;
import de.torrino.dxf.fonts.ScaledCharShape;
import de.torrino.dxf.fonts.Unicode;
import de.torrino.util.debug.Debug;

import java.awt.geom.Point2D;
import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ShxFont extends AbstractBasicDxfFont implements DxfSignatures
{
    /**
     * Each format object carries the signature bytes that detectFormat compares against the start
     * of the file.
     */
    private static ShapeFont standardV10 = new ShapeFont(shapes10Signature, "SHX Standard, Version 1.0");
    private static ShapeFont standardV11 = new ShapeFont(shapes11Signature, "SHX Standard, Version 1.1");
    private static ShapeFont bigFontV10  = new BigFontFormat(bigfontSignature, "SHX Bigfont, Version 1.0");
    /**
     * Maps upper-case font names to the Unicode mapper that BigFontFormat uses to turn shape codes
     * into characters.
     */
    static final Map mapperByName;

    public static final ShapeFont unicodeFormat =
        new UnicodeFormat(unifontSignature, "SHX Unicode, Version 1.0");

    static
    {
      mapperByName = new HashMap();
      mapperByName.put("@EXTFONT2", Unicode.BIGFONT_MAPPER);
      mapperByName.put("EXTFONT2", Unicode.BIGFONT_MAPPER);
      mapperByName.put("BIGFONT", Unicode.BIGFONT_MAPPER);
      mapperByName.put("EXTFONT", Unicode.BIGFONT_MAPPER);
      mapperByName.put("CHINESET", Unicode.CHINESET_MAPPER);
      mapperByName.put("GBCBIG", Unicode.GBCBIG_MAPPER);
      mapperByName.put("WHGDTXT", Unicode.WHGTXT_MAPPER);
      mapperByName.put("WHGTXT", Unicode.WHGTXT_MAPPER);
      mapperByName.put("WHTGTXT", Unicode.WHGTXT_MAPPER);
      mapperByName.put("WHTMTXT", Unicode.WHGTXT_MAPPER);
    }

    /**
     * detectFormat tries the formats in this order, and the first signature that matches wins.
     */
    private static final ShapeFont[] formats =
        new ShapeFont[]{
            standardV10,
            standardV11,
            bigFontV10,
            unicodeFormat,
        };


    /**
     * Shapes keyed by the code stored in the file, boxed as Integer.
     */
    final Map shapesByCode = new HashMap();
    /**
     * The same shapes keyed by Unicode value. getGlyph, getGlyphCodes and getShapeCount read this
     * map.
     */
    final Map shapesByUnicode = new HashMap();

    // Property values
    String description;
    private ShapeFont format;

    private int above;
    private int below;
    private int height;
    private int width;
    
    /**
     * Taken from shape code 10 at load time and scaled by scaleWidth and scaleHeight. Both stay 0
     * when the font has no shape 10.
     */
    private float offsetX;
    private float offsetY;

    /**
     * Null unless passed to the constructor, in which case getMapperOrDefault supplies the
     * fallback.
     */
    private Unicode.UnicodeMapper mapper;


    public ShxFont(String fontName)
    {
        super(fontName);
    }


    /**
     * Creates a new ShxFont object which uses the given <code>UnicodeMapper</code>.
     * @param fontName The font name
     * @param mapper a UnicodeMapper to use
     */
    public ShxFont(String fontName, Unicode.UnicodeMapper mapper)
    {
        this(fontName);
        this.mapper = mapper;
    }


    /**
     * Without a mapper, Unicode.GBCBIG_MAPPER is used for font and shape descriptions.
     */
    final Unicode.UnicodeMapper getMapperOrDefault()
    {
        if (mapper == null)
        {
            return Unicode.GBCBIG_MAPPER;
        }
        return mapper;
    }


    public final String getDescription()
    {
        return description;
    }


    public final void setAbove(int above)
    {
        if (Debug.a())
        {
            Debug.a("above=" + above);
        }
        this.above = above;
    }


    public final void setBelow(int below)
    {
        if (Debug.a())
        {
            Debug.a("below=" + below);
        }
        this.below = below;
    }


    /**
     * Only logs the value; the mode is not stored. setEncoding and setType do the same.
     */
    public final void setMode(int mode)
    {
        if (Debug.a())
        {
            Debug.a("mode=" + mode);
        }
    }


    public final void setHeight(int height)
    {
        if (Debug.a())
        {
            Debug.a("height=" + height);
        }
        this.height = height;
    }


    public final void setWidth(int width)
    {
        if (Debug.a())
        {
            Debug.a("width=" + width);
        }
        this.width = width;
    }


    public final void setEncoding(int encoding)
    {
        if (Debug.a())
        {
            Debug.a("encoding=" + encoding);
        }
    }


    public final void setType(int type)
    {
        if (Debug.a())
        {
            Debug.a("type=" + type);
        }
    }


    public final int getHeight()
    {
        return height;
    }


    public final int getWidth()
    {
        return width;
    }


    public final int getAbove()
    {
        return above;
    }


    /**
     * Returns the key set view of the Unicode map, so it reflects later changes to the map.
     */
    public final Set getGlyphCodes()
    {
        return shapesByUnicode.keySet();
    }


    private ShapeCode findShape(Integer code)
    {
        return (ShapeCode)shapesByCode.get(code);
    }


    /**
     * Looks up by file code, whereas getGlyph looks up by Unicode value.
     */
    public final ShapeCode getShape(int code)
    {
        return findShape(new Integer(code));
    }


    /**
     * The int code is boxed to Integer to match the map keys. Unknown codes give null, and a found
     * shape is wrapped in a ScaledCharShape for the requested height.
     */
    public final CharShape getGlyph(int code, double height)
    {
        ShapeCode shape;

        if ((shape = (ShapeCode)shapesByUnicode.get(code)) != null)
        {
            return new ScaledCharShape(shape.toCharShape(), height);
        }

        return null;
    }


    public final CharShape getGlyphOrDefault(int code, double height, CharShape shape)
    {
        CharShape glyph;

        if ((glyph = getGlyph(code, height)) != null)
        {
            return glyph;
        }

        return shape;
    }


    /**
     * Divides by above, or by the font height when above is 0. Example: offsetY 12, above 8,
     * argument 4 gives 12 * 4 / 8 = 6. If both above and height are 0, the double division yields
     * infinity or NaN.
     */
    public final double scaleHeight(double height)
    {
        double h = above == 0 ? this.height : above;
        return (double)offsetY * (double)height / (double)h;
    }


    /**
     * Same divisor as scaleHeight, applied to offsetX.
     */
    public final double scaleWidth(double width)
    {
        double h = above == 0 ? this.height : above;
        return (double)offsetX * (double)width / (double)h;
    }


    /**
     * Each attempt marks the stream, reads as many bytes as the signature and resets on a
     * mismatch, so the next format sees the same start. On a match the signature stays consumed
     * and the parser starts right after it. A stream shorter than a signature raises EOFException
     * from readFully rather than returning null.
     */
    private static ShapeFont detectFormat(InputStream is) throws IOException
    {
        for (ShapeFont format : formats)
        {
            byte[] signature = format.data;
            is.mark(signature.length);

            byte[] header = new byte[signature.length];
            readFully(is, header);

            if (Settings.regionEquals(signature, 0, header, 0, signature.length))
            {
                return format;
            }

            is.reset();
        }

        return null;
    }


    /**
     * Loads with no progress sink.
     */
    public final void loadFont(InputStream is) throws IOException
    {
        loadFont(is, null, -1);
    }


    public final void loadFont(InputStream is, MessageSink ms, int size) throws IOException
    {
        // detectFormat needs mark and reset, so streams without them are wrapped in a
        // BufferedInputStream.
        if (!is.markSupported())
        {
            is = new BufferedInputStream(is);
        }

        // Detect format
        format = detectFormat(is);
        
        if (format == null)
        {
            throw new IOException("Cannot determine SHX file version");
        }
        else if (ms != null)
        {
            ms.writeFormat("msgReadingSHX", new Object[]{fontName + " (" + format.toString() + ")"});
        }


        // Load specific format
        if (Debug.a())
        {
            Debug.a("format=" + format);
        }
        
        format.readShapes(this, is, ms, size);
        
        // Check values
        if (height == 0)
        {
            height = below + above;
        }
        
        ShapeCode sc;
        // Spacing offsets come from file code 10 alone. The Y of the first measurement goes to
        // offsetY and the X of the second to offsetX.
        if ((sc = getShape(10)) != null)
        {
            Point2D.Double dim = new Point2D.Double();
            sc.getShape(false, dim);
            offsetY = (float) dim.getY();
            sc.getShape(true, dim);
            offsetX = (float) dim.getX();
        }

        if (ms != null)
        {
            ms.accept(1d);
        }
    }


    /**
     * Turns end of stream into EOFException, so callers always get a value in 0..255.
     */
    static int readByte(InputStream is) throws IOException
    {
        int c;

        if ((c = is.read()) == -1)
        {
            throw new EOFException("Unexpected EOF!");
        }

        return c;
    }


    /**
     * Loops because read may return fewer bytes than requested. A zero-length array reads nothing.
     */
    static void readFully(InputStream is, byte[] data) throws IOException
    {
        int total = 0;

        while (total < data.length)
        {
            int count;

            if ((count = is.read(data, total, data.length - total)) == -1)
            {
                throw new EOFException("Unexpected EOF!");
            }

            total += count;
        }
    }


    /**
     * Maps a signed byte value into 0..255, for example -1 to 255 and -128 to 128. Values from
     * readByte are already in range and pass unchanged.
     */
    static int toUnsigned(int b)
    {
        if (b < 0)
        {
            return 256 + b;
        }

        return b;
    }


    /**
     * Reads a signed little-endian 16 bit value.
     */
    static int readShort(InputStream is) throws IOException
    {
        // The cast to short sign-extends. Bytes FF FF give -1, and bytes 00 80 give -32768.
        int lo = readByte(is);
        return (short) (lo | (readByte(is) << 8));
    }


    /**
     * Reads bytes up to a zero byte; the zero is consumed but not returned.
     */
    static byte[] readNullTerminated(InputStream is) throws IOException
    {
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        // Reaching the end of the stream before the zero raises EOFException through readByte.
        for (int c; (c = readByte(is)) != 0; )
        {
            buf.write(c);
        }
        return buf.toByteArray();
    }


    // The bytes as text, one char per byte
    static String toText(byte[] data)
    {
        return Unicode.decode(data, Unicode.STANDARD_MAPPER);
    }


    static void setDescription(ShxFont f, byte[] description)
    {
        f.description = f.getMapperOrDefault().decode(description, 0, description.length);
    }


    /**
     * Registers a shape under its file code and under the character it stands for.
     */
    static void addShape(ShxFont f, char code, char cp, byte[] name, byte[] data)
    {
        // A later shape with the same code or the same cp replaces the earlier entry in that map.
        ShapeCode sc = new ShapeCode(f, code, cp, f.getMapperOrDefault().decode(name, 0, name.length), data);
        f.shapesByCode.put((int) code, sc);
        f.shapesByUnicode.put((int) cp, sc);
    }


    /**
     * Reports the read position against the expected size; a size of 0 or less resets the progress.
     */
    static void checkPosition(MessageSink ms, int pos, int size)
    {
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


    // Space separated hexadecimal dump of the given bytes
    static String hex(byte[] data)
    {
        // Three chars per byte cover up to two hex digits plus a separator. Digits are lowercase
        // and unpadded, so the bytes 0x0A and -1 give "a ff".
        StringBuilder sb = new StringBuilder(3 * data.length);

        for (int i = 0; i < data.length; i++)
        {
            if (i > 0)
            {
                sb.append(' ');
            }

            sb.append(Integer.toString(toUnsigned(data[i]), 16));
        }

        return sb.toString();
    }


    public final ShapeFont getFormat()
    {
        return format;
    }


    /**
     * Builds a DXF chart of every shape in two passes over the file codes sorted ascending. The
     * first pass adds a SHAPE_ and a HADV_ block per code, plus a BBOX_ block when the bounds are
     * valid, and records the widest shape per column. The second pass places the column and row
     * labels and the inserts of those blocks in a grid with column code % NUMX and row code /
     * NUMX. Progress counts two steps per shape.
     */
    public final DxfDocument buildShapeFile(MessageSink ms)
    {
        // Get sorted list of shapes
        List list = new ArrayList(shapesByCode.keySet());
        Collections.sort(list);
        // More than 4096 shapes use 256 columns, otherwise 16. For example, code 0x8141 with 256
        // columns lands in column 0x41 of row 0x81, and code 0x41 with 16 columns lands in column
        // 1 of row 4.
        final int NUMX = list.size() > 0x1000 ? 0x100 : 0x10;
        
        // Initialize DXF document and helper objects
        DxfDocument doc = new DxfDocument(false, CodePage.ISO8859_1, false, null, DocumentSettings.DEFAULT);
        doc.setDescription(fontName + " (SHX)");
        EntitiesSection section = doc.getEntitiesSection();
        DxfLAYER DXF_LAYER_SHAPES = doc.getDefaultLayer();
        DxfLAYER DXF_LAYER_NUMBERS = new DxfLAYER("NUMBERS");
        DXF_LAYER_NUMBERS.setColorIndex((short) 2);
        doc.addLayer(DXF_LAYER_NUMBERS);
        DxfLAYER DXF_LAYER_HADVANCE = new DxfLAYER("HADVANCE");
        DXF_LAYER_HADVANCE.setColorIndex((short) 3);
        DXF_LAYER_HADVANCE.applyFlags((short) 0x4000);
        doc.addLayer(DXF_LAYER_HADVANCE);
        DxfLAYER DXF_LAYER_BOUNDINGBOXES = new DxfLAYER("BBOX");
        DXF_LAYER_BOUNDINGBOXES.setColorIndex((short) 6);
        DXF_LAYER_BOUNDINGBOXES.applyFlags((short) 0x4000);
        doc.addLayer(DXF_LAYER_BOUNDINGBOXES);
        // Widest bounding box per column. A column with no measured shape stays 0, and later gets
        // no label and no gap.
        double[] maxDim = new double[NUMX];
        Point2D.Double dim = new Point2D.Double();
        Map dimensions = new HashMap();
        int pos = 0;
        int total = 2 * list.size();
        
        // Render shapes
        for (Iterator it = list.iterator(); it.hasNext(); )
        {
            Integer key = (Integer) it.next();
            int x = key.intValue() % NUMX;
            ShapeCode shape = findShape(key);
            // dim is passed to toBlock and read right afterwards as the end point of the advance
            // line, so the two calls must stay in this order.
            DxfBLOCK shapeBlock = shape.toBlock("SHAPE_", DXF_LAYER_SHAPES, false, dim);
            
            try
            {
                doc.addBlock(shapeBlock);
            }
            catch (DxfFileException e)
            {
                Debug.d(e);
            }
            
            // Compute bounding box
            BoundingBox bb = shapeBlock.getBoundingBox(doc);
            // size may be null. It is stored anyway and checked before every use.
            Size2D size = BoundingBox.getSize(bb);
            dimensions.put(key, size);
            
            if (size != null && size.width > maxDim[x])
            {
                maxDim[x] = size.width;
            }
            
            // Add HADVANCE block
            DxfBLOCK hadvance = new DxfBLOCK("HADV_" + key);
            DxfLINE adv = new DxfLINE();
            adv.setLayer(DXF_LAYER_HADVANCE);
            adv.setStart(new Vector3d());
            adv.setEnd(new Vector3d(dim.getX(), dim.getY(), 0d));
            
            try
            {
                hadvance.matches(adv);
            }
            catch (DxfFileException e)
            {
            }
            
            try
            {
                doc.addBlock(hadvance);
            }
            catch (DxfFileException e)
            {
                Debug.d(e);
            }
            
            // Add bounding boxes
            if ((bb = shapeBlock.getBoundingBox(doc)) != null && bb.isValid())
            {
                Vector3d min = bb.getMin();
                Vector3d max = bb.getMax();
                DxfBLOCK blb = new DxfBLOCK("BBOX_" + key);
                DxfSOLID bbs = new DxfSOLID();
                bbs.setLayer(DXF_LAYER_BOUNDINGBOXES);
                bbs.setPoint(0, min);
                // The corners follow the zigzag order that DXF SOLID uses, with the third and
                // fourth points crossed relative to going round, so the whole rectangle is filled.
                bbs.setPoint(1, new Vector3d(max.x, min.y, 0d));
                bbs.setPoint(2, new Vector3d(min.x, max.y, 0d));
                bbs.setPoint(3, max);
                
                try
                {
                    blb.matches(bbs);
                }
                catch (DxfFileException e)
                {
                }
                
                try
                {
                    doc.addBlock(blb);
                }
                catch (DxfFileException e)
                {
                    Debug.d(e);
                }
            }
            
            // Progress
            if (ms != null)
            {
                ms.acceptRange(++pos, total);
            }
        }
        
        // Determine column widths and positions
        double maxWidth = 0;
        double minWidth = Double.MAX_VALUE;
        double skip;
        
        // The widest column sets the gap skip to half its width. The narrowest nonzero column sets
        // the label text height. With no measured widths, minWidth stays Double.MAX_VALUE.
        for (int i = 0; i < maxDim.length; i++)
        {
            if (maxDim[i] > maxWidth)
            {
                maxWidth = maxDim[i];
            }
            if (maxDim[i] > 0 && maxDim[i] < minWidth)
            {
                minWidth = maxDim[i];
            }
        }
        
        skip = maxWidth / 2;
        
        double[] posx = new double[NUMX];
        
        // Each column starts after the previous column's width plus a skip gap, and there is no
        // gap after an empty column. Example: widths 4, 0, 6 give skip 3 and positions 0, 7, 7.
        for (int i = 1; i < maxDim.length; i++)
        {
            posx[i] = posx[i - 1] + maxDim[i - 1] +
                (maxDim[i - 1] > 0 ? skip : 0d);
        }
        
        // With 16 columns the text height is minWidth / 1.5, with 256 it is minWidth / 3, so
        // minWidth 6 gives 4 or 2.
        double texth = minWidth / (NUMX == 0x10 ? 1.5 : 3);
        
        double posy = 0d;
        double miny = texth;
        // Starting at -1 makes the first shape open a new row.
        int row = -1;
        DecimalFormatter f = new DecimalFormatter(
            NUMX == 0x10 ? "%X" : "%02X");
        
        // Add numbers
        for (int i = 0; i < NUMX; i++)
        {
            // Column labels go above the first row, at height minWidth + texth, and only for
            // columns that hold a measured shape.
            if (maxDim[i] > 0)
            {
                DxfTEXT text = new DxfTEXT();
                text.setLayer(DXF_LAYER_NUMBERS);
                text.setText(f.format(i));
                text.setInsertionPoint(new Vector3d(posx[i], minWidth + texth, 0d));
                text.setHeight(texth);
                
                try
                {
                    section.matches(text);
                }
                catch (DxfFileException e)
                {
                    e.printStackTrace();
                }
            }
        }
        
        // Add shapes
        f = new DecimalFormatter(
            NUMX == 0x10 ? "%03X" : "%02X");
        // Row labels sit left of column 0, by three text heights with 16 columns or two with 256,
        // plus skip. The row formatter pads to three hex digits with 16 columns and two with 256.
        double xpos = NUMX == 0x10 ? -3 * texth - skip : -2 * texth - skip;
        
        for (Iterator it = list.iterator(); it.hasNext(); )
        {
            Integer ig = (Integer) it.next();
            int i = ig.intValue();
            int x = i % NUMX;
            double widthx = posx[x];
            int r = i / NUMX;
            
            // The codes are sorted, so rows only increase. Each new row moves down by miny plus
            // skip and gets its own label. Rows with no codes leave no space. Example: miny 5 and
            // skip 3 move posy from 0 to -8.
            if (r > row)
            {
                posy = posy - (miny + skip);
                row = r;
                
                // Add numbers
                DxfTEXT text = new DxfTEXT();
                text.setLayer(DXF_LAYER_NUMBERS);
                text.setText(f.format(r));
                text.setInsertionPoint(new Vector3d(xpos, posy, 0d));
                text.setHeight(texth);
                
                try
                {
                    section.matches(text);
                }
                catch (DxfFileException e)
                {
                    e.printStackTrace();
                }
            }
            
            // All three inserts share this point, so the advance line and the box line up with the
            // shape.
            Vector3d insertPos = new Vector3d(widthx, posy, 0d);
            
            // HADVANCE
            DxfINSERT insert = new DxfINSERT();
            insert.setLayer(DXF_LAYER_HADVANCE);
            insert.setBlockName("HADV_" + ig);
            insert.setInsertPos(insertPos);
            
            try
            {
                section.matches(insert);
            }
            catch (DxfFileException e)
            {
                e.printStackTrace();
            }
            
            // BOUNDING BOX
            if (doc.findBlock("BBOX_" + ig) != null)
            {
                insert = new DxfINSERT();
                insert.setLayer(DXF_LAYER_BOUNDINGBOXES);
                insert.setBlockName("BBOX_" + ig);
                insert.setInsertPos(insertPos);
                
                try
                {
                    section.matches(insert);
                }
                catch (DxfFileException e)
                {
                    e.printStackTrace();
                }
            }
            
            // SHAPE
            insert = new DxfINSERT();
            insert.setLayer(DXF_LAYER_SHAPES);
            insert.setBlockName("SHAPE_" + ig);
            insert.setInsertPos(insertPos);
            
            try
            {
                section.matches(insert);
            }
            catch (DxfFileException e)
            {
                e.printStackTrace();
            }
            
            Size2D size = (Size2D) dimensions.get(ig);
            
            // miny starts at texth and only grows, so it holds the tallest shape seen so far and
            // sets the drop to the next row.
            if (size != null && size.height > miny)
            {
                miny = size.height;
            }
            
            if (ms != null)
            {
                ms.acceptRange(++pos, total);
            }
        }
        
        if (ms != null)
        {
            ms.accept(1d);
        }
        
        return doc;
    }


    /**
     * Counts Unicode keys, so shapes that share a Unicode value count once.
     */
    public final int getShapeCount()
    {
        return shapesByUnicode.size();
    }
}
