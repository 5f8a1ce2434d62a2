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

    private static String box() throws IOException {
        try (InputStream in = SatParserTest.class.getResourceAsStream("/unnamed/box.sat")) {
            return new String(in.readAllBytes(), StandardCharsets.US_ASCII);
        }
    }

    private static String key(Vector3d v) {
        return Math.round(v.x * 1000) / 1000.0 + "," + Math.round(v.y * 1000) / 1000.0 + "," + Math.round(v.z * 1000) / 1000.0;
    }

    @Test
    public void boxIsTessellatedIntoSixFacesWithTheBoxCorners() throws Exception {
        TessellationBuilder mesh = SatParser.parse(box()).toMesh(new ArcTolerance(0.01, false));

        Set boxCorners = new HashSet();
        for (int i = 0; i < 8; i++) {
            boxCorners.add(key(new Vector3d((i & 1) * 2, ((i >> 1) & 1) * 3, ((i >> 2) & 1) * 4)));
        }
        Vector3d[] vertices = mesh.getVertices();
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
        assertEquals(boxCorners, seen);
    }

    @Test
    public void unknownTypeWhereALumpIsExpectedIsAParseError() throws Exception {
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
        sat = sat.substring(0, sat.indexOf("coedge") + 20);
        try {
            SatParser.parse(sat);
            fail("parsed");
        } catch (PrematureEndException expected) {
        }
    }

    @Test
    public void referenceToAMissingEntityIsAParseError() throws Exception {
        String sat = box().replace("shell $-1 $-1 $-1 $3 $-1 $1 #", "shell $-1 $-1 $-1 $300 $-1 $1 #");
        try {
            SatParser.parse(sat);
            fail("parsed");
        } catch (PrematureEndException expected) {
        }
    }
}
