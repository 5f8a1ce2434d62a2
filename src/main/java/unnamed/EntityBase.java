package unnamed;

import de.torrino.dxf.file.DxfLAYER;

/**
 * Common state of the entities of a drawing model: layer, colour, line type and the user data
 * (usually the DXF object the entity was made from), and the rules by which layer and colour are
 * inherited from the enclosing block reference.
 */
public abstract class EntityBase implements Entity {
    /**
     * The style bounds and hit tests are collected with: all layers, one colour.
     */
    protected static final EntityStyle DEFAULT_STYLE = BasicStyle.BLACK_SHOW_ALL;

    private DxfLAYER layer;
    private DxfColor color;
    /** The line style of this entity; null inherits. */
    protected LineStyle linetype;
    private Object userData;
    /** The entity this one was derived from, if any. */
    private Entity origin;

    public void setLayer(DxfLAYER newLayer) {
        this.layer = newLayer;
    }

    public DxfLAYER getLayer() {
        return layer;
    }

    /**
     * The layer this entity is drawn on when its parent is drawn on the given layer: entities
     * without a layer and entities on layer "0" take the parent's layer.
     */
    public DxfLAYER mapLayer(DxfLAYER forLayer) {
        return DxfLAYER.selectLayer(layer, forLayer);
    }

    /**
     * Tells whether this entity is shown when drawn on the given layer with the given style.
     */
    protected boolean isVisible(final Visibility vis, final EntityStyle style, final DxfLAYER layer) {
        return style.accepts(mapLayer(layer));
    }

    public void setColorIndex(DxfColor colorIndex) {
        this.color = colorIndex;
    }

    public DxfColor getColorIndex() {
        return color;
    }

    /**
     * The colour this entity is drawn in: a marking colour of the visibility state first, else
     * its own colour, where BYBLOCK (or none) takes the parent's colour and BYLAYER the colour of
     * the layer it is drawn on.
     */
    public DxfColor resolveColor(final Visibility vis, final DxfColor parentColor, final DxfLAYER parentLayer) {
        if (vis != null) {
            final NamedColor2 state = vis.getState();
            if (state != null && state.getColor() != null) {
                return state.getColor();
            }
        }
        return withColor(parentColor, parentLayer);
    }

    public DxfColor withColor(DxfColor parentColor, DxfLAYER parentLayer) {
        final DxfColor own = color;
        if (own == null || own instanceof ByBlockColor) {
            return parentColor;
        }
        if (own instanceof ByLayerColor) {
            final DxfLAYER l = mapLayer(parentLayer);
            return l != null ? l.getColor() : parentColor;
        }
        return own;
    }

    public void setLineType(LineStyle lineType) {
        this.linetype = lineType;
    }

    public LineStyle getLineType() {
        return linetype;
    }

    /**
     * The line style this entity is drawn with inside a parent of the given line style, on the
     * given layer: its own, resolved against layer and parent (BYLAYER, BYBLOCK), or the
     * parent's when it has none.
     */
    protected LineStyle resolveLinetype(LineStyle parentStyle, DxfLAYER layer) {
        return linetype == null ? parentStyle : linetype.resolve(layer, parentStyle);
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    /**
     * The user data of this entity, else that of the entity it was derived from.
     */
    public Object getUserData() {
        if (userData == null && origin != null) {
            return origin.getUserData();
        }
        return userData;
    }

    /**
     * Links this entity to the entity it was derived from (a copy, offset or styled variant), so
     * that it reports the same user data and takes the layer, colour and line type it has not set.
     */
    public void addChild(Entity origin) {
        if (origin != this) {
            this.origin = origin;
            if (layer == null) {
                layer = origin.getLayer();
            }
            if (color == null) {
                color = origin.getColorIndex();
            }
            if (linetype == null) {
                linetype = origin.getLineType();
            }
        }
    }

    public DxfObject2 getExtents() {
        final Object data = getUserData();
        return (data instanceof DxfObject2) ? (DxfObject2) data : null;
    }
}
