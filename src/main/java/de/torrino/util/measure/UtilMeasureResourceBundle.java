/*
 * Gives the English names of the SI prefixes, keyed as SI_PREFIX_ followed by the prefix name,
 * from yocto up to yotta.
 */
package de.torrino.util.measure;

import java.util.ListResourceBundle;

/**
 * Resources of the measuring units: the names of the SI prefixes.
 */
public class UtilMeasureResourceBundle extends ListResourceBundle {

    /**
     * Each value equals the part of its key after SI_PREFIX_. The rows run from the smallest
     * prefix to the largest, but ListResourceBundle does not keep that order for getKeys.
     */
    private static Object[][] contents = {
        {"SI_PREFIX_",      ""},
        {"SI_PREFIX_yocto", "yocto"},
        {"SI_PREFIX_zepto", "zepto"},
        {"SI_PREFIX_atto",  "atto"},
        {"SI_PREFIX_femto", "femto"},
        {"SI_PREFIX_pico",  "pico"},
        {"SI_PREFIX_nano",  "nano"},
        {"SI_PREFIX_micro", "micro"},
        {"SI_PREFIX_milli", "milli"},
        {"SI_PREFIX_centi", "centi"},
        {"SI_PREFIX_deci",  "deci"},
        {"SI_PREFIX_deca",  "deca"},
        {"SI_PREFIX_hecto", "hecto"},
        {"SI_PREFIX_kilo",  "kilo"},
        {"SI_PREFIX_mega",  "mega"},
        {"SI_PREFIX_giga",  "giga"},
        {"SI_PREFIX_tera",  "tera"},
        {"SI_PREFIX_peta",  "peta"},
        {"SI_PREFIX_exa",   "exa"},
        {"SI_PREFIX_zetta", "zetta"},
        {"SI_PREFIX_yotta", "yotta"},
    };

    protected Object[][] getContents() {
        return contents;
    }
}
