package unnamed;

/**
 * A tool that a view controller can be switched to.
 */
public interface ViewTool {
}
