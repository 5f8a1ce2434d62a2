/*
 * Callback told when a font has loaded, which also hands out that font.
 */
package de.torrino.dxf.fonts;

public interface DxfFontLoadListener {
    void onFontLoaded();
    DxfFont getFont();
}
