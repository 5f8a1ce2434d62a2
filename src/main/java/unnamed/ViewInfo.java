/*
 * Immutable, serializable record of a view: distance, angle, rotation, translation, and front and
 * back values. Rotation and translation are wrapped in new objects on the way in and out, so
 * callers hold objects separate from the stored ones. equals and hashCode both take all six values
 * into account.
 */
package unnamed;

import java.io.Serializable;

public final class ViewInfo implements Serializable {
    private final double distance;
    private final double angle;
    private final Rotation rotation;
    private final Translation translation;
    private final double front;
    private final double back;

    ViewInfo(final double distance, final double angle, final Rotation rotation, final Translation translation, final double front, final double back) {
        this.distance = distance;
        this.angle = angle;
        this.rotation = new Rotation(rotation);
        this.translation = new Translation(translation);
        this.front = front;
        this.back = back;
    }

    public final Translation getTranslation() {
        return new Translation(this.translation);
    }

    public final double getDistance() {
        return this.distance;
    }

    public final double getAngle() {
        return this.angle;
    }

    public final Rotation getRotation() {
        return new Rotation(this.rotation);
    }

    public final double getFront() {
        return this.front;
    }

    public final double getBack() {
        return this.back;
    }

    @Override
    public final String toString() {
        return "ViewInfo(dist=" + this.distance + ",angle=" + this.angle + ",rot=" + this.rotation + ",trans=" + this.translation + ", front=" + this.front + ", back=" + this.back + ")";
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        final ViewInfo viewInfo = (ViewInfo) o;
        // Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, unlike ==.
        if (Double.compare(viewInfo.back, this.back) != 0) {
            return false;
        }
        if (Double.compare(viewInfo.front, this.front) != 0) {
            return false;
        }
        if (Double.compare(viewInfo.angle, this.angle) != 0) {
            return false;
        }
        if (Double.compare(viewInfo.distance, this.distance) != 0) {
            return false;
        }
        // Rotation and Translation decide their own equality; the doubles are checked first.
        if (!this.rotation.equals(viewInfo.rotation)) {
            return false;
        }
        if (!this.translation.equals(viewInfo.translation)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long distanceBits = 0L;
        // Skipping the bits for a zero value makes 0.0 and -0.0 both contribute 0.
        if (this.distance != 0.0) {
            distanceBits = Double.doubleToLongBits(this.distance);
        }
        // Folds the 64 bits to 32 by XOR of the high and low halves, as Double.hashCode does.
        int hash = (int) (distanceBits ^ distanceBits >>> 32);
        long angleBits = 0L;
        if (this.angle != 0.0) {
            angleBits = Double.doubleToLongBits(this.angle);
        }
        // Mixes in the angle, rotation and translation, then the angle bits a second time,
        // multiplying by 31 at each step.
        hash = (((hash * 31 + (int) (angleBits ^ angleBits >>> 32)) * 31 + this.rotation.hashCode()) * 31 + this.translation.hashCode()) * 31 + (int) (angleBits ^ angleBits >>> 32);
        long frontBits = 0L;
        if (this.front != 0.0) {
            frontBits = Double.doubleToLongBits(this.front);
        }
        hash = hash * 31 + (int) (frontBits ^ frontBits >>> 32);
        long backBits = 0L;
        if (this.back != 0.0) {
            backBits = Double.doubleToLongBits(this.back);
        }
        return hash * 31 + (int) (backBits ^ backBits >>> 32);
    }
}
