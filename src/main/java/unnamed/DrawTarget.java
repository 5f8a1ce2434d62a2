package unnamed;

public interface DrawTarget {
}
