package unnamed;

/**
 * Anchor at the right side.
 */
final class RightSideAnchor implements Anchor {}
