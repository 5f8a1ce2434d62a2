/*
 * Background fill settings whose color and name arrays become DxfColor values, each paired with
 * the shared attachment and fillColor. Entry 0 is the background color from buildStyle; addInfo
 * lists scale, fill setting, that color and each further entry as info rows.
 */
package unnamed;

import java.util.Collection;

public final class MTextBackground implements InfoContributor {

  public double boxScale;
  public Integer[] colors;
  public String[] colorNames;
  public short attachment;
  public int fillMode;
  public int fillColor;

  public MTextBackground() {
    this.fillMode = 0;
    this.boxScale = 1.0;
    this.fillColor = 255;
  }

  public final DxfColor buildStyle() {
    // Integer.MIN_VALUE marks a missing color when the array is null, empty or starts with null.
    int colorValue = Integer.MIN_VALUE;
    if (this.colors != null && this.colors.length > 0 && this.colors[0] != null) {
      colorValue = this.colors[0];
    }

    String colorName = null;
    if (this.colorNames != null && this.colorNames.length > 0) {
      colorName = this.colorNames[0];
    }

    return DxfColor.create(this.attachment, colorValue, this.fillColor, colorName);
  }

  public final String toString() {
    return this.buildStyle().toString();
  }

  public final void addInfo(DxfDocument document, Collection collection) {
    String setting;
    // Modes 0, 1 and 2 map to localized labels; any other mode is shown as its number, e.g. 7
    // becomes "7".
    switch (this.fillMode) {
      case 0:
        setting = ResourceManager.getString("valMTEXT_BG_FILL_OFF");
        break;
      case 1:
        setting = ResourceManager.getString("valMTEXT_BG_FILL_COLOR");
        break;
      case 2:
        setting = ResourceManager.getString("valMTEXT_BG_FILL_WINDOW");
        break;
      default:
        setting = Integer.toString(this.fillMode);
    }

    collection.add(DxfGroup.createDouble("infMTEXT_BGfillBoxScale", this.boxScale, 45));
    collection.add(DxfGroup.create("infMTEXT_BGfillSetting", setting, 90));
    collection.add(DxfGroup.create("infMTEXT_BGbgcolor", this.buildStyle()));
    if (this.colors != null) {
      // Starts at 1 because entry 0 is already listed as the background color; e.g. three colors
      // add rows for entries 1 and 2, with a null name where colorNames is shorter.
      for (int i = 1; i < this.colors.length; ++i) {
        DxfColor color;
        String label = ResourceManager.format("infMTEXT_BGcolor", Integer.valueOf(i));
        int colorValue = Integer.MIN_VALUE;
        if (this.colors != null && this.colors[i] != null) {
          colorValue = this.colors[i];
        }
        String colorName = null;
        if (this.colorNames != null && i < this.colorNames.length) {
          colorName = this.colorNames[i];
        }

        color = DxfColor.create(this.attachment, colorValue, this.fillColor, colorName);
        collection.add(DxfGroup.createRaw(label, color));
      }
    }

  }
}
