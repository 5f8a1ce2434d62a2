package unnamed;

/**
 * Answer of an entity filter: whether the entity matches, and whether its children are still to
 * be searched.
 */
public enum FilterResult {
    MatchContinue,
    MatchPrune,
    FailContinue,
    FailPrune
}
