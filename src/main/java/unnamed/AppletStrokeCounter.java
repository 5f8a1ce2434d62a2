/*
 * Feeds the progress of two consecutive passes to the applet's getProgressShower2 display, giving
 * each pass half of the whole; each reset call moves on to the next pass.
 */
package unnamed;

import de.torrino.dxf.applet.DxfApplet;

/**
 * Maps the progress of two consecutive passes onto the applet's progress display.
 */
public final class AppletStrokeCounter implements ValueSink
{
    private int count;
    private DxfApplet applet;


    public AppletStrokeCounter(DxfApplet applet)
    {
        this.applet = applet;
        this.count = 0;
    }


    public final void reset()
    {
        count++;
    }


    public final void accept(double value)
    {
        // With count 1 and value 0.4 the display gets 0.5 + 0.2 = 0.7, while the first pass only
        // covers 0 to 0.5.
        DxfApplet.getProgressShower2(applet).accept(((double) count) / 2 + value / 2);
    }


    public final void acceptRange(double value, double size)
    {
        // On the second pass with size 100, value 30 is shown as 130 of 200.
        DxfApplet.getProgressShower2(applet).acceptRange(value + count * size, size * 2.0);
    }


    public final void acceptLongRange(long value, long size)
    {
        DxfApplet.getProgressShower2(applet).acceptLongRange(value + count * size, 2L * size);
    }
}
