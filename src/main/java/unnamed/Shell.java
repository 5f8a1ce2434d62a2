/*
 * Shell entity that refers to the next shell, its first subshell, a face, a wire and its owning
 * lump. Each reference is an entity index that is resolved now or later through binders.
 * Tessellation draws the face, then the subshell, then the wire.
 */
package unnamed;

public final class Shell extends Entity3 {
    Shell next;
    Subshell coedge;
    Face face;
    Wire wire;
    Lump lump;

    @Override
    protected final void load(final DataReader k) throws PrematureEndException {
        int n = 0;

        super.load(k);

        if (((n = k.readCount())) < 0) {
            next = null;
        } else {
            // The next shell is always routed through bind, which sets it at once when it is
            // already read and queues the binder otherwise.
            k.bind(n, new ShellFirstBinder(this));
        }
        // These indexes go straight to bind, which handles a negative index, an entity already
        // read, and one not yet read.
        k.bind(k.readCount(), new ShellSubshellBinder(this));
        k.bind(k.readCount(), new ShellFaceBinder(this));
        // Records older than wireVersion have no wire index, so no index is read and the wire
        // stays null.
        if (k.getVersion() >= wireVersion) {
            k.bind(k.readCount(), new ShellWireBinder(this));
        } else {
            this.wire = null;
        }
        if (((n = k.readCount())) < 0) {
            this.lump = null;
        } else {
            this.lump = (Lump) k.get(n);
            if (null == this.lump) {
                k.bind(n, new ShellLumpBinder(this));
            }
        }
    }

    @Override
    public final Entity3 getNext() {
        return this.next;
    }

    @Override
    public final void tessellate(final TessellationBuilder b) {
        tessellate(this.face, b);
        tessellate(this.coedge, b);
        tessellate(this.wire, b);
    }
}
