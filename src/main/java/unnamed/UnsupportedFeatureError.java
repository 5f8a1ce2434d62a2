package unnamed;

/**
 * A specific {@link Error} to be raised when some functionality is
 * not available.
 */
public final class UnsupportedFeatureError extends Error
{
}
