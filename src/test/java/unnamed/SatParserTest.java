/*
 * Parses ACIS SAT text with SatParser and tessellates the resulting model into a
 * TessellationBuilder. The tests check where the tessellated vertices land, not their order, by
 * comparing coordinates rounded to three decimals. A box resource must yield six faces that
 * together use all eight corners. A hand-written single planar face in the older version-106
 * layout must yield one square face. Three damaged inputs must raise PrematureEndException: an
 * unknown record type, a record cut off mid-way, and a pointer past the last record.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class SatParserTest {

    /**
     * Reads the whole box resource as US-ASCII text; readAllBytes needs Java 9 or later.
     */
    private static String box() throws IOException {
        try (InputStream in = SatParserTest.class.getResourceAsStream("/unnamed/box.sat")) {
            return new String(in.readAllBytes(), StandardCharsets.US_ASCII);
        }
    }

    /**
     * Rounding to three decimals lets small floating-point errors still match a corner, e.g.
     * 1.9999997 gives "2.0".
     */
    private static String key(Vector3d v) {
        return Math.round(v.x * 1000) / 1000.0 + "," + Math.round(v.y * 1000) / 1000.0 + "," + Math.round(v.z * 1000) / 1000.0;
    }

    @Test
    public void boxIsTessellatedIntoSixFacesWithTheBoxCorners() throws Exception {
        // The same tolerance is passed in both tessellation tests.
        TessellationBuilder mesh = SatParser.parse(box()).toMesh(new ArcTolerance(0.01, false));

        Set boxCorners = new HashSet();
        for (int i = 0; i < 8; i++) {
            // Bits 0, 1 and 2 of i pick x from {0, 2}, y from {0, 3} and z from {0, 4}; i = 5
            // (binary 101) gives (2, 0, 4).
            boxCorners.add(key(new Vector3d((i & 1) * 2, ((i >> 1) & 1) * 3, ((i >> 2) & 1) * 4)));
        }
        Vector3d[] vertices = mesh.getVertices();
        // Each entry of triangles is one Indices per face, so a box gives six entries.
        assertEquals(6, mesh.triangles.size());
        Set seen = new HashSet();
        for (Object o : mesh.triangles) {
            Set faceCorners = new HashSet();
            for (int index : ((Indices) o).getIndices()) {
                String k = key(vertices[index]);
                assertTrue("not a box corner: " + k, boxCorners.contains(k));
                faceCorners.add(k);
            }
            // a face of the box has four corners, all in one of the six planes
            assertEquals(4, faceCorners.size());
            seen.addAll(faceCorners);
        }
        // Together the faces must use every one of the eight corners.
        assertEquals(boxCorners, seen);
    }

    @Test
    public void planeFromAnOlderVersionIsTessellated() throws Exception {
        // Version 106 has no header strings, no plane offset, sense or ranges and no curve ranges.
        String sat = "106 0 1 0\n"
                + "body $-1 $1 $-1 $-1 #\n"
                + "lump $-1 $-1 $2 $0 #\n"
                + "shell $-1 $-1 $-1 $3 $-1 $1 #\n"
                + "face $-1 $-1 $4 $2 $-1 $5 forward single #\n"
                + "loop $-1 $-1 $6 $3 #\n"
                + "plane-surface $-1 0 0 0 0 0 -1 #\n"
                + "coedge $-1 $7 $9 $-1 $10 forward $4 $-1 #\n"
                + "coedge $-1 $8 $6 $-1 $11 forward $4 $-1 #\n"
                + "coedge $-1 $9 $7 $-1 $12 forward $4 $-1 #\n"
                + "coedge $-1 $6 $8 $-1 $13 forward $4 $-1 #\n"
                + "edge $-1 $18 $19 $6 $14 forward #\n"
                + "edge $-1 $19 $20 $7 $15 forward #\n"
                + "edge $-1 $20 $21 $8 $16 forward #\n"
                + "edge $-1 $21 $18 $9 $17 forward #\n"
                + "straight-curve $-1 0 0 0 0 1 0 #\n"
                + "straight-curve $-1 0 3 0 1 0 0 #\n"
                + "straight-curve $-1 2 3 0 0 -1 0 #\n"
                + "straight-curve $-1 2 0 0 -1 0 0 #\n"
                + "vertex $-1 $10 $22 #\n"
                + "vertex $-1 $11 $23 #\n"
                + "vertex $-1 $12 $24 #\n"
                + "vertex $-1 $13 $25 #\n"
                + "point $-1 0 0 0 #\n"
                + "point $-1 0 3 0 #\n"
                + "point $-1 2 3 0 #\n"
                + "point $-1 2 0 0 #\n"
                + "End-of-ACIS-data\n";
        // Each $n in the text points to the n-th record counted from the body as $0, and $-1 is no
        // entity; the face is a 2 by 3 rectangle in the plane z = 0.
        TessellationBuilder mesh = SatParser.parse(sat).toMesh(new ArcTolerance(0.01, false));

        Set squareCorners = new HashSet();
        squareCorners.add(key(new Vector3d(0, 0, 0)));
        squareCorners.add(key(new Vector3d(0, 3, 0)));
        squareCorners.add(key(new Vector3d(2, 3, 0)));
        squareCorners.add(key(new Vector3d(2, 0, 0)));
        Vector3d[] vertices = mesh.getVertices();
        // The whole rectangle comes out as one Indices entry whose vertices are its four corners.
        assertEquals(1, mesh.triangles.size());
        Set faceCorners = new HashSet();
        for (int index : ((Indices) mesh.triangles.get(0)).getIndices()) {
            faceCorners.add(key(vertices[index]));
        }
        assertEquals(squareCorners, faceCorners);
    }

    @Test
    public void unknownTypeWhereALumpIsExpectedIsAParseError() throws Exception {
        // Replaces the lump record's type with an unknown one.
        String sat = box().replace("lump $-1 $-1 $2 $0 #", "mystery $-1 $-1 $2 $0 #");
        try {
            SatParser.parse(sat);
            fail("parsed");
        } catch (PrematureEndException expected) {
        }
    }

    @Test
    public void cutOffRecordIsAParseError() throws Exception {
        String sat = box();
        // Cuts the text 20 characters after the first coedge, so the input ends inside that
        // record.
        sat = sat.substring(0, sat.indexOf("coedge") + 20);
        try {
            SatParser.parse(sat);
            fail("parsed");
        } catch (PrematureEndException expected) {
        }
    }

    @Test
    public void referenceToAMissingEntityIsAParseError() throws Exception {
        // Points the shell's face reference at record 300, past the end of the box file's records.
        String sat = box().replace("shell $-1 $-1 $-1 $3 $-1 $1 #", "shell $-1 $-1 $-1 $300 $-1 $1 #");
        try {
            SatParser.parse(sat);
            fail("parsed");
        } catch (PrematureEndException expected) {
        }
    }
}
