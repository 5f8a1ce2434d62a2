package unnamed;

/**
 * Takes the messages shown in a status panel, each marked as error or normal message. Nothing
 * reads them back, so they are not kept.
 */
final class LogBuffer {
  /**
   * Takes a message; it is not kept.
   *
   * @param message the message
   * @param error   whether it is an error message
   */
  final void addEntry(final String message, final boolean error) {
  }
}
