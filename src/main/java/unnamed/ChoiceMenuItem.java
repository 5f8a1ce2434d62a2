/*
 * Shows one option of a ChoicePreference as a radio button menu item, with the option's localized
 * name and description as text and tooltip. Selecting it sets the preference through
 * ChoiceMenuItemListener, and preference changes select or deselect it. setLocale rewrites the
 * text and tooltip, and the item is registered with ResourceManager as a locale listener only
 * while shown.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.JRadioButtonMenuItem;

/**
 * This class is just a setter class.
 */
public final class ChoiceMenuItem
  extends JRadioButtonMenuItem
  implements PropertyChangeListener, LocaleChangeListener
{
  //--- Constructors ---------------------------------------------------------

  public ChoiceMenuItem(final ChoicePreference preference, final PreferenceOption choice, final Locale locale) {
    // The item starts selected only if this option is the same object as the preference's current
    // selection.
    super(choice.getName(locale), choice==preference.selected);
    this.preference = preference;
    setToolTipText(choice.getDescription(locale));
    preference.addWeakListener(this);
      this.choice = choice;
    this.addItemListener(new ChoiceMenuItemListener(this, preference));
  }

  //-- Interface PropertyChangeListener ------------------------------------

  public final void propertyChange(final PropertyChangeEvent evt) {
    // Matching is by identity, so an option equal to the new selection but a different object
    // leaves the item deselected.
    this.setSelected(choice==evt.getNewValue());
  }

  //--- Superclass overrides -------------------------------------------------

  public final void addNotify() {
    ResourceManager.addLocalizationChangeListener(this);
    super.addNotify();
    preference.addListener(this);
    // Resyncs on attach in case the selection moved while detached. It only sets the mark and
    // leaves deselection to the change events.
    if (choice == preference.selected) this.setSelected(true);
  }

  public final void removeNotify() {
    ResourceManager.removeLocalizationChangeListener(this);
    super.removeNotify();
    preference.removeListener(this);
  }

  //--- Interface LocaleChangeListener ---------------------------------------

  public final void setLocale(final Locale locale) {
    super.setLocale(locale);
    setText(choice.getName(locale));
    setToolTipText(choice.getDescription(locale));
  }

  //--- Instance variables ---------------------------------------------------

  final PreferenceOption choice;
  final ChoicePreference preference;
}
