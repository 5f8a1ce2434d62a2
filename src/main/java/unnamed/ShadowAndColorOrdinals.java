/*
 * Maps each listed ShadowMode and ColorType constant's ordinal to a fixed case number starting at
 * 1; a constant not listed keeps 0.
 */
package unnamed;

/** Ordinal lookup tables used when switching over ColorType and ShadowMode values. */
public final class ShadowAndColorOrdinals {

  public static final int[] colorTypeOrdinals;
  public static final int[] shadowModeOrdinals = new int[ShadowMode.values().length];

  static {
    try {
      // Each store sits in its own try, so a constant absent at run time leaves its slot 0 without
      // stopping the remaining assignments.
      shadowModeOrdinals[ShadowMode.CastsAndReceivesShadows.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      shadowModeOrdinals[ShadowMode.CastsShadows.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      shadowModeOrdinals[ShadowMode.ReceivesShadows.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      shadowModeOrdinals[ShadowMode.IgnoresShadows.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    // Being static final, this array must be assigned exactly once in the initializer before its
    // entries are written.
    colorTypeOrdinals = new int[ColorType.values().length];
    try {
      colorTypeOrdinals[ColorType.IndexedColor.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      colorTypeOrdinals[ColorType.TrueTypeColor.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      colorTypeOrdinals[ColorType.ColorBookColor.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      colorTypeOrdinals[ColorType.ByBlock.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      colorTypeOrdinals[ColorType.ByLayer.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }
  }
}
