package unnamed;

import de.torrino.dxf.applet.DxfApplet;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Background task that sends the applet's printable areas to the given printer job.
 */
public final class AppletPrintTask extends BackgroundWorker
{
    /*
     * private attributes
     */
    private PrinterJob printerJob;
    private DxfApplet applet;

    /**
     * Sets up a new instance.
     * @param applet the applet
     * @param job the printer job
     */
    public AppletPrintTask(DxfApplet applet, PrinterJob job)
    {
        super();
        this.applet = applet;
        this.printerJob = job;
    }

    /**
     * Executes the task.
     * @throws PrinterException if printing failed
     */
    @Override
    protected final void execute() throws PrinterException
    {
        // A PrinterException propagates out of execute for the worker to handle.
        printerJob.print(DxfApplet.getPrintableAreas(applet));
    }
}
// End of AppletPrintTask.java
