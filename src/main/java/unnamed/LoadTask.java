/*
 * Background worker that loads one file through the owning panel's loader and reports to a
 * progress listener taken from the panel's message panel. It times the read and the conversion
 * into a Drawing3DSource separately, logs both durations, and enables the panel's okay action at
 * the end. The callback then reads the document, the model and the listener through the getters.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;

final class LoadTask extends BackgroundWorker {

    private final String fileName;
    
    private final FontConfig fontConfig;
    
    private DxfDocument document;
    
    private Drawing3DSource model;
    
    private final TaskListener progress;

    private ViewCardPanel owner;
    
    public LoadTask(ViewCardPanel owner, String fileName, FontConfig fontConfig,
                    Printable2 callback) {
        super(callback);
        this.owner = owner;
        this.fileName = fileName;
        this.fontConfig = fontConfig;
        this.progress = owner.messagePanel.createListener(fileName);
    }

    @Override
    protected final void execute() throws IOException, DxfFileException {
        final long startTime = System.currentTimeMillis();
        document = owner.loader.load(fileName, fontConfig, progress);

		final long endTime = System.currentTimeMillis();
		progress.onStart();
		final long readTime = endTime - startTime;
		// The duration is passed both in milliseconds and in seconds, so 1500 ms is logged as 1500
		// and 1.5.
		progress.writeFormat("msgReadDuration", Long.valueOf(readTime), Double.valueOf(readTime / 1000.0));
		progress.writeKey("msgStartingConv");
        model = new Drawing3DSource(document,
								Collections.emptyList(), 
								owner.model.isShowHidden(), 
								owner.model.isShowText());
		// Measured from endTime, so this also counts the start notice and the log lines written
		// after reading.
		final long convTime = System.currentTimeMillis() - endTime;
		progress.writeFormat("msgConvDuration", Long.valueOf(convTime), Double.valueOf(convTime / 1000.0));
		progress.onFinish();
		progress.writeKey("msgFinishedConv");

        owner.okAction.setEnabled(true);
    }

    public final Drawing3DSource getModel() {
        return model;
    }

    public final DxfDocument getDocument() {
        return document;
    }

    public final TaskListener getProgress() {
        return progress;
    }
}
