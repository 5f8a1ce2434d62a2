package unnamed;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

import de.torrino.dxf.file.DxfMTEXT;

public class MTextCodesTest {

    @Test
    public void paragraphAndTabCodesGiveLinesAndTabPositions() throws Exception {
        // height 2 with the default font: 2 units per character, line feed 10/3; tab stop at 4 heights
        final String dxf = "0\nSECTION\n2\nENTITIES\n0\nMTEXT\n8\n0\n10\n10.0\n20\n20.0\n30\n0.0\n40\n2.0\n71\n1\n"
                + "1\n\\pxt4;AB\\tC\\P{\\H3;X}^IY\n0\nENDSEC\n0\nEOF\n";
        final DxfDocument doc = DxfReaderTest.load(dxf.getBytes(StandardCharsets.ISO_8859_1));
        final DxfMTEXT mtext = (DxfMTEXT) doc.getEntitiesSection().getEntities().entityAt(0);

        final EntityData[] runs = mtext.loadFont(doc, null).fonts;
        assertEquals(4, runs.length);
        final String[] texts = {"AB", "C", "X", "Y"};
        for (int i = 0; i < runs.length; i++) {
            assertEquals(texts[i], runs[i].getText());
        }
        // each paragraph starts its line at the insertion point (left edge of the first glyph),
        // the next one line feed lower; the part after the tab code stands at the stop, 4 heights on
        assertEquals(10.0, runs[0].getBounds().getMin().x, 1e-6);
        assertEquals(10.0, runs[2].getBounds().getMin().x, 1e-6);
        assertEquals(runs[0].getOrigin().y - 10.0 / 3.0, runs[2].getOrigin().y, 1e-9);
        for (int i = 0; i < runs.length; i += 2) {
            assertEquals(runs[i].getOrigin().x + 8.0, runs[i + 1].getOrigin().x, 1e-9);
            assertEquals(runs[i].getOrigin().y, runs[i + 1].getOrigin().y, 1e-9);
        }
    }
}
