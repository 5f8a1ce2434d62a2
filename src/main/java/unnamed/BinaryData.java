/*
 * Wraps the raw bytes of a binary group and prints them as two uppercase hexadecimal digits per
 * byte.
 */
package unnamed;

/**
 * The value of a binary group, shown as hexadecimal digits.
 */
public final class BinaryData {
    private final byte[] data;

    public BinaryData(final byte[] data) {
        this.data = data;
    }

    public final byte[] getBytes() {
        return this.data;
    }

    @Override
    public final String toString() {
        final StringBuilder b = new StringBuilder(this.data.length * 2);
        for (final byte d : this.data) {
            // Masking after the shift drops the sign extension, so byte -91 gives digits 10 and 5,
            // written "a5" and uppercased later.
            b.append(Character.forDigit((d >> 4) & 0xf, 16)).append(Character.forDigit(d & 0xf, 16));
        }
        return b.toString().toUpperCase();
    }
}
