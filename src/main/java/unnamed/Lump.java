package unnamed;

/**
 * A connected part of a body, bounded by shells.
 */
public final class Lump extends Entity3 {
    Lump next;
    Shell shell;
    CompositeRecord body;

    public Lump() {
    }

    /**
     * A lump made for a body of old SAT versions, which references its shell directly.
     */
    public Lump(final CompositeRecord body, final Shell shell) {
        this.body = body;
        this.shell = shell;
    }

    @Override
    protected final void load(final DataReader k) throws PrematureEndException {
        super.load(k);
        k.bind(k.readCount(), new Binder() {
            public void bind(final Constant c) {
                Lump.this.next = (Lump) c;
            }
        });
        k.bind(k.readCount(), new LumpShellBinder(this));
        k.bind(k.readCount(), new LumpBodyBinder(this));
    }

    @Override
    public final Entity3 getNext() {
        return this.next;
    }

    @Override
    public final void tessellate(final TessellationBuilder b) {
        tessellate(this.shell, b);
    }
}
