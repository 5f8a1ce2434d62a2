/*
 * Runnable that calls refresh on its OptionSet each time it is run.
 */
package unnamed;

final class Refresher implements Runnable {

  private OptionSet owner;

  Refresher(OptionSet owner) {
    this.owner = owner;
  }

  @SuppressWarnings({ "synthetic-access", "unused" })
  public final void run() {
    owner.refresh();
  }
}
