package unnamed;

/**
 * How a region relates to a clip area. {@link #code} is -1 for nothing visible,
 * 0 for all visible and 1 when clipping is needed.
 */
public enum ClipResult {
  /** Wholly inside: draw without clipping. */
  UNCLIPPED(0),
  /** Partly inside: draw with clipping. */
  CLIPPED(1),
  /** Wholly outside: nothing to draw. */
  CLIPPED_AWAY(-1);

  public final int code;

  ClipResult(int code) {
    this.code = code;
  }
}
