/*
 * EntityHit.draw is given a hit path whose group hit comes before its leaf hit. Two horizontal
 * polylines, at y 0 and y 50, share one group, and the top one is picked. The bounds the collector
 * gathers must then lie at y 50 alone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * The pick highlight of the 3D views draws the picked entity of a hit path, not the groups above it.
 */
public class EntityHitTest {

    @Test
    public void drawingAPathDrawsItsLastHitUnderTheOthers() {
        final Polyline bottom = new Polyline();
        bottom.addPoint(0.0, 0.0, 0.0);
        bottom.addPoint(100.0, 0.0, 0.0);
        final Polyline top = new Polyline();
        top.addPoint(0.0, 50.0, 0.0);
        top.addPoint(100.0, 50.0, 0.0);
        final EntityGroup2 root = new EntityGroup2();
        root.add(bottom);
        root.add(top);
        final EntityHit picked = new EntityHit(top);
        final EntityHit group = new EntityHit(root, Collections.singletonList(picked));

        final BoundsCollector drawn = new BoundsCollector();
        EntityHit.draw(Arrays.asList(group, picked), BasicStyle.BLACK_SHOW_ALL,
                new CachedDrawer(drawn, Transform4.IDENTITY), null, DxfColor.WHITE);
        // Had the group's bottom line been drawn as well, the minimum y would have dropped to 0.
        assertEquals(50.0, drawn.getPath().getMin().y, 1e-9);
        assertEquals(50.0, drawn.getPath().getMax().y, 1e-9);
    }
}
