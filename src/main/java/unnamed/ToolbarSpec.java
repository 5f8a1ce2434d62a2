/*
 * Supplies the five item groups that SpecToolBar lays out in a fixed order; a null or empty group
 * adds no items.
 */
package unnamed;

import java.util.Collection;

public interface ToolbarSpec extends PaperIcons
{
	public Collection getHeadItems();
	public Collection getFileItems();
	public Collection getViewItems();
	public Collection getEditItems();
	public Collection getTailItems();
}
