package unnamed;

/**
 * Anchor at the bottom side.
 */
final class BottomSideAnchor implements Anchor {}
