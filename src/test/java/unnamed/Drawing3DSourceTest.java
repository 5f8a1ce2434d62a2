package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import org.junit.Test;

/**
 * The drawings the 3D views and the multi-file frame get for a document (as LoadTask makes them).
 */
public class Drawing3DSourceTest {

    @Test
    public void modelSpaceHoldsTheEntitiesOfTheDocument() throws Exception {
        final File file = new File(Drawing3DSourceTest.class.getResource("two-lines.dxf").toURI());
        final DxfDocument document = new DrawingLoader().load(file.getPath(), DrawingPipelineTest.fonts(file.getParentFile()), null);
        final Drawing3DSource source = new Drawing3DSource(document, Collections.emptyList(), false, true);

        // lines (0,0)-(100,0) and (0,50)-(100,50), both in model space
        final Extent bounds = source.modelLayout.getModelBounds();
        assertTrue(bounds.isValid());
        assertEquals(0.0, bounds.getMin().x, 1e-9);
        assertEquals(0.0, bounds.getMin().y, 1e-9);
        assertEquals(100.0, bounds.getMax().x, 1e-9);
        assertEquals(50.0, bounds.getMax().y, 1e-9);
        assertEquals(2, source.modelLayout.getEntityCount());
        assertFalse(source.paperLayout.getModelBounds().isValid());

        // the root draws both lines through the 3D renderer: 2 pixels a unit, y = 0 on row 101
        final BufferedImage image = source.modelLayout.renderImage(202, 102, Color.red);
        assertTrue(drawn(image, 100) || drawn(image, 101));
        assertTrue(drawn(image, 0) || drawn(image, 1));
        assertFalse(drawn(image, 50));
    }

    @Test
    public void elevationAndExtrusionAreAppliedOnce() throws Exception {
        // a circle mirrored by extrusion (0,0,-1) and an open LWPOLYLINE at elevation 5
        final String dxf = "0\nSECTION\n2\nENTITIES\n0\nCIRCLE\n8\nA\n10\n50.0\n20\n25.0\n30\n0.0\n40\n10.0\n"
                + "210\n0.0\n220\n0.0\n230\n-1.0\n0\nLWPOLYLINE\n8\nA\n90\n2\n70\n0\n38\n5.0\n"
                + "10\n0.0\n20\n0.0\n10\n10.0\n20\n0.0\n0\nENDSEC\n0\nEOF\n";
        final DxfDocument document = DxfReaderTest.load(dxf.getBytes("ISO-8859-1"));
        final Extent bounds = new Drawing3DSource(document, Collections.emptyList(), false, true).modelLayout.getModelBounds();
        assertEquals(-60.0, bounds.getMin().x, 1e-9);
        assertEquals(10.0, bounds.getMax().x, 1e-9);
        assertEquals(5.0, bounds.getMax().z, 1e-9);
    }

    private static boolean drawn(BufferedImage image, int row) {
        return (image.getRGB(101, row) >>> 24) != 0;
    }
}
