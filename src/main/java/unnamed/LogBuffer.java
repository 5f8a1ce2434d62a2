package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * History of the messages shown in a status panel, each marked as error or normal message.
 */
final class LogBuffer {
  private final List messages = new ArrayList();
  private final List errors = new ArrayList();

  /**
   * Appends a message.
   *
   * @param message the message
   * @param error   whether it is an error message
   */
  final synchronized void addEntry(final String message, final boolean error) {
    messages.add(message);
    errors.add(Boolean.valueOf(error));
  }
}
