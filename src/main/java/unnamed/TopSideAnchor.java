package unnamed;

/**
 * Anchor at the top side.
 */
final class TopSideAnchor implements Anchor {}
