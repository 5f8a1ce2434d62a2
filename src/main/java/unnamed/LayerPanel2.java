package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel showing the layers of a layer model as a tree in which layers are switched on and off,
 * with optional buttons that invert the visibility or show all layers.
 */
public final class LayerPanel2 extends JPanel {
	private static final long serialVersionUID = 1L;

	private final LayerTree tree;

	/**
	 * Panel without buttons.
	 *
	 * @param model      layers to show, may be null
	 * @param showHidden also list layers without entities
	 */
	public LayerPanel2(LayerModel model, boolean showHidden, boolean showColor, boolean showColorValue) {
		this(model, showHidden, null, null, showColor, showColorValue);
	}

	/**
	 * Panel used by the frame's side tabs.
	 */
	public LayerPanel2(LayerModel model, boolean showHidden, boolean showReinit) {
		this(model, showHidden, false, false);
	}

	/**
	 * @param invertText    label of the button inverting all layers, or null for no such button
	 * @param selectAllText label of the button showing all layers, or null for no such button
	 */
	public LayerPanel2(LayerModel model, boolean showHidden, String invertText, String selectAllText,
	                   boolean showColor, boolean showColorValue) {
		super(new BorderLayout());
		tree = new LayerTree(model, true, showHidden);
		add(new JScrollPane(tree), BorderLayout.CENTER);
		if (invertText != null || selectAllText != null) {
			final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
			if (invertText != null) {
				final JButton invert = new JButton(invertText);
				invert.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						setLayerVisibility(true, true);
					}
				});
				buttons.add(invert);
			}
			if (selectAllText != null) {
				final JButton all = new JButton(selectAllText);
				all.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						setLayerVisibility(true, false);
					}
				});
				buttons.add(all);
			}
			add(buttons, BorderLayout.SOUTH);
		}
	}

	/** Shows the layers of another model; null empties the panel. */
	public void setModel(LayerModel model) {
		tree.setLayers(model);
	}

	/**
	 * @param visible visibility given to all layers
	 * @param inverse when true every layer's visibility is inverted instead
	 */
	public void setLayerVisibility(boolean visible, boolean inverse) {
		final LayerModel model = tree.layers;
		if (model != null) {
			if (inverse) {
				model.invertVisibility();
			} else {
				model.setAllVisible(visible);
			}
			tree.repaint();
		}
	}

	/** Sets the background the layer color icons are drawn against. */
	public void setBackgroundIcon(IconFactory background) {
		tree.setLayerFilter(background);
	}
}
