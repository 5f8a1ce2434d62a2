/*
 * Orders vectors by x, then y, then z using Double.compare, so two vectors are equal only when all
 * three coordinates match exactly.
 */
package unnamed;

import java.util.Comparator;

final class PointComparator implements Comparator {

    PointComparator(TessellationBuilder befriendedOwner) {
        ;
    }

    public final int compare(final Object o1, final Object o2) {
        Vector3d vx = (Vector3d) o1, v0 = (Vector3d) o2;
        // Example: (1,2,3) sorts before (1,3,0) because x ties and y decides.
        int rv = Double.compare(vx.x, v0.x);
        if (rv == 0) {
            rv = Double.compare(vx.y, v0.y);
            if (rv == 0) {
                rv = Double.compare(vx.z, v0.z);
            }
        }
        return rv;
    }

}
