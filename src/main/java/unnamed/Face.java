package unnamed;

/**
 * A bounded part of a surface: its loops cut it out of the surface. The faces of a shell form a
 * list.
 */
public final class Face extends Entity3 {
    private static final String[] SIDES = {"single", "double"};
    private static final String[] CONTAINMENTS = {"out", "in"};

    Face next;
    Loop loop;
    Shell shell;
    Subshell subshell;
    Constant surface;
    boolean reversed;
    boolean doubleSided;

    @Override
    protected final void load(final DataReader k) throws PrematureEndException {
        super.load(k);
        k.bind(k.readCount(), new Binder() {
            public void bind(final Constant c) {
                Face.this.next = (Face) c;
            }
        });
        k.bind(k.readCount(), new Binder() {
            public void bind(final Constant c) {
                Face.this.loop = (Loop) c;
            }
        });
        k.bind(k.readCount(), new Binder() {
            public void bind(final Constant c) {
                Face.this.shell = (Shell) c;
            }
        });
        k.bind(k.readCount(), new Binder() {
            public void bind(final Constant c) {
                Face.this.subshell = (Subshell) c;
            }
        });
        k.bind(k.readCount(), new Binder() {
            public void bind(final Constant c) {
                Face.this.surface = c;
            }
        });
        this.reversed = k.readChoice(DIRECTIONS) > 0;
        this.doubleSided = k.readChoice(SIDES) > 0;
        // Only double sided faces tell on which side the material is.
        if (this.doubleSided) {
            k.readChoice(CONTAINMENTS);
        }
    }

    @Override
    public final Entity3 getNext() {
        return this.next;
    }

    /**
     * The loops are drawn through the surface's geometry; a face whose surface has none gets its
     * loops as 3D polylines.
     */
    @Override
    public final void tessellate(final TessellationBuilder b) {
        if (this.surface instanceof Surface && ((Surface) this.surface).geometry != null) {
            ((Surface) this.surface).geometry.drawCurves(this.loop, b);
        } else {
            Constant.tessellateLoop(this.loop, b);
        }
    }
}
