package unnamed;

import de.torrino.dxf.fonts.DxfFont;

/**
 * The text state while an MTEXT is laid out: font, height, character shape, colour, alignment,
 * direction and character spacing. Copies are taken where a part keeps the state it started with.
 */
public final class EntityContext {
    /** The font of the text. */
    public DxfFont font;
    /** The text height. */
    public double height = 1.0;
    /** The width of the characters relative to the height. */
    public double widthFactor = 1.0;
    /** The shear of the characters (tangent of the oblique angle). */
    public double obliqueFactor;
    /** The colour of the text, null for the colour of the entity. */
    public DxfColor color;
    /** The alignment constant of the groups built for the text (0, 1 or 2). */
    public int alignment;
    /** The alignment of stacked fractions. */
    public int alignmentMode;
    /** The scale of stacked fraction texts relative to the text height. */
    public double textScale = 1.0;
    /** Whether the text runs vertically. */
    public boolean vertical;
    /** The spacing factor between characters. */
    private double spacing = 1.0;

    public EntityContext() {
    }

    /**
     * Copies a state.
     *
     * @param other the state to copy
     */
    public EntityContext(final EntityContext other) {
        this.font = other.font;
        this.height = other.height;
        this.widthFactor = other.widthFactor;
        this.obliqueFactor = other.obliqueFactor;
        this.color = other.color;
        this.alignment = other.alignment;
        this.alignmentMode = other.alignmentMode;
        this.textScale = other.textScale;
        this.vertical = other.vertical;
        this.spacing = other.spacing;
    }

    public final double getSpacing() {
        return this.spacing;
    }

    public final void setSpacing(final double spacing) {
        this.spacing = spacing;
    }
}
