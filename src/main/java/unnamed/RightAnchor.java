package unnamed;

/**
 * Right alignment.
 */
final class RightAnchor implements Anchor {}
