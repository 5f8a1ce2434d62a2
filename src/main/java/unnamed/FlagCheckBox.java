package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class FlagCheckBox extends JCheckBox implements ItemListener {

  private final long mask;
  private OptionSet owner;

  public FlagCheckBox(OptionSet q, String key, long mask, String tt) {
    super(key, true);
    owner = q;
    setSelected((q.flags & mask) != 0L);
    this.mask = mask;
    addItemListener(this);
    if (tt != null)
      setToolTipText(tt);
  }

  @SuppressWarnings("synthetic-access")
  public final void itemStateChanged(ItemEvent event) {
    if (event.getStateChange() == 1) {
      owner.flags |= mask;
    } else {
      owner.flags &= (mask ^ 0xFFFFFFFFFFFFFFFFL);
    }
    owner.update();
  }
}
