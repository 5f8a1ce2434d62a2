/*
 * Two public lists, both null until a caller assigns them.
 */
package unnamed;

import java.util.List;

public final class ListPair {

  public List first;
  public List second;
}
