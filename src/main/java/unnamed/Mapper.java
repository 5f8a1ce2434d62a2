package unnamed;

/**
 * Maps one object to another.
 */
public interface Mapper
{
	/**
	 * Maps an object.
	 * @param o object to map
	 * @return mapped object
	 */
	Object apply(Object o);
}
