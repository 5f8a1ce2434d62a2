/*
 * Immutable map key for drawable forms, built from a fill flag, a line type and a pattern
 * transform, with its hash computed once in the constructor.
 */
package unnamed;

final class StyleKey {
        private final boolean outline;
        private final String linetype;
        private final double linetypeScale;
        private final Matrix4 linetypeTransform;
        private final int hash;

        public StyleKey(boolean fillMode, LineType t, Transform4 transform) {
                    this.outline = fillMode;
                    // Null and continuous line types collapse to one key per fill flag and ignore
                    // the transform. Any transform passed with a continuous type therefore matches
                    // the seeded entries.
                    if (t == null || t.isContinuous()) {
                            this.linetype = "CONTINUOUS";
                            this.linetypeScale = 0.0;
                            this.linetypeTransform = null;
                    } else {
                            this.linetype = t.getName();
                            this.linetypeScale = t.getPatternLength();
                            this.linetypeTransform = new Matrix4(transform);
                    }
                    int result = linetype.hashCode();
                    // A zero scale hashes as 0 instead of going through doubleToLongBits. A -0.0
                    // scale, which equals 0.0 under the != test in equals, therefore also gets the
                    // same hash.
                    long doubleHash = (linetypeScale != 0.0) ? Double.doubleToLongBits(linetypeScale) : 0;
                    result = 31 * result + (int) (doubleHash ^ (doubleHash >>> 32));
                    result = 31 * result + (linetypeTransform != null ? linetypeTransform.hashCode() : 0);
                    this.hash = result;
        }

        @Override
        public final boolean equals(Object o) {
                    if (this == o) return true;
                    if (o == null || getClass() != o.getClass()) return false;

                    StyleKey fillKey = (StyleKey) o;

                    // The fill flag is not part of the hash. Keys that differ only by fill share a
                    // bucket and are told apart here, after the cheap hash comparison.
                    if (hash != fillKey.hash) return false;
                    if (outline != fillKey.outline) return false;
                    if (!linetype.equals(fillKey.linetype)) return false;
                    if (linetypeScale != fillKey.linetypeScale) return false;
                    if (linetypeTransform != null ? !linetypeTransform.equals(fillKey.linetypeTransform) : fillKey.linetypeTransform != null)
                            return false;

                    return true;
        }

        @Override
        public final int hashCode() {
                    return hash;
        }
}
