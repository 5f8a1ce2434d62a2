package unnamed;

/**
 * Creates the tools and actions of a {@link ViewManipulator}.
 */
public interface ManipulatorFactory {
    CursorTool createSelectState(ViewManipulator view);

    CursorTool createZoomState(ViewManipulator view);

    CursorTool createMoveState(ViewManipulator view);

    /** The tool of the middle mouse button. */
    CursorTool createDefaultState(ViewManipulator view);

    /** The tool that picks entities. */
    CursorTool createPanState(ViewManipulator view);

    CursorTool createExtraState(ViewManipulator view);

    ToolAction createToolAction(ViewManipulator view);

    ToolAction createToolAction2(ViewManipulator view);

    ToolAction createToolAction3(ViewManipulator view);

    ToolbarAction createToolbarAction(ViewManipulator view);

    ToolbarAction createToolbarAction2(ViewManipulator view);

    ToolbarAction createToolbarAction3(ViewManipulator view);
}
