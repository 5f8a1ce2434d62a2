package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import de.torrino.dxf.file.DxfMTEXT;
import de.torrino.dxf.fonts.DxfFontFinderTest;

public class MTextLayoutTest {

    private static EntityContext context() {
        final EntityContext context = new EntityContext();
        // the bundled txt font: one unit advance per character at height 1, line feed 5/3
        context.font = DxfFontFinderTest.txtFont();
        return context;
    }

    @Test
    public void paragraphWrapsAtBlankOntoNextLineAndRunsFollowEachOther() {
        final EntityContext context = context();
        final MTextBlock block = new MTextBlock(new ParagraphFormat(5.5), context, new DxfMTEXT());
        block.appendText(context, new StringBuilder("AA"));
        block.appendText(context, new StringBuilder("A BBB"));
        block.setGlyphAdvance(new Point2D2(), 1.0);

        final List parts = new ArrayList();
        block.collectInto(parts);
        assertEquals(3, parts.size());
        final EntityData first = (EntityData) parts.get(0);
        final EntityData second = (EntityData) parts.get(1);
        final EntityData wrapped = (EntityData) parts.get(2);
        assertEquals("AA", first.getText());
        assertEquals("A", second.getText());
        assertEquals("BBB", wrapped.getText());
        // the second run starts where the first ends, on the same base line
        assertEquals(first.getOrigin().x + 2.0, second.getOrigin().x, 1e-9);
        assertEquals(first.getOrigin().y, second.getOrigin().y, 1e-9);
        // the part beyond the width goes one line advance (5/3 of the height) lower, at the left
        assertEquals(first.getOrigin().y - 5.0 / 3.0, wrapped.getOrigin().y, 1e-9);
        assertEquals(first.getBounds().getMin().x, wrapped.getBounds().getMin().x, 1e-9);
    }
}
