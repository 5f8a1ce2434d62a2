package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of documents: keeps the messages written while the document is read and passes them on
 * to the message sink given by the caller, if any.
 */
public abstract class BaseDocument implements MessageSink {
    /** The messages written for this document, in order. */
    public final List log = new ArrayList();

    /** The sink the messages are passed on to, may be <code>null</code>. */
    protected final MessageSink target;

    protected BaseDocument(final MessageSink target) {
        this.target = target;
    }

    private String log(final String text) {
        if (text != null) {
            this.log.add(text);
        }
        return text;
    }

    public String write(final String text) {
        return log(this.target != null ? this.target.write(text) : text);
    }

    public String writeKey(final String key) {
        return log(this.target != null ? this.target.writeKey(key) : ResourceManager.getString(key));
    }

    public String writeFormat(final String key, final Object... args) {
        return log(this.target != null ? this.target.writeFormat(key, args) : ResourceManager.format(key, args));
    }

    public String writePlain(final String text) {
        return log(this.target != null ? this.target.writePlain(text) : text);
    }

    public String writeKeyWarning(final String key) {
        return log(this.target != null ? this.target.writeKeyWarning(key) : ResourceManager.getString(key));
    }

    public String writeKeyFormat(final String key, final Object... args) {
        return log(this.target != null ? this.target.writeKeyFormat(key, args) : ResourceManager.format(key, args));
    }

    public void reset() {
        if (this.target != null) this.target.reset();
    }

    public void accept(final double progress) {
        if (this.target != null) this.target.accept(progress);
    }

    public void acceptRange(final double step, final double maxSteps) {
        if (this.target != null) this.target.acceptRange(step, maxSteps);
    }

    public void acceptLongRange(final long value, final long max) {
        if (this.target != null) this.target.acceptLongRange(value, max);
    }

    /**
     * Writes a message that is not a resource key, like the text of an exception.
     */
    public final void report(final String message) {
        writePlain(message);
    }
}
