package unnamed;

/**
 * A group of the 3D drawing model, or a reference to one (by name).
 */
public interface Drawable3 {
}
