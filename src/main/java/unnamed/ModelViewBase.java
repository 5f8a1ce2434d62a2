package unnamed;

/**
 * A viewport which displays a model and is controlled by a view.
 */
public abstract class ModelViewBase extends Controller {
    public ModelViewBase(DxfView view) {
        super(view);
    }

    public final void setEntity(Entity2 entity2) {
        super.setEntity(entity2);
    }

    /**
     * Clears first, so a null listener leaves the viewport empty instead of showing the previous
     * model.
     */
    public final void setModel(ViewListener listener, Transform4 style) {
        this.clear();
        if (listener != null) {
            this.setDrawable(new ModelSpaceView(listener, style));
        }
    }
}
