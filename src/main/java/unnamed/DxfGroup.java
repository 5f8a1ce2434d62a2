package unnamed;

/**
 * <p>An immutable group data holder.</p>
 * 
 * <p>A group data holder consists of a name, a data value and one or
 * more group codes.</p>
 */
public final class DxfGroup implements ExtendedDataSource {

    private final String name;
    private final Object value;
    /**
     * Null when the group has no codes. getDescription then returns an empty string, and toString
     * omits the brackets.
     */
    private short[] cs;
    private final InfoContributor info;

    /**
     * Creates an instance with the given data.
     * @param name name
     * @param value value
     * @param cs group codes
     * @param info underlying value source
     * @see #create(String, Object)
     */
    public DxfGroup(String name, Object value, short[] cs, InfoContributor info) {
        this.name = name;
        this.value = value;
        this.cs = cs;
        this.info = info;
    }

    DxfGroup(String name, Object value, short[] cs) {
        this(name, value, cs, null);
    }

    /**
     * Creates a group data holder with the given key and value.
     *
     * <p>The key is resolved to the {@link #getName() name} and the {@link #getData() data}
     * member is initialized to the given value.</p>
     * @param key key of the group data
     * @param value value of the group data
     * @return the new data holder
     */
    public static DxfGroup create(final String key, Object value) {
        // No codes are attached, so the description is empty.
        return new DxfGroup(ResourceManager.getString(key), value, null);
    }

    /**
     * See {@link #create(String, Object)}.
     */
    public static DxfGroup createWithKind(final String key, Object value, final InfoContributor info) {
        // Like create without codes, but also attaches the info contributor.
        return new DxfGroup(ResourceManager.getString(key), value, null, info);
    }

    /**
     * Creates a group data holder with the given key, value, and group codes.
     *
     * <p>The key is resolved to the {@link #getName() name} and the {@link #getData() data}
     * member is initialized to the given value.</p>
     *
     * <p>The codes are converted to the {@link #getDescription description}.</p>
     * @param key key of the group data
     * @param value value of the group data
     * @param cs group codes
     * @return the new data holder
     */
    public static DxfGroup createWithCodes(final String key, Object value, final int[] cs) {
        return new DxfGroup(ResourceManager.getString(key), value, toShorts(cs));
    }

    /**
     * Converts an array of ints to an array of shorts.
     * @param a int array
     * @return short array
     */
    public static short[] toShorts(int[] a) {
        // Each int keeps only its low 16 bits, so 70000 becomes 4464. A null array throws a
        // NullPointerException.
        final short[] shorts = new short[a.length];
        // The index advances inside the assignment, so the loop body is empty.
        for (int i = 0; i < a.length; shorts[i] = (short) a[i++])
            ;
        return shorts;
    }

    /**
     * Creates a group data holder with the given key, value, and group code.
     *
     * <p>The key is resolved to the {@link #getName() name} and the {@link #getData() data}
     * member is initialized to the given value.</p>
     * @param key key of the group data
     * @param value value of the group data
     * @param c group code
     * @return the new data holder
     */
    public static DxfGroup create(final String key, Object value, int c) {
        // The single code is narrowed to a short, the same way toShorts does it.
        return new DxfGroup(ResourceManager.getString(key), value, new short[]{(short) c});
    }

    /**
     * Creates a group data holder with the given key, value, and group code.
     *
     * <p>The handle is resolved to the {@link #getInfo() info} member.</p>
     *
     * <p>See {@link #create(String, Object)} for details.</p>
     * @param key key of the group data
     * @param value handle
     * @param c group code
     * @return the new data holder
     */
    public static DxfGroup createFromStyle(final String key, Handle value, int c) {
        // A null handle yields a null info contributor instead of being dereferenced.
        return createWithKind(key, value, c, value == null ? null : value.getObject());
    }

    /**
     * Creates a group data holder with the given key, value, group code and an info. contributor.
     *
     * <p>See {@link #create(String, Object)} for details.</p>
     * @param key key of the group data
     * @param value value
     * @param c group code
     * @param info info. contributor
     * @return new data holder
     */
    public static DxfGroup createWithKind(final String key, Object value, int c, final InfoContributor info) {
        return new DxfGroup(ResourceManager.getString(key), value, new short[]{(short) c}, info);
    }

    /**
     * Creates a group data holder with the given key, double. and group code.
     *
     * <p>The key is resolved to the {@link #getName() name} and the {@link #getData() data}
     * member is initialized to the given double.</p>
     * @param key key of the group data
     * @param value value of the group data
     * @param c group code
     * @return the new data holder
     */
    public static DxfGroup createDouble(final String key, double value, int c) {
        // Boxed, so getData returns a Double.
        return create(key, new Double(value), c);
    }

    /**
     * Creates a group data holder with the given key, int. and group code.
     *
     * <p>See {@link #create(String, Object)} for details.</p>
     * @param key key of the group data
     * @param value value of the group data
     * @param c group code
     * @return the new data holder
     */
    public static DxfGroup createInt(final String key, int value, int c) {
        // Boxed, so getData returns an Integer.
        return create(key, new Integer(value), c);
    }

    /**
     * Creates a group data holder with the given key, boolean and group code.
     *
     * <p>See {@link #create(String, Object)} for details.</p>
     * @param key key of the group data
     * @param value value of the group data
     * @param c group code
     * @return the new data holder
     */
    public static DxfGroup createBoolean(final String key, boolean value, int c) {
        // The data is the localized text for true or false, not a Boolean.
        return create(key, value ? ResourceManager.getString("valTrue") : ResourceManager.getString("valFalse"), c);
    }

    /**
     * Creates a group data holder with the given key, coordinates, and group code.
     *
     * <p>See {@link #create(String, Object)} for details.</p>
     * @param key key of the group data
     * @param coords point coordinates
     * @param codeBase group code
     * @return new data holder
     */
    public static DxfGroup createPoint3(final String key, Vector3d coords, int codeBase) {
        // Codes step by 10 per axis, so base 10 gives 10, 20 and 30.
        return new DxfGroup(ResourceManager.getString(key), coords, new short[]{(short) codeBase,
            (short) (codeBase + 10), (short) (codeBase + 20)});
    }

    /**
     * Creates a group data holder with the given key, coordinates, and group code.
     *
     * <p>See {@link #create(String, Object)} for details.</p>
     * @param key key of the group data
     * @param coords point coordinates
     * @param codeBase group code
     * @return new data holder
     */
    public static DxfGroup createPoint3(final String key, Vector22 coords, int codeBase) {
        // Same three-code layout as the Vector3d variant.
        return new DxfGroup(ResourceManager.getString(key), coords, new short[]{(short) codeBase,
            (short) (codeBase + 10), (short) (codeBase + 20)});
    }

    /**
     * Creates a group data holder with the given key, coordinates, and group code.
     *
     * <p>See {@link #create(String, Object)} for details.</p>
     * @param name name of the data
     * @param coords point coordinates
     * @param codeBase group code
     * @return new data holder
     */
    public static DxfGroup createPoint2(final String name, Point2D2 coords, int codeBase) {
        // Two axes only, so base 10 gives 10 and 20.
        return new DxfGroup(ResourceManager.getString(name), coords, new short[]{(short) codeBase,
            (short) (codeBase + 10)});
    }

    /**
     * Creates a group data holder with the given key, coordinates, and group code.
     *
     * <p>See {@link #create(String, Object)} for details.</p>
     * @param name name of the data
     * @param coords point coordinates
     * @param codeBase group code
     * @return new data holder
     */
    public static DxfGroup createPoint2(final String name, Vector2 coords, int codeBase) {
        return new DxfGroup(ResourceManager.getString(name), coords, new short[]{(short) codeBase, (short) (codeBase + 10)});
    }

    /**
     * Creates a data holder by resource name with given replacement., value and group codes.
     * @param key key of the data
     * @param repl replacement values
     * @param value group data value
     * @param cs group codes
     * @return new data holder
     */
    public static DxfGroup createFormatted(final String key, Object[] repl, Object value, final int[] cs) {
        // The name is the resource text with repl substituted. The codes go through toShorts and
        // are narrowed the same way.
        return new DxfGroup(ResourceManager.format(key, repl), value, toShorts(cs));
    }

    /**
     * Creates a data holder by resource name with given replacement., value and group code.
     * @param key key of the data
     * @param repl replacement values
     * @param value group data value
     * @param c group code
     * @return new data holder
     */
    public static DxfGroup createFormatted(final String key, Object[] repl, Object value, int c) {
        return new DxfGroup(ResourceManager.format(key, repl), value, new short[]{(short) c});
    }

    /**
     * Creates a data holder by resource name with given replacement., value, group code and info contributor.
     * 
     * @param key key of the data
     * @param repl replacement values
     * @param value group data value
     * @param c group code
     * @param info info. contributor
     * @return new data holder
     */
    public static DxfGroup createFormatted(final String key, Object[] repl, Object value, int c, final InfoContributor info) {
        return new DxfGroup(ResourceManager.format(key, repl), value, new short[]{(short) c}, info);
    }

    /**
     * Creates a data holder by resource name with given replacement., double as data and group code.
     * @param key key of the data
     * @param repl replacement values
     * @param value group data value
     * @param c group code
     * @return new data holder
     */
    public static DxfGroup createFormattedDouble(final String key, Object[] repl, double value, int c) {
        // Boxed, so getData returns a Double.
        return new DxfGroup(ResourceManager.format(key, repl), new Double(value), new short[]{(short) c});
    }

    /**
     * Creates a data holder by resource name and coordinate data.
     * @param key name key
     * @param repl replacement array
     * @param value coordinate value
     * @param codeBase code base for points
     * @return new data holder
     */
    public static DxfGroup createFormattedPoint2(final String key, Object[] repl, Point2D2 value, int codeBase) {
        return new DxfGroup(ResourceManager.format(key, repl), value, new short[] {(short) codeBase, (short) (codeBase + 10)});
    }

    // the name is used as given, without resource lookup
    static DxfGroup createRaw(String name, Object value) {
        return new DxfGroup(name, value, null);
    }

    /**
     * Returns the group name.
     * @return an user-friendly text
     */
    public final String getName() {
        return name;
    }

    /**
     * Returns the data object.
     * @return user data
     */
    public final Object getData() {
        return value;
    }

    /**
     * Returns the group code description.
     * @return explains the group codes represented by this object
     */
    public final String getDescription() {
        // Codes are joined by commas without spaces, so {10, 20, 30} gives "10,20,30".
        if (cs != null) {
            final StringBuilder buf = new StringBuilder();
            for (int i = 0; i < cs.length; ++i) {
                if (i > 0)
                    buf.append(',');
                buf.append(cs[i]);
            }
            return buf.toString();
        }
        return "";
    }

    /**
     * Returns the additional information.
     * @return the info object
     */
    public final InfoContributor getInfo() {
        return info;
    }

    /**
     * Creates a string representation of this object for debugging.
     * @return an informative string 
     */
    @Override
    public final String toString() {
        // Produces text such as name[10,20]=value. A null value appends "null".
        final StringBuilder b = new StringBuilder(name);
        if (cs != null) {
            b.append('[');
            for (int i = 0; i < cs.length; ++i) {
                if (i > 0)
                    b.append(',');
                b.append(cs[i]);
            }
            b.append(']');
        }

        b.append('=').append(value);

        return b.toString();
    }

}
