/*
 * Empty interface that DxfFont extends; it declares no constants or methods.
 */
package de.torrino.dxf.fonts;

public interface DxfFontConstants {}
