/*
 * Reads a hand-written sample drawing through DrawingLoader and checks its version, layers,
 * blocks, entity order and entity fields with a shared set of assertions. The same bytes are read
 * as ASCII, as binary DXF converted by toBinary, and as the first entry of a ZIP archive. Other
 * tests splice extra groups into the sample text with replaceFirst, then check bounding boxes,
 * block records, attributes and long texts. The remaining tests expect cut or malformed input to
 * fail with DxfFileException, and unusual data to be skipped. Every load goes through a temporary
 * file, because the loader takes a path.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.torrino.dxf.file.DxfATTRIB;
import de.torrino.dxf.file.DxfBLOCK;
import de.torrino.dxf.file.DxfBLOCK_RECORD;
import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfHATCH;
import de.torrino.dxf.file.DxfINSERT;
import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.DxfMTEXT;
import de.torrino.dxf.file.DxfTEXT;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/**
 * Reads a small hand-written drawing through {@link DrawingLoader}, as ASCII and as binary DXF,
 * and checks that broken files end in the reader's own error.
 */
public class DxfReaderTest {

    /**
     * No font directories or substitutions are configured, and the last three arguments are null,
     * so only the file contents are exercised.
     */
    private static FontConfig config() {
        return new FontConfig(new FileLocator(), FontConfig.DEFAULT_MODE, CodePage.ANSI1252,
                Collections.EMPTY_LIST, Collections.EMPTY_MAP, null, null, null);
    }

    /**
     * The sample resource is read again on each call, and each caller gets its own array to alter.
     */
    private static byte[] sample() throws Exception {
        try (InputStream in = DxfReaderTest.class.getResourceAsStream("sample.dxf")) {
            return in.readAllBytes();
        }
    }

    /**
     * The suffix is chosen by the caller, so the same bytes can be offered as .dxf or as .zip; the
     * file is removed when the JVM exits.
     */
    private static String write(final byte[] content, final String suffix) throws Exception {
        final File f = File.createTempFile("dxfreader", suffix);
        f.deleteOnExit();
        final OutputStream out = new FileOutputStream(f);
        out.write(content);
        out.close();
        return f.getPath();
    }

    /** Reads the DXF content from a temporary file, without font directories. */
    static DxfDocument load(final byte[] content) throws Exception {
        // The message sink is null here.
        return new DrawingLoader().load(write(content, ".dxf"), config(), null);
    }

    /** Writes the groups of an ASCII DXF as binary DXF, the value width taken from the code. */
    private static byte[] toBinary(final byte[] ascii) throws Exception {
        // The lines are taken in pairs, code then value; both \n and \r\n endings are accepted.
        final String[] lines = new String(ascii, StandardCharsets.ISO_8859_1).split("\r?\n");
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // This sentinel, ended by 0x1a and a zero byte, marks the content as binary DXF rather
        // than ASCII.
        out.write("AutoCAD Binary DXF\r\n".getBytes(StandardCharsets.ISO_8859_1));
        out.write(0x1a);
        out.write(0);
        // If the line count is odd, the last unpaired line is dropped.
        for (int i = 0; i + 1 < lines.length; i += 2) {
            final int code = Integer.parseInt(lines[i].trim());
            final String value = lines[i + 1];
            if (code == 999) continue; // binary files start with group 0
            // The group code is written as two bytes, low byte first.
            out.write(code & 0xff);
            out.write((code >> 8) & 0xff);
            // Coordinates and other real values become 8-byte IEEE doubles, low byte first; for
            // example, group 40 with value 10.0 writes the bits of 10.0.
            if ((code >= 10 && code <= 59) || (code >= 210 && code <= 239)) {
                final long bits = Double.doubleToLongBits(Double.parseDouble(value));
                for (int k = 0; k < 8; k++) out.write((int) (bits >> (8 * k)) & 0xff);
            } else if ((code >= 60 && code <= 79) || (code >= 170 && code <= 179)) {
                final int v = Integer.parseInt(value.trim());
                out.write(v & 0xff);
                out.write((v >> 8) & 0xff);
            } else if (code >= 90 && code <= 99) {
                final int v = Integer.parseInt(value.trim());
                for (int k = 0; k < 4; k++) out.write((v >> (8 * k)) & 0xff);
            } else {
                out.write(value.getBytes(StandardCharsets.ISO_8859_1));
                out.write(0);
            }
        }
        return out.toByteArray();
    }

    private static List typeNames(final Iterable entities) {
        final List names = new ArrayList();
        for (final Iterator it = entities.iterator(); it.hasNext(); ) {
            names.add(((DxfEntity) it.next()).getDxfName());
        }
        return names;
    }

    /**
     * These checks are shared by the ASCII, binary and ZIP tests, so all three formats must yield
     * the same document.
     */
    private static void checkSample(final DxfDocument doc) {
        assertEquals(DxfVersion.R2000, doc.getVersion());

        final DxfLAYER walls = doc.findLayer("WALLS");
        assertNotNull(walls);
        assertEquals(1, walls.getColorIndex());
        assertTrue(walls.isVisible());
        final DxfLAYER texts = doc.findLayer("TEXTS");
        assertNotNull(texts);
        assertFalse("a negative color switches the layer off", texts.isVisible());
        assertEquals("WALLS", doc.getCurrentLayer().getName());

        final DxfBLOCK door = doc.findBlock("DOOR");
        assertNotNull(door);
        // The block keeps its entities in file order.
        assertEquals(java.util.Arrays.asList(new Object[] {"LINE", "ARC"}), typeNames(door.getEntities().entities()));

        // the WIPEOUT between TEXT and MTEXT is unknown: it is skipped and reading goes on
        final EntityGroup entities = doc.getEntitiesSection().getEntities();
        assertEquals(java.util.Arrays.asList(new Object[] {
                "LINE", "CIRCLE", "ARC", "TEXT", "MTEXT", "LWPOLYLINE", "INSERT", "HATCH"}),
                typeNames(entities.entities()));
        // entityAt(0) is the LINE, the first entity in the section.
        assertEquals("WALLS", entities.entityAt(0).getLayerName());

        // The entities are copied into a list for index access; indices 3, 4, 6 and 7 are the
        // TEXT, MTEXT, INSERT and HATCH of the order checked above.
        final List all = new ArrayList(entities.entities());
        final DxfTEXT text = (DxfTEXT) all.get(3);
        assertEquals("Hello", text.getText());
        assertEquals(0.5, text.getHeight(), 0.0);
        // The file gives the rotation as 30 degrees; the entity returns it in radians.
        assertEquals(Math.toRadians(30.0), text.getRotation(), 1e-12);
        assertEquals(2.0, text.getInsertionPoint().y, 0.0);
        assertEquals("First part, second part", ((DxfMTEXT) all.get(4)).getText());
        // The INSERT's block name resolves to the same DOOR block found above.
        assertEquals(door, doc.findBlock(((DxfINSERT) all.get(6)).getBlockName()));
        final DxfHATCH hatch = (DxfHATCH) all.get(7);
        assertTrue(hatch.isSolidFill());
        assertNotNull(hatch.getOutline());
        // A solid hatch has an outline whose width must come to 2.0, since doubling it gives 4.0.
        assertEquals(4.0, hatch.getOutline().getBounds2D().getWidth() * 2.0, 1e-9);
    }

    @Test
    public void readsAsciiDrawing() throws Exception {
        checkSample(load(sample()));
    }

    @Test
    public void readsBinaryDrawing() throws Exception {
        // The binary conversion of the same sample has to pass the same checks.
        checkSample(load(toBinary(sample())));
    }

    /**
     * No entry name ends in .dxf, so the sample must be taken from the first entry, plan.txt, and
     * not from notes.txt.
     */
    @Test
    public void zipWithoutADxfNamedEntryIsReadFromItsFirstEntry() throws Exception {
        final ByteArrayOutputStream zip = new ByteArrayOutputStream();
        final ZipOutputStream out = new ZipOutputStream(zip);
        out.putNextEntry(new ZipEntry("plan.txt"));
        out.write(sample());
        out.putNextEntry(new ZipEntry("notes.txt"));
        out.write("notes".getBytes(StandardCharsets.ISO_8859_1));
        out.close();
        checkSample(new DrawingLoader().load(write(zip.toByteArray(), ".zip"), config(), null));
    }

    @Test
    public void blockReferencesAreReadWhateverTheInsertionUnits() throws Exception {
        // insertion units 4 (millimetres) share their bit with the record's {BLKREFS read state
        final String table = "  0\nTABLE\n  2\nBLOCK_RECORD\n  0\nBLOCK_RECORD\n  5\n40\n  2\nDOOR\n 70\n4\n"
                + "102\n{BLKREFS\n331\n36\n102\n}\n  0\nENDTAB\n";
        // The BLOCK_RECORD table is placed right after the first ENDTAB of the sample; group 70
        // carries the units value 4, and the {BLKREFS group holds one 331 handle.
        final String s = new String(sample(), StandardCharsets.ISO_8859_1).replaceFirst(
                "  0\nENDTAB\n", "  0\nENDTAB\n" + table);
        final DxfBLOCK_RECORD record = load(s.getBytes(StandardCharsets.ISO_8859_1)).getBlockRecord("DOOR");
        assertNotNull(record);
        final List refs = DxfBLOCK_RECORD.getBlockRefs(record);
        assertNotNull(refs);
        // The single 331 handle gives a single reference.
        assertEquals(1, refs.size());
    }

    @Test
    public void blockRecordShowsExplodabilityFrom280AndScalabilityFrom281() throws Exception {
        // Group 280 = 0 and group 281 = 1 are the values expected below.
        final String table = "  0\nTABLE\n  2\nBLOCK_RECORD\n  0\nBLOCK_RECORD\n  5\n40\n  2\nDOOR\n"
                + "280\n0\n281\n1\n  0\nENDTAB\n";
        final String s = new String(sample(), StandardCharsets.ISO_8859_1).replaceFirst(
                "  0\nENDTAB\n", "  0\nENDTAB\n" + table);
        final DxfDocument doc = load(s.getBytes(StandardCharsets.ISO_8859_1));
        final List info = new ArrayList();
        // addInfo fills the list with DxfGroup entries, which are then keyed by their names.
        doc.getBlockRecord("DOOR").addInfo(doc, info);
        final java.util.Map values = new java.util.HashMap();
        for (final Iterator it = info.iterator(); it.hasNext(); ) {
            final DxfGroup group = (DxfGroup) it.next();
            values.put(group.getName(), group.getData());
        }
        // The keys are the localized labels from ResourceManager, so they are looked up rather
        // than written out.
        assertEquals(0, values.get(ResourceManager.getString("infBLOCK_RECORDexplodability")));
        assertEquals(1, values.get(ResourceManager.getString("infBLOCK_RECORDscalability")));
    }

    /** Reads the sample with the given entities added at the end and returns its entities. */
    private static List withEntities(final String groups) throws Exception {
        // The new groups are placed before the last ENDSEC, so they follow the sample's eight
        // entities; subList(8, ...) below keeps only the added ones.
        final String s = new String(sample(), StandardCharsets.ISO_8859_1).replaceFirst(
                "  0\nENDSEC\n  0\nEOF", groups + "  0\nENDSEC\n  0\nEOF");
        final DxfDocument doc = load(s.getBytes(StandardCharsets.ISO_8859_1));
        final List bounds = new ArrayList();
        final List all = new ArrayList(doc.getEntitiesSection().getEntities().entities());
        for (final Iterator it = all.subList(8, all.size()).iterator(); it.hasNext(); ) {
            bounds.add(((DxfEntity) it.next()).getBoundingBox(doc));
        }
        return bounds;
    }

    @Test
    public void arcsAcrossZeroDegreesAreBoundedByTheirCounterclockwisePart() throws Exception {
        // ARC: centre (100,0), radius 10, from 350 to 10 degrees. ELLIPSE: major axis (10,0),
        // ratio 0.5, parameters 5.5 to 0.5 rad, wrapping through 0.
        final List bounds = withEntities("  0\nARC\n  8\n0\n 10\n100.0\n 20\n0.0\n 30\n0.0\n 40\n10.0\n 50\n350.0\n 51\n10.0\n"
                + "  0\nELLIPSE\n  8\n0\n 10\n100.0\n 20\n0.0\n 30\n0.0\n 11\n10.0\n 21\n0.0\n 31\n0.0\n 40\n0.5\n 41\n5.5\n 42\n0.5\n");
        final BoundingBox arc = (BoundingBox) bounds.get(0);
        // The arc passes angle 0, so its maximum x is 100 + 10 = 110; its ends at 350 and 10
        // degrees give a minimum x of 100 + 10*cos 10° ≈ 109.85.
        assertEquals("arc from 350 to 10 degrees stays right of its center", 110.0, arc.getMax().x, 1e-9);
        assertTrue("arc from 350 to 10 degrees stays right of its center", arc.getMin().x > 109.0);
        final BoundingBox ellipse = (BoundingBox) bounds.get(1);
        // The ellipse's end parameters give x values of 100 + 10*cos 0.5 ≈ 108.8 and 100 + 10*cos
        // 5.5 ≈ 107.1, both above 105.
        assertTrue("elliptic arc across parameter 0 stays right of its center", ellipse.getMin().x > 105.0);
    }

    @Test
    public void dimensionWithElevationAndNoInsertPointIsBounded() throws Exception {
        // The DIMENSION names block DOOR and has points at z = 3 but no group 12 insertion point.
        final List bounds = withEntities("  0\nDIMENSION\n  8\n0\n  2\nDOOR\n 10\n0.0\n 20\n0.0\n 30\n3.0\n"
                + " 11\n0.5\n 21\n0.5\n 31\n3.0\n 70\n0\n");
        final BoundingBox dim = (BoundingBox) bounds.get(0);
        assertEquals("the block is raised to the elevation", 3.0, dim.getMin().z, 1e-9);
        assertEquals(1.0, dim.getMax().x, 1e-9);
    }

    @Test
    public void insertArrayRunsItsColumnsAlongX() throws Exception {
        // Group 70 = 3 columns, group 71 = 1 row, and group 44 = 5 column spacing, so copies sit
        // at x = 0, 5 and 10.
        final List bounds = withEntities("  0\nINSERT\n  8\n0\n  2\nDOOR\n 10\n0.0\n 20\n0.0\n 30\n0.0\n"
                + " 70\n3\n 71\n1\n 44\n5.0\n");
        final BoundingBox insert = (BoundingBox) bounds.get(0);
        // The last copy starts at x = 10, and DOOR reaches 1 unit further, giving 11.
        assertEquals("three columns 5 apart", 11.0, insert.getMax().x, 1e-9);
        assertEquals(1.0, insert.getMax().y, 1e-9);
    }

    @Test
    public void multilineAttributeKeepsItsColour() throws Exception {
        // a red ATTRIB, green in true colour, whose ACAD_MLATT xrecord makes it an MTEXT
        final String insert = "  0\nINSERT\n  5\n40\n  8\n0\n 66\n1\n  2\nDOOR\n 10\n0.0\n 20\n0.0\n 30\n0.0\n"
                + "  0\nATTRIB\n  5\n41\n  8\n0\n 62\n1\n420\n65280\n102\n{ACAD_XDICTIONARY\n360\n50\n102\n}\n"
                + " 10\n0.0\n 20\n0.0\n 30\n0.0\n 40\n0.5\n  1\nA\n  2\nTAG\n 70\n0\n  0\nSEQEND\n  5\n42\n  8\n0\n";
        // The ATTRIB's {ACAD_XDICTIONARY group points to dictionary 50, whose ACAD_MLATT entry
        // points to the XRECORD 51 that holds the embedded text.
        final String objects = "  0\nSECTION\n  2\nOBJECTS\n  0\nDICTIONARY\n  5\n50\n  3\nACAD_MLATT\n360\n51\n"
                + "  0\nXRECORD\n  5\n51\n  1\nEmbedded Object\n 10\n0.0\n 20\n0.0\n 30\n0.0\n 40\n0.5\n  1\nB\n  0\nENDSEC\n";
        // The INSERT is added at the end of ENTITIES, and the OBJECTS section is added after that
        // section, before EOF.
        final String s = new String(sample(), StandardCharsets.ISO_8859_1).replaceFirst(
                "  0\nENDSEC\n  0\nEOF", insert + "  0\nENDSEC\n" + objects + "  0\nEOF");
        final DxfDocument doc = load(s.getBytes(StandardCharsets.ISO_8859_1));
        // Index 8 is the first entity after the sample's eight, which is the added INSERT.
        final DxfINSERT ref = (DxfINSERT) new ArrayList(doc.getEntitiesSection().getEntities().entities()).get(8);
        final DxfATTRIB attrib = (DxfATTRIB) ref.getAttributes().entityAt(0);
        final DxfMTEXT text = (DxfMTEXT) attrib.loadFont(doc, null).style;
        assertEquals(1, text.getColorIndex());
        // Group 420 holds 65280, which is 0x00ff00.
        assertEquals(0x00ff00, text.getTrueColor());
    }

    @Test
    public void tinyFileIsReadFromItsFirstByte() throws Exception {
        // shorter than the binary signature: the signature checks must give back the bytes they read
        final DxfDocument doc = load("  0\nEOF\n".getBytes(StandardCharsets.ISO_8859_1));
        // "0 / EOF" alone gives an empty entity list rather than an error.
        assertTrue(doc.getEntitiesSection().getEntities().entities().isEmpty());
    }

    @Test
    public void textLongerThanTwoReadBuffersKeepsItsCharacters() throws Exception {
        final StringBuilder b = new StringBuilder();
        // The loop appends the digits 0 to 9 over and over until the text reaches at least 140000
        // characters.
        for (int i = 0; b.length() < 140000; i++) {
            b.append(i % 10);
        }
        // The long digit string replaces the TEXT value "Hello", so it is read back at index 3.
        final String s = new String(sample(), StandardCharsets.ISO_8859_1).replaceFirst("\n  1\nHello\n", "\n  1\n" + b + "\n");
        final DxfTEXT text = (DxfTEXT) new ArrayList(load(s.getBytes(StandardCharsets.ISO_8859_1))
                .getEntitiesSection().getEntities().entities()).get(3);
        assertTrue("the long text comes back unchanged", b.toString().equals(text.getText()));
    }

    @Test
    public void truncatedFileGivesReaderError() throws Exception {
        final byte[] all = sample();
        final String s = new String(all, StandardCharsets.ISO_8859_1);
        // The text is cut just before the first "CIRCLE", so the file ends inside the ENTITIES
        // section.
        final byte[] cut = s.substring(0, s.indexOf("CIRCLE")).getBytes(StandardCharsets.ISO_8859_1);
        try {
            load(cut);
            fail("a truncated file must not read");
        } catch (final DxfFileException expected) {
            // the reader's own error
        }
        final byte[] binary = toBinary(all);
        // The binary form is cut at half its length, which can fall in the middle of a value.
        final byte[] binaryCut = new byte[binary.length / 2];
        System.arraycopy(binary, 0, binaryCut, 0, binaryCut.length);
        try {
            load(binaryCut);
            fail("a truncated binary file must not read");
        } catch (final DxfFileException expected) {
            // the reader's own error
        }
    }

    @Test
    public void malformedGroupCodeGivesReaderError() throws Exception {
        final String s = new String(sample(), StandardCharsets.ISO_8859_1);
        // "X0" is placed where a numeric group code must stand.
        final byte[] bad = s.replaceFirst("\n  2\nENTITIES\n", "\n  2\nENTITIES\nX0\nLINE\n").getBytes(StandardCharsets.ISO_8859_1);
        try {
            load(bad);
            fail("a malformed group code must not read");
        } catch (final DxfFileException expected) {
            // the reader's own error
        }
    }

    @Test
    public void viewportWithShortMviewDataDoesNotStopReading() throws Exception {
        // "ACAD" data of version 16 holding fewer entries than its layout names
        final String vp = "  0\nVIEWPORT\n  5\n2F\n  8\n0\n 10\n5.0\n 20\n5.0\n 30\n0.0\n 40\n10.0\n 41\n10.0\n"
                + " 68\n1\n 69\n2\n1001\nACAD\n1000\nMVIEW\n1002\n{\n1070\n16\n1010\n0.0\n1020\n0.0\n1030\n0.0\n1002\n}\n";
        // The VIEWPORT is placed first in ENTITIES, so HATCH still being last shows that reading
        // went on past it.
        final String s = new String(sample(), StandardCharsets.ISO_8859_1).replaceFirst(
                "\n  2\nENTITIES\n", "\n  2\nENTITIES\n" + vp);
        final List names = typeNames(load(s.getBytes(StandardCharsets.ISO_8859_1)).getEntitiesSection().getEntities().entities());
        assertEquals("VIEWPORT", names.get(0));
        assertEquals("HATCH", names.get(names.size() - 1));
    }
}
