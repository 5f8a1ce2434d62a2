package unnamed;

import static de.torrino.dxf.applet.AppletTestSupport.flushEvents;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.torrino.util.debug.Debug;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The check boxes of the debug options panel and Debug's capture flags follow each other.
 */
public class DebugOptionsPanelTest {
    private long mask;

    @Before
    public void saveMask() {
        mask = Debug.getMask();
    }

    @After
    public void restoreMask() {
        Debug.setMask(mask);
    }

    @Test
    public void boxesSetFlagsAndFollowFlagChanges() throws Exception {
        // Panels of other tests stay registered with Debug: let their pending updates run first, and
        // select the boxes on the event thread so that none of them runs in between.
        flushEvents();
        Debug.setMask(0L);
        final DebugOptionsPanel panel = new DebugOptionsPanel();
        final JCheckBox[] boxes = {panel.traceBox, panel.standardBox, panel.warningBox, panel.errorBox,
            panel.fatalBox, panel.loggingBox, panel.assertionBox, panel.stdoutBox, panel.stderrBox};
        final int[] flags = {Debug.TRACE, Debug.STANDARD, Debug.WARNING, Debug.ERROR, Debug.FATAL,
            Debug.LOGGING, Debug.ASSERTION, Debug.STDOUT, Debug.STDERR};

        final AssertionError[] failure = new AssertionError[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    for (int i = 0; i < boxes.length; i++) {
                        assertFalse(boxes[i].isSelected());
                        boxes[i].setSelected(true);
                        assertTrue("flag " + flags[i], Debug.isEnabled(flags[i]));
                        for (int j = 0; j < flags.length; j++) {
                            assertEquals("flag " + flags[j] + " after box " + i, j <= i, Debug.isEnabled(flags[j]));
                        }
                    }
                } catch (AssertionError e) {
                    failure[0] = e;
                }
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        // Let the other panels' boxes follow before the flags are cleared again.
        flushEvents();
        for (int i = 0; i < flags.length; i++) {
            Debug.setFlag(flags[i], false);
            flushEvents();
            assertFalse("box " + i, boxes[i].isSelected());
            assertFalse(Debug.isEnabled(flags[i]));
        }
    }
}
