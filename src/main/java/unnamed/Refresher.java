package unnamed;

final class Refresher implements Runnable {

  private OptionSet owner;

  Refresher(OptionSet q) {
    owner = q;
  }

  @SuppressWarnings({ "synthetic-access", "unused" })
  public final void run() {
    owner.refresh();
  }
}
