package unnamed;

/**
 * Callback for {@link ReadContext#resolveHandle(Long, HandleCallback)}
 */
public interface HandleCallback
{
	/**
	 * The handle has been resolved.
	 *
	 * @param handle the handle.
	 */
	void onResolved(Handle handle);
}
