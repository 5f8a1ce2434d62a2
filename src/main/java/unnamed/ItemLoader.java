/*
 * Runnable that, when run, has the owner create an option from the stored row, key and label, add
 * that option, and then call finish, in that order.
 */
package unnamed;

final class ItemLoader implements Runnable {

  private int row;
  private String key;
  private String label;
  private OptionSet owner;

  ItemLoader(OptionSet owner, int row, String key, String label) {
    this.owner = owner;
    this.row = row;
    this.key = key;
    this.label = label;
  }

  @SuppressWarnings("synthetic-access")
  public final void run() {
    FlagOption option = owner.createOption(row, key, label);
    owner.addOption(option);
    owner.finish();
  }
}
