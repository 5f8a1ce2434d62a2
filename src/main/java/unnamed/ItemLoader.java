package unnamed;

final class ItemLoader implements Runnable {

  private int row;
  private String key;
  private String label;
  private OptionSet owner;

  ItemLoader(OptionSet q, int i, String s, String s1) {
    owner = q;
    row = i;
    key = s;
    label = s1;
  }

  @SuppressWarnings("synthetic-access")
  public final void run() {
    FlagOption option = owner.createOption(row, key, label);
    owner.addOption(option);
    owner.finish();
  }
}
