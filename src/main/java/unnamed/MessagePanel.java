/*
 * Builds a panel with a title label, a read-only text area for messages, and below them a progress
 * bar beside an OK button bound to the given action. Each file being loaded gets its own Listener
 * from createListener. Its message calls prefix the file name and append a line, and its progress
 * calls map values onto the bar's 0 to 1000 range. Both kinds of update are queued with
 * invokeLater, so listeners may be called from other threads. hasMessages reports whether any line
 * was appended.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Shows the messages of loading files under a title, with a progress bar and an OK button that
 * leads on to the drawings.
 */
final class MessagePanel extends JPanel {
    private final JTextArea text = new JTextArea(12, 50);
    private final JProgressBar progress = new JProgressBar(0, 1000);
    private boolean hasMessages;

    MessagePanel(String titleKey, Action okAction) {
        super(new BorderLayout(8, 8));
        this.add(new LocalizedLabel(titleKey), BorderLayout.NORTH);
        this.text.setEditable(false);
        this.add(new JScrollPane(this.text), BorderLayout.CENTER);
        final JPanel south = new JPanel(new BorderLayout());
        south.add(this.progress, BorderLayout.CENTER);
        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new JButton(okAction));
        south.add(buttons, BorderLayout.EAST);
        this.add(south, BorderLayout.SOUTH);
    }

    /**
     * Whether any message was shown.
     */
    final boolean hasMessages() {
        return this.hasMessages;
    }

    /**
     * A listener that shows the messages and progress of loading the named file here.
     */
    final TaskListener createListener(String fileName) {
        return new Listener(fileName);
    }

    private void append(final String line) {
        // Set on the calling thread before the text update is queued, so hasMessages is true as
        // soon as append returns, even before the line is shown.
        this.hasMessages = true;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                text.append(line);
                text.append("\n");
            }
        });
    }

    private void setProgress(final double value) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Clamps to 0..1 and scales to the bar's range; for example, 0.4567 becomes 457
                // and 1.3 becomes 1000.
                progress.setValue((int) Math.round(Math.max(0.0, Math.min(1.0, value)) * 1000));
            }
        });
    }

    /**
     * Writes the messages of one file, each line headed by the file name.
     */
    private final class Listener implements TaskListener {
        private final String fileName;

        Listener(String fileName) {
            this.fileName = fileName;
        }

        private String show(String message) {
            append(this.fileName + ": " + message);
            return message;
        }

        public String write(String message) {
            return this.show(message);
        }

        public String writeKey(String key) {
            return this.show(ResourceManager.getString(key));
        }

        public String writeFormat(String key, Object... args) {
            return this.show(ResourceManager.format(getLocale(), key, args));
        }

        public String writePlain(String message) {
            // A warning is the message prefixed with the headWarning resource. The key and format
            // warning variants pass through here, so each line gets the file name, then the
            // warning prefix.
            return this.show(ResourceManager.getString("headWarning") + message);
        }

        public String writeKeyWarning(String key) {
            return this.writePlain(ResourceManager.getString(key));
        }

        public String writeKeyFormat(String key, Object... args) {
            return this.writePlain(ResourceManager.format(getLocale(), key, args));
        }

        public void reset() {
            setProgress(0.0);
        }

        public void accept(double value) {
            setProgress(value);
        }

        public void acceptRange(double step, double maxSteps) {
            // A non-positive maximum gives 0 instead of an infinite or NaN ratio; for example,
            // step 3 of 4 gives 0.75, and step 3 of 0 gives 0.
            setProgress(maxSteps > 0 ? step / maxSteps : 0.0);
        }

        public void acceptLongRange(long value, long max) {
            setProgress(max > 0 ? (double) value / max : 0.0);
        }

        public void onStart() {
            setProgress(0.0);
        }

        public void onFinish() {
            setProgress(1.0);
        }

        public void onError(Throwable t) {
            // Falls back to the throwable's toString when it has no message.
            this.show(String.valueOf(t.getMessage() != null ? t.getMessage() : t));
        }
    }
}
