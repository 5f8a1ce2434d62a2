/*
 * Runnable that hands its stored option to the owning OptionSet's apply method when run.
 */
package unnamed;

final class ResultApplier implements Runnable {

  private FlagOption entry;
  private OptionSet owner;

  ResultApplier(OptionSet owner, FlagOption entry) {
    this.owner = owner;
    this.entry = entry;
  }

  @SuppressWarnings({ "synthetic-access", "unused" })
  public final void run() {
    owner.apply(entry);
  }
}
