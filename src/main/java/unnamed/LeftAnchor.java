package unnamed;

/**
 * Left alignment.
 */
final class LeftAnchor implements Anchor {}
