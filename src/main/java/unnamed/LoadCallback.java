/*
 * Completion handler for a background load. It rejects a drawing whose model and paper extents are
 * both invalid, then records the file on the owning panel. On the first load it builds the panel's
 * shared model display; on later loads it checks the new source against that display. Any
 * Throwable is reported to the task's progress listener and then to the optional error sink, so
 * nothing escapes the callback. The optional next callback runs only when these steps succeed.
 */
package unnamed;

final class LoadCallback implements Printable2 {

    private Printable2 next;

    private ErrorSink errorHandler;

    private ViewCardPanel owner;

    LoadCallback(ViewCardPanel owner, Printable2 next, ErrorSink errorHandler) {
        this.owner = owner;
        this.next = next;
        this.errorHandler = errorHandler;
    }

    public final void onComplete(BackgroundWorker worker) {
        try {
            worker.checkFailure();

            final LoadTask task = (LoadTask) worker;

            final Drawing3DSource source = task.getModel();

            // Option flags for the model display
            long flags = 860921899712767L;

            if (owner.model.isShowText()) {
                final DxfDocument document = task.getDocument();
                source.document = document;
            } else
                flags = 860921899712639L;

            if (!source.modelLayout.getModelBounds().isValid() && !source.paperLayout.getModelBounds().isValid())
                throw new DxfFileException("err!EmptyModel1", task.getDocument().getName());

            owner.entries.add(new LoadedFile(task.getDocument(), source));
            
            String fileSuffix = "";
            if (owner.modelDisplay == null) {
                owner.dataModel = new GroupedLayerModel(source);
                owner.modelDisplay = new ManipulatorViewFactory(owner.dataModel, owner.model, task.getProgress(), flags, 0L);
                owner.modelDisplay.setExtraActions(owner.layerFilter);
                owner.modelDisplay.setExtraMenus(owner.lineTypeFilter);
                owner.modelDisplay.setModel(source);
                owner.modelsPanel.showView(owner.modelDisplay);
                owner.modelsPanel.addPendingListener(owner.modelDisplay);
                owner.modelDisplay.getController().setShowPoints(owner.model.isShowPoints());
                
                final String baseName = ViewCardPanel.baseName(task.getDocument().getName()) + fileSuffix;
                ViewCardPanel.fireProperty(owner, "MultiFileModelDisplay:PROP.TITEL", null, baseName);
            } else
                owner.modelDisplay.checkModel(source);

            if (next != null) next.onComplete(worker);

            // A new model invalidates the old statistics panel
            if (owner.statisticsPanel != null) {
                owner.remove(owner.statisticsPanel);
                owner.statisticsPanel = null;
            }
        } catch (Throwable thr) {
            ((LoadTask) worker).getProgress().onError(thr);

            if (errorHandler != null) errorHandler.handleError(thr);
        }

        // Runs after success and failure alike, and switches to the models card only when messages
        // were logged and a display exists.
        if (owner.messagePanel.hasMessages() && owner.modelDisplay != null)
            owner.cards.show(owner, "models");
    }
}
