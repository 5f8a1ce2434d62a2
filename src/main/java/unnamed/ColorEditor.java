package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;

/**
 * Edits a {@link ColorPreference} with a button showing the color; the button opens a color
 * chooser, and a color chosen there is set at once.
 */
final class ColorEditor extends EditorBase implements PropertyChangeListener, ActionListener {
    private final ColorPreference preference;
    private final boolean useAlpha;
    private final JButton button;

    ColorEditor(final ColorPreference preference, final Locale locale, final boolean useAlpha) {
        super(preference, locale);
        this.preference = preference;
        this.useAlpha = useAlpha;
        button = new JButton(createIcon(preference.getColor()));
        button.addActionListener(this);
        // Kept in sync with outside changes until release() is called.
        preference.addListener(this);
    }

    /**
     * Creates a 16 x 16 icon filled with a color inside a black frame; {@code null} gives an empty
     * frame.
     */
    static Icon createIcon(final Color color) {
        final BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g = image.createGraphics();
        if (color != null) {
            g.setColor(color);
            g.fillRect(0, 0, 16, 16);
        }
        g.setColor(Color.black);
        g.drawRect(0, 0, 15, 15);
        g.dispose();
        return new ImageIcon(image);
    }

    public JComponent getComponent() {
        return button;
    }

    public void actionPerformed(final ActionEvent e) {
        final Color color = JColorChooser.showDialog(button, getTitle(), preference.getColor(), useAlpha);
        // Cancel returns null and keeps the color.
        if (color != null) {
            preference.setColor(color);
        }
    }

    public void commit() {
        // A chosen color is set at once.
    }

    public void release() {
        preference.removeListener(this);
    }

    public void propertyChange(final PropertyChangeEvent evt) {
        button.setIcon(createIcon(preference.getColor()));
    }
}
