/*
 * Panel of view navigation buttons in three rows: a label, three reset buttons that call showView
 * with 'z', 'y' and 'x', and Previous and Next buttons that call redoView and undoView on the
 * drawing. It listens to the drawing's undo state to enable Previous and Next as that state
 * changes.
 */
package unnamed;

import java.awt.GridLayout;

public final class ViewButtonPanel extends LocalizedPanel implements PickableView, UndoStateListener
    {

    private final LocalizedButton nextButton;
    private final LocalizedButton previousButton;

    public ViewButtonPanel(Drawing2 drawing)
        {
        this.setLayout(new GridLayout(3, 1));
        LocalizedLabel label = new LocalizedLabel("lbViews");
        label.setFont(font);
        add(label);
        previousButton = new LocalizedButton("lbPrevious");
        nextButton = new LocalizedButton("lbNext");
        LocalizedButton zxy = new LocalizedButton("lbResetViewXY");
        LocalizedButton zxz = new LocalizedButton("lbResetViewXZ");
        LocalizedButton zyz = new LocalizedButton("lbResetViewYZ");
        LocalizedPanel hpanel = new LocalizedPanel();
        hpanel.setLayout(new GridLayout(1, 3));
        LocalizedPanel npanel = new LocalizedPanel();
        npanel.setLayout(new GridLayout(1, 2));
        add(hpanel);
        hpanel.add(zxy);
        hpanel.add(zxz);
        hpanel.add(zyz);
        add(npanel);
        npanel.add(previousButton);
        npanel.add(nextButton);
        previousButton.addActionListener(new PreviousActionListener(this, drawing));
        nextButton.addActionListener(new NextActionListener(this, drawing));
        zxy.addActionListener(new ResetXYListener(this, drawing));
        zxz.addActionListener(new ResetXZListener(this, drawing));
        zyz.addActionListener(new ResetYZListener(this, drawing));
        // Initial enabling reads canRedo for Previous and canUndo for Next; later updates come
        // from onUndoStateChanged for Previous and onRedoStateChanged for Next.
        previousButton.setEnabled(drawing.canRedo());
        nextButton.setEnabled(drawing.canUndo());
        // The panel registers only after its buttons exist, because the callbacks use them.
        drawing.addUndoStateListener(this);
        }

    public final void onRedoStateChanged(boolean enabled)
        { this.nextButton.setEnabled(enabled); }

    public final void onUndoStateChanged(boolean enabled)
        { this.previousButton.setEnabled(enabled); }
    }
