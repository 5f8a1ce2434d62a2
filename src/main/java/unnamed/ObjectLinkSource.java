package unnamed;

/**
 * A source of linked objects, which it forwards to registered {@link ObjectLinker}s.
 */
public interface ObjectLinkSource {
  /**
   * Registers a linker that is shown each object linked from this source.
   */
  void addListener(ObjectLinker linker);
}
