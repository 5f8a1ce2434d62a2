/*
 * Orders ExtendedDataSource objects by String order of getName(), so LayerCounter summary rows
 * sort alphabetically by layer name.
 */
package unnamed;

import java.util.Comparator;

final class CountComparator implements Comparator {

  public final int compare(Object first, Object second) {
    ExtendedDataSource firstSource = (ExtendedDataSource) first;
    ExtendedDataSource secondSource = (ExtendedDataSource) second;
    return firstSource.getName().compareTo(secondSource.getName());
  }
}
