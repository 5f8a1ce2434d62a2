/*
 * Check box that mirrors one bit of the owning OptionSet's flags: it starts selected when that bit
 * is set, and each toggle sets or clears the bit and then asks the owner to update.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class FlagCheckBox extends JCheckBox implements ItemListener {

  private final long mask;
  private OptionSet owner;

  public FlagCheckBox(OptionSet owner, String key, long mask, String toolTip) {
    super(key, true);
    this.owner = owner;
    // The item listener is added only afterwards, so this initial selection does not write back to
    // the flags.
    setSelected((owner.flags & mask) != 0L);
    this.mask = mask;
    addItemListener(this);
    if (toolTip != null)
      setToolTipText(toolTip);
  }

  @SuppressWarnings("synthetic-access")
  public final void itemStateChanged(ItemEvent event) {
    // 1 is ItemEvent.SELECTED; any other change clears the bit by ANDing with mask XOR all ones,
    // the complement, so mask 0x4 turns flags 0x5 into 0x1.
    if (event.getStateChange() == 1) {
      owner.flags |= mask;
    } else {
      owner.flags &= (mask ^ 0xFFFFFFFFFFFFFFFFL);
    }
    owner.update();
  }
}
