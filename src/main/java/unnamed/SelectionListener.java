/*
 * Notified when an entry is selected and when the set of entries changes.
 */
package unnamed;

public interface SelectionListener {
	public void onSelected(ViewItem entry);

	public void onChanged();
}
