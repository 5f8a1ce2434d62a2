package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;

/**
 * A style drawing everything in one colour. It shows the layers that are switched on, or all
 * layers.
 */
public class BasicStyle extends OptionsBase {
    /** Black, visible layers only. */
    public static final BasicStyle BLACK = new BasicStyle(Color.black);
    /** Black, all layers. */
    public static final BasicStyle BLACK_SHOW_ALL = new BasicStyle(Color.black, true);

    private final Color color;
    private final boolean showAll;

    public BasicStyle(Color color) {
        this(color, false);
    }

    public BasicStyle(Color color, boolean showAll) {
        this.color = color;
        this.showAll = showAll;
    }

    public Color getColor(DxfColor dxfColor, DxfLAYER layer) {
        return color;
    }

    public Visibility getMode() {
        return Visibility.DEFAULT_INSTANCE;
    }

    public boolean accepts(DxfLAYER layer) {
        return showAll || layer == null || layer.isVisible();
    }
}
