package unnamed;

/**
 * Center alignment.
 */
final class CenterAnchor implements Anchor {}
