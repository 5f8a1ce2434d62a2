package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Summary of a loaded file.
 */
public final class LoadedFile {

	/** The file name. */
	final String name;

	/** The available layers. */
	final Collection layers;

	/** The entity types. */
	final Collection entities;

    /** The statistics. */
	final LayerTotals statistics;

	/** The total line length. */
	final Double totalLength;

	/**
	 * The model source.
	 */
	final LayoutSet source;

    /**
     * Create a new loaded file object.
     * @param document The dxf document
     * @param source The model geometry
     */
    public LoadedFile(DxfDocument document, LayoutSet source) {
        super();
        name = document.getName();
        // Copies the document's log list; the copy is not kept
        final List log = ((BaseDocument) document).log;
        new ArrayList(log == null ? new ArrayList() : new ArrayList(log));

        final EntityGroup modelGroup = document.getEntitiesSection().getEntities();
        // On each group, layerSummary(false) runs before layerSummaryFor. The model group's
        // summary result is not kept.
        modelGroup.layerSummary(false);
		modelGroup.layerSummaryFor(document, false);

		final EntityGroup layers = document.getEntitiesSection().getModelSpaceEntities();
        layers.layerSummary(false);
        this.layers = layers.layerSummaryFor(document, false);

		final EntityGroup entities = document.getEntitiesSection().getPaperSpaceEntities();
        entities.layerSummary(false);
        this.entities = entities.layerSummaryFor(document, false);

        // Layer statistics are collected only with "stats.layer" set; otherwise the field is null.
        if (ViewCardPanel.statsLayer) {
            statistics = new LayerTotals();
            statistics.collect(document);
        } else
            statistics = null;

        // NEGATIVE_INFINITY marks "not measured" and becomes null below. That happens when line
        // statistics are off, there is no model layout, its bounds are invalid, or the accumulated
        // total is infinite.
        double totalLength = Double.NEGATIVE_INFINITY;
        if (ViewCardPanel.statsLineLength) {
            // --- collect line information as length of lines layer
            final Drawing modelLayout = source.modelLayout;
            if (modelLayout != null) {
                final Extent modelBounds = modelLayout.getModelBounds();
                if (modelBounds.isValid()) {
                    // The accumulator gets 1.0e-6 of the model size, so a size of 1000 gives
                    // 0.001.
                    final LengthAccumulator accumulator = new LengthAccumulator(modelBounds.getSize().length() * 1.0e-6);
                    final Drawable2 modelRoot = (Drawable2) modelLayout.getRoot();
                    // Renders the model with the identity transform, feeding the accumulator
                    // rather than a screen.
                    modelRoot.render(BasicStyle.BLACK_SHOW_ALL, new CachedDrawer(accumulator, Transform4.IDENTITY),
                                    source.layer, DxfColor.WHITE);
                    totalLength = accumulator.getTotal();
                }
            }
        }
        this.totalLength = Double.isInfinite(totalLength) ? null : new Double(totalLength);
        this.source = source;
	}

	/**
	 * Bounds of the model.
	 * @return A 3-dimensional geometry bounds description
	 */
	public final Extent getModelBounds() {
        // Unlike the constructor, which tolerates a null modelLayout, this getter needs it set;
        // getColorIndex has the same precondition.
        return source.modelLayout.getModelBounds();
    }

	/**
	 * Bounds of the paper.
	 * @return A 3-dimensional geometry bounds description
	 */
	public final Extent getPaperBounds() {
        // Needs source.paperLayout to be set.
        return source.paperLayout.getModelBounds();
    }

	/**
	 * The model's entity count.
	 * @return The entity count of the model
	 */
    public final int getColorIndex() {
        return source.modelLayout.getEntityCount();
    }
}
