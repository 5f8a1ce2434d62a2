/*
 * Adds name resolution to bigfont mapping providers, turning an unprocessed name into a resolved
 * one.
 */
package de.torrino.dxf.fonts;

public interface BigfontMappingProvider$ExtendedBigfontMappingProvider extends BigfontMappingProvider {
    String resolveName(String unprocessed);
}
