package unnamed;

/**
 * Creates the tools and actions of a {@link SelectionTool}.
 */
public interface ToolFactory {
    CursorTool createSelectTool(SelectionTool view);

    CursorTool createDragTool(SelectionTool view);

    CursorTool createPanTool(SelectionTool view);

    /** The tool of the middle mouse button. */
    CursorTool createFirstTool(SelectionTool view);

    /** The tool that picks entities. */
    CursorTool createPrimaryTool(SelectionTool view);

    RotateTool createRotateTool(SelectionTool view);

    ToolAction createFirstModeAction(SelectionTool view);

    ToolAction createSecondModeAction(SelectionTool view);

    ToolAction createThirdModeAction(SelectionTool view);

    ToolbarAction createFirstToolbarAction(SelectionTool view);

    ToolbarAction createSecondToolbarAction(SelectionTool view);

    ToolbarAction createThirdToolbarAction(SelectionTool view);
}
