package unnamed;

/**
 * An entry of the view selection: applying it makes the view show what the entry stands for.
 */
public abstract class ViewEntry implements ViewItem {
    /**
     * Makes the view show this entry.
     */
    public abstract void apply(ViewWindow view);

    public boolean isEnabled() {
        return true;
    }

    public String toString() {
        return this.getName();
    }
}
