package unnamed;

/**
 * Fit alignment.
 */
final class FitAnchor implements Anchor {}
