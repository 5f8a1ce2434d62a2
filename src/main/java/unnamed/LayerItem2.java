package unnamed;

import javax.swing.Icon;

/**
 * A node of the layer tree. Its "expanded" flag is the visibility of the layer(s) it stands for.
 */
public interface LayerItem2 {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    void toggleExpanded();

    String getLabel();

    /**
     * The icon shown before the label, or null for none.
     */
    Icon getIcon();
}
