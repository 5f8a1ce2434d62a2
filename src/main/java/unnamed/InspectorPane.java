package unnamed;

import java.awt.BorderLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Panel listing the views of a drawing (from its view selector) for the user to choose one.
 */
public final class InspectorPane extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JComboBox views = new JComboBox();
	private ViewSelector selector;

	/**
	 * @param settings render settings of the views, may be null
	 * @param selector view selector to show, may be null
	 */
	public InspectorPane(RenderSettings settings, ViewSelector selector) {
		super(new BorderLayout());
		add(views, BorderLayout.NORTH);
		setDocument(selector);
	}

	/** Shows the views of another selector; null empties the list. */
	public void setDocument(ViewSelector selector) {
		this.selector = selector;
		if (selector == null) {
			views.setModel(new DefaultComboBoxModel());
			views.setEnabled(false);
		} else {
			selector.refresh();
			views.setModel(selector.getComboBoxModel());
			views.setEnabled(true);
		}
	}
}
