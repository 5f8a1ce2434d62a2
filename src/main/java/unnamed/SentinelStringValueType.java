package unnamed;

/**
 * A specialization of the BaseStringValueType that is used for sentinels.
 */
final class SentinelStringValueType extends BaseStringValueType {

    public SentinelStringValueType(final String name_) {
        // Type code -1 and no value: a sentinel group carries only its code.
        super(name_, (byte) -1);
    }

    /**
     * Returns <code>false</code> as the type is a sentinel.
     * @return <code>false</code>
     */
    @Override
    public boolean hasValue() {
        return false;
    }
}
