/*
 * Supplies a Unicode mapper per path and loads mappings from a map; DEFAULT is an extended
 * provider instance.
 */
package de.torrino.dxf.fonts;

import java.util.Map;

import unnamed.FontMappingProvider;

public interface BigfontMappingProvider {
    Unicode.UnicodeMapper getMapper(String path);
    void loadMappings(Map map);

    /**
     * the default bigfont mapping provider
     */
    BigfontMappingProvider$ExtendedBigfontMappingProvider DEFAULT = new FontMappingProvider();
}
