/*
 * Subshell entity linking to other subshells and to a face and a wire by entity index. Each link
 * is set at once when its entity is already read, or later by a binder. Tessellation covers the
 * sibling, then the face, then the wire.
 */
package unnamed;

public final class Subshell extends Entity3 {

    Subshell next;

    Subshell previous;

    Subshell sibling;

    Face face;

    Wire wire;

    @Override
    protected final void load(final DataReader k) throws PrematureEndException {
        int n = 0;

        super.load(k);

        // Reference order in the record is next, previous, sibling, face, then wire when present;
        // a negative index leaves the field null.
        if (((n = k.readCount())) < 0) {
            next = null;
        } else {
            next = (Subshell) k.get(n);
            if (null == next) {
                k.bind(n, new SubshellFirstBinder(this));
            }
        }
        if (((n = k.readCount())) < 0) {
            previous = null;
        } else {
            // A deferred previous is filled by SubshellNextBinder, which writes the previous
            // field.
            previous = (Subshell) k.get(n);
            if (null == previous) {
                k.bind(n, new SubshellNextBinder(this));
            }
        }
        if (((n = k.readCount())) < 0) {
            sibling = null;
        } else {
            sibling = (Subshell) k.get(n);
            if (null == sibling) {
                k.bind(n, new SubshellSiblingBinder(this));
            }
        }
        if (((n = k.readCount())) < 0) {
            face = null;
        } else {
            face = (Face) k.get(n);
            if (null == face) {
                k.bind(n, new SubshellFaceBinder(this));
            }
        }
        // Records older than wireVersion carry no wire index; newer ones pass theirs straight to
        // bind.
        if (k.getVersion() >= wireVersion) {
            k.bind(k.readCount(), new SubshellWireBinder(this));
        } else {
            wire = null;
        }
    }

    @Override
    public final Entity3 getNext() {
        // getNext follows previous, not next.
        return this.previous;
    }

    @Override
    public final void tessellate(final TessellationBuilder b) {
        tessellate(this.sibling, b);
        tessellate(this.face, b);
        tessellate(this.wire, b);
    }

}
