/*
 * An entity filter that reads the payload recorded for each entity. It returns MatchPrune when
 * that payload is the target and FailContinue otherwise; push and pop keep no state.
 */
package unnamed;

public final class TargetMatcher implements EntityFilter2 {
    private final EntityRecorder matcher;
    private final DxfObject2 target;

    public TargetMatcher(final EntityRecorder matcher, final DxfObject2 target) {
        this.matcher = matcher;
        this.target = target;
    }

    public final FilterResult filter(final Entity e) {
        final DxfObject2 source = this.matcher.readPayload(e);

        // Compared with ==, so an equal but distinct object does not match.
        return (source == this.target) ? FilterResult.MatchPrune : FilterResult.FailContinue;
    }

    public final void push(final Entity t) {
        // do nothing
    }

    public final void pop() {
        // do nothing
    }
}
