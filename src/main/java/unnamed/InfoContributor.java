package unnamed;

import java.util.Collection;

/**
 * Implemented by objects which contribute information entries about themselves.
 */
public interface InfoContributor {
	/**
	 * Adds information entries describing this object.
	 *
	 * @param document the document context
	 * @param result collection receiving the information entries
	 */
	public void addInfo(DxfDocument document, Collection result);
}
