package unnamed;

import de.torrino.util.debug.Debug;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.util.MissingResourceException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A status panel showing the latest message, a progress bar and
 * optionally the memory usage.
 *
 */
public final class ProgressStatusPanel extends LocalizedPanel implements MessageSink {

  /**
   * color constants used for the text and the memory display
   */
  private static final Color redColor = Color.red;
  private static final Color orangeColor = Color.orange;

  /**
   * Read from UIManager once, at class load. A look and feel installed later does not change this
   * default.
   */
  private static final Color labelForeground = UIManager.getDefaults().getColor("Label.foreground");
  private static final Color darkRedColor = new Color(128, 0, 0);

  // default no-error text color - the default color for labels (install default)
  private Color normalTextColor = labelForeground;

  // default red text error color
  private Color errorTextColor = darkRedColor;

  // background colors of the memory display when memory runs low
  Color criticalColor = redColor;
  Color warningColor = orangeColor;

  // the static component of 'this'
  final JLabel staticLabel;

  // alternative label of the card layout
  private final JLabel tempLabel;

  // the owner panel of both components
  private final JPanel cardPanel;
  private final CardLayout cardLayout;

  // Shows the memory display
  JLabel memoryLabel;

  // the progress bar itself
  final JProgressBar progressBar;

  // internal messages buffer
  private LogBuffer messageLog;

  // the beginning of a standard message (title, package, whatever)
  private final String prefix;

  // optional part of a standard message (title additions, whatever)
  private final String suffix;

  // holder for the buttons to the right in the panel
  private final Box buttonBox;

  /// the possible unit prefixes for the memory status
  private static final String unitPrefixes[] = new String[]{
          "k", "M", "G", "T", "P", "E", "Z", "Y", "X", "W", "V", "U", "T", "S", "R", "Q"
  };

  /**
   * Creates a new status panel with a memory status display.
   *
   * @param prefix the beginning of a standard message
   * @param suffix optional an suffix of a standard message, or <code>null</code> for none
   */
  public ProgressStatusPanel(String prefix, String suffix) {
    // The memory display is on by default.
    this(prefix, suffix, true);
  }

  public ProgressStatusPanel(String prefix, String suffix, boolean showMemory) {
    messageLog = new LogBuffer();

    // A null prefix becomes empty, so the standard text never shows "null". The suffix may stay
    // null, and then the parentheses are left out.
    this.prefix = prefix != null ? prefix : "";
    this.suffix = suffix;

    // Both labels share one place; STATIC is shown at the start.
    cardPanel = new JPanel(cardLayout = new CardLayout());
    cardPanel.setBorder(BorderFactory.createEtchedBorder());

    staticLabel = new JLabel();
    tempLabel = new JLabel();

    cardPanel.add(staticLabel, "STATIC");
    cardPanel.add(tempLabel, "TEMP");

    cardLayout.show(cardPanel, "STATIC");

    // The bar's range is 0 to 1000.
    progressBar = new JProgressBar(0, 1000);
    progressBar.setBorder(BorderFactory.createEtchedBorder());
    progressBar.setStringPainted(true);
    // set an invisible string once - ensure the configured panel part is drawn later
    progressBar.setString(" ");

    Box eastBox = Box.createHorizontalBox();
    // create the box with the buttons
    buttonBox = Box.createHorizontalBox();

    setLayout(new BorderLayout());
    add(BorderLayout.CENTER, cardPanel);
    add(BorderLayout.EAST, eastBox);

    eastBox.add(buttonBox);

    // add a component showing the amount of free memory
    if (showMemory) {
      // memoryLabel stays null when showMemory is false; updateMemoryDisplay checks for that.
      memoryLabel = new JLabel("");
      memoryLabel.setOpaque(true);
      // add a mouse-click GC routine
      memoryLabel.addMouseListener(new MemoryLabelClickListener(this));
      try {
        // The tooltip shows the maximum heap. If the resource key is missing, the tooltip is
        // simply left unset.
        memoryLabel.setToolTipText(ResourceManager.format("ttt.memory", formatMemory(Runtime.getRuntime().maxMemory())));
      } catch (MissingResourceException ignore) {
      }
      // add some border around
      JPanel memoryColor = new JPanel(new BorderLayout());
      memoryColor.add(memoryLabel, BorderLayout.CENTER);
      memoryColor.setBorder(BorderFactory.createEtchedBorder());
      eastBox.add(memoryColor);
      // and start a new memory label ticker thread
      new Thread(new RepaintTicker(this)).start();
    }
    // Added after the memory display, so the progress bar is the rightmost element.
    eastBox.add(progressBar);
  }

  /**
   * Internal method that logs, stores and displays a message.
   * An empty or <code>null</code> non-error message shows the standard text instead.
   *
   * @param newMessage the message itself, may be <code>null</code>
   * @param error      whether the message is an error message
   * @param notify     not used
   * @return the very same message
   */
  private String showMessage(final String newMessage, final boolean error, final boolean notify) {

    // log the message
    if (newMessage != null) {
      // Null messages are neither logged nor stored; empty messages are both logged and stored.
      if (error)
        Debug.c(newMessage);
      else
        Debug.b(newMessage);
    }

    // store the message in the history buffer
    if (newMessage != null)
      messageLog.addEntry(newMessage, error);

    // update the label foreground color
    staticLabel.setForeground(error ? errorTextColor : normalTextColor);

    // update the status line, showing the standard text if there is no message
    final String mText =
            (error || (newMessage != null && newMessage.length() != 0)) ?
                    (" " + newMessage) : (" " + prefix + (suffix != null ? ("  (" + suffix + ")") : ""));
    // use a runnable to get access to the event thread
    runOnEventThread(new StatusTextUpdater(this, mText));
    // Returns the argument as passed, not the displayed text, which carries a leading space. For
    // example, prefix "Viewer" and suffix "beta" show " Viewer  (beta)".
    return newMessage;
  }

  /**
   * Sets the text color to use for normal, non-error, messages.
   *
   * @param color the text color to use for normal, non-error, messages
   */
  public final void setNormalTextColor(Color color) {
    normalTextColor = color;
  }

  /**
   * Sets the text color to use for error messages.
   *
   * @param color the text color to use for error messages
   */
  public final void setErrorTextColor(Color color) {
    errorTextColor = color;
  }

  /**
   * Sets the background color of the memory display when memory is
   * almost exhausted.
   *
   * @param color the new critical color
   */
  public final void setCriticalColor(Color color) {
    criticalColor = color;
  }

  /**
   * Sets the background color of the memory display when memory
   * gets scarce.
   *
   * @param color the new warning color
   */
  public final void setWarningColor(Color color) {
    warningColor = color;
  }

  /***
   * Resets the message log.
   */
  public final synchronized void resetLog() {
    // Replaces the buffer, so earlier entries are dropped along with the old instance.
    messageLog = new LogBuffer();
  }

  /**
   * Prints the specified message to the contained label.
   *
   * @param aMessage the message to print
   * @return the new <code>aMessage</code>
   */
  public final String write(String aMessage) {
    return showMessage(aMessage, false, true);
  }

  /**
   * Prints the message with the specified key to the contained label.
   *
   * @param aKey the key for the message to print
   * @return the new printed message
   */
  public final String writeKey(String aKey) {
    return showMessage(ResourceManager.getString(aKey, getLocale()), false, true);
  }

  /**
   * Prints a formatted text to the message label.
   * The text will be created by {@link ResourceManager}.
   *
   * @param aPattern the pattern to use for the formatted text
   * @param parms    the parameters to this text
   * @return the new printed text
   * @see ResourceManager
   */
  public final String writeFormat(String aPattern, Object... parms) {
    return showMessage(ResourceManager.format(getLocale(), aPattern, parms), false, true);
  }

  /**
   * Prints the specified message preceded by the warning header to the
   * contained label. Additionally, the messages occurrence is shown by the
   * color of the label.
   *
   * @param aMessage the message to display
   * @return the displayed message
   * @see #writeKey(String)
   */
  public final String writePlain(String aMessage) {
    final String warningString = ResourceManager.getString("headWarning", getLocale());
    // The header is joined to the message with no separator. The error flag selects the error text
    // color.
    return showMessage(warningString + aMessage, true, true);
  }

  /**
   * Shows the message with the specified key preceded by the
   * warning header. Additionally,
   * the messages occurrence is shown by the color of the label.
   *
   * @param aKey the key of the message to display
   * @return a copy of the above displayed  message
   * @see #writePlain(String)
   */
  public final String writeKeyWarning(String aKey) {
    return writePlain(ResourceManager.getString(aKey, getLocale()));
  }

  /**
   * Prints a formatted text preceded by the warning header to the message label.
   * The text will be created by {@link ResourceManager}. Additionally,
   * the messages occurrence is shown by the color of the label.
   *
   * @param aPattern the pattern to use for the formatted text
   * @param parms    the parameters to this text
   * @return the new printed text
   * @see ResourceManager
   * @see #writeFormat(String, Object[])
   */
  public final String writeKeyFormat(String aPattern, Object... parms) {
    return writePlain(ResourceManager.format(getLocale(), aPattern, parms));
  }

  /**
   * Resets the progress bar. It will be set back to the empty state.
   */
  public final void reset() {
    if (progressBar != null)
      runOnEventThread(new ProgressResetter(this));
  }

  /**
   * Advances the progress. The argument is expected to lie
   * between <code>0.0</code> and <code>1.0</code>.
   *
   * @param newProgress a progress value to set the progress bar to
   */
  public final void accept(double newProgress) {
    if (progressBar != null)
      runOnEventThread(new ProgressUpdater(this, newProgress));
  }

  /**
   * Advances the progress. This is additionally to the
   * {@link #accept(double)} method and is
   * only a handy method for <code>step</code>s-based loops.
   *
   * @param step     the index of the step to set the progress bar for
   * @param maxSteps the index of the last step
   */
  public final void acceptRange(double step, double maxSteps) {
    // For example, step 3 of 12 gives 0.25. A maxSteps of 0 gives NaN or infinity in double
    // arithmetic rather than an exception.
    accept(step / maxSteps);
  }

  /**
   * Advances the progress. This is additionally to the
   * {@link #accept(double)} method.
   *
   * @param value the value to set the progress bar for
   * @param max   the maximum value the progress bar will be set for
   */
  public final void acceptLongRange(long value, long max) {
    // The cast makes this a floating-point division, so 1 of 4 gives 0.25 instead of 0.
    accept(((double) value) / max);
  }

  /**
   * Set the color of the progress bar. This may be used to indicate,
   * for example, some error conditions.
   *
   * @param color the new color for the progress bar
   */
  public final void setProgressColor(Color color) {
    runOnEventThread(new ProgressColorUpdater(this, color));
  }

  /**
   * Sends the specified <code>Runnable</code> to the event dispatching thread
   * or runs it directly, if this method is called within that thread already.
   *
   * @param aRunnable the runnable object to invoke on the event dispatching thread
   */
  private static void runOnEventThread(Runnable aRunnable) {
    // On the event thread the update runs at once. From other threads it is queued and runs later,
    // in submission order.
    if (SwingUtilities.isEventDispatchThread()) {
      aRunnable.run();
    } else {
      SwingUtilities.invokeLater(aRunnable);
    }
  }

  /**
   * Formats the specified memory value with decimal (1000-based) unit
   * prefixes, e.g. 1426376 gives "1.42M".
   * Assumes, <code>available</code> is non-negative.
   *
   * @param available the memory amount to format
   * @return a formatted string with a memory amount
   */
  private static String formatMemory(long available) {
    // Values below 1000 get no unit prefix.
    if (available < 1000)
      return Long.toString(available);

    int actPos;
    for (actPos=0; actPos<unitPrefixes.length; actPos++) {
      // modulus keeps the three digits this division drops; they become the decimals.
      long modulus = available % 1000;
      available /= 1000;
      if (available < 1000) {
        // suppress some digits as appropriate
        String result = Long.toString(available);
        if (available < 10) {
          // two decimals, none if the modulo is 0
          if (modulus > 0) {
            // Digits are truncated, not rounded. A modulus of 56 becomes ".05" through the leading
            // "0", so 1056 gives "1.05k".
            result += "." + (modulus < 100 ? "0" : "") + modulus / 10;
          }
        } else if (available < 100) {
          // one decimal, none if the modulo is 0
          if (modulus > 0) {
            // For example, 12345 gives "12.3k".
            result += "." + modulus / 100;
          }
        }
        // Values of 100 or more in the chosen unit get no decimals.
        return result + unitPrefixes[actPos];
      }
    }
    // falls through only if not all available memory can be covered by the unit prefixes
    return Long.toString(available) + unitPrefixes[unitPrefixes.length-1];
  }

  /**
   * Adds a component to the right part of this panel, followed by a small
   * spacer. Repeatedly added components are placed right of the existing ones.
   * @param comp the component to add
   * @param isLeft not used
   */
  public final void addComponent(JComponent comp, boolean isLeft) {
    buttonBox.add(comp);
    // A 4-pixel gap follows every added component, including the last one.
    buttonBox.add(Box.createHorizontalStrut(4));
  }

  /**
   * Updates the memory display of the given panel: the text shows used and
   * total memory, the background blends towards the warning color above 50%
   * and towards the critical color above 85% of the maximum memory.
   *
   * @param panel the panel to update
   */
  static void updateMemoryDisplay(ProgressStatusPanel panel) {
    if (panel.memoryLabel != null) {
      Runtime runtime = Runtime.getRuntime();
      long maxMemory = runtime.maxMemory();
      long totalMemory = runtime.totalMemory();
      long usedMemory = totalMemory - runtime.freeMemory();
      panel.memoryLabel.setText(formatMemory(usedMemory) + "/" + formatMemory(totalMemory));
      // The thresholds compare against maxMemory, while the text shows used against total memory.
      if (usedMemory >= maxMemory * 0.85F) {
        // ratio is 0 at 85% and 1 at 100%. For example, 92.5% gives 0.5, halfway between the
        // warning and critical colors.
        float ratio = ((float) usedMemory / maxMemory - 0.85F) / (1.0F - 0.85F);
        float rest = 1.0F - ratio;
        // Color(float, float, float) needs values in 0..1. Dividing by 255.01 keeps a full 255
        // channel just below 1.0.
        panel.memoryLabel.setBackground(new Color((panel.warningColor.getRed() * rest + panel.criticalColor.getRed() * ratio) / 255.01F,
                (panel.warningColor.getGreen() * rest + panel.criticalColor.getGreen() * ratio) / 255.01F,
                (panel.warningColor.getBlue() * rest + panel.criticalColor.getBlue() * ratio) / 255.01F));
        return;
      }
      if (usedMemory >= maxMemory * 0.5F) {
        // ratio is 0 at 50% and 1 at 85%. For example, 67.5% used gives 0.5, halfway between the
        // panel background and the warning color.
        float ratio = ((float) usedMemory / maxMemory - 0.5F) / (0.85F - 0.5F);
        float rest = 1.0F - ratio;
        Color background = panel.getBackground();
        panel.memoryLabel.setBackground(new Color((background.getRed() * rest + panel.warningColor.getRed() * ratio) / 255.01F,
                (background.getGreen() * rest + panel.warningColor.getGreen() * ratio) / 255.01F,
                (background.getBlue() * rest + panel.warningColor.getBlue() * ratio) / 255.01F));
        return;
      }
      // A null background lets the label fall back to its default, so usage below 50% shows no
      // tint.
      panel.memoryLabel.setBackground(null);
    }
  }
}
