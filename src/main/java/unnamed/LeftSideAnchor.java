package unnamed;

/**
 * Anchor at the left side.
 */
final class LeftSideAnchor implements Anchor {}
