package unnamed;

final class ResultApplier implements Runnable {

  private FlagOption entry;
  private OptionSet owner;

  ResultApplier(OptionSet q, FlagOption z) {
    owner = q;
    entry = z;
  }

  @SuppressWarnings({ "synthetic-access", "unused" })
  public final void run() {
    owner.apply(entry);
  }
}
