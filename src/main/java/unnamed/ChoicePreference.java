/*
 * Holds one option chosen from a fixed list and stores it through java.util.prefs by letting the
 * chosen PreferenceOption write itself. Loading asks each option in list order whether it is the
 * stored one, and setSelected fires a change event only when the choice differs. An optional
 * LocaleNameComparator, set only by the last constructor, is handed out through getComparator.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.prefs.Preferences;

/**
 * <p>This class implements a multiple choice preference.</p>
 */
public final class ChoicePreference extends PreferenceBase implements PreferenceStorable {
  //--- Constructors ---------------------------------------------------------

  public ChoicePreference(final PreferenceOption selected, final String name, final String key, final PreferenceOption... choices) {
    super(name, key);
    // The options are copied into a new list, so later changes to the caller's array don't affect
    // this preference.
    this.choices = new ArrayList<PreferenceOption>(CollectionUtils.listOf(choices));
    this.selected = selected;
  }

  private ChoicePreference(final PreferenceOption selected, final String name, final String key, final Collection choices) {
    super(name, key);
    this.choices = new ArrayList<PreferenceOption>(choices);
    this.selected = selected;
  }

  public ChoicePreference(final PreferenceOption selected, final String name, final String key, final LocaleNameComparator comparator, final Collection allChoices) {
    this(selected, name, key, allChoices);
    this.comparator = comparator;
  }

  //--- Interface PreferenceStorable -----------------------------------------

  public final void load(final Preferences preferences) {
    for (final PreferenceOption choice : choices) {
      // The first option that reports itself as stored wins. If none does, the current selection
      // stays.
      if (choice.isStored(preferences, name)) {
        setSelected(choice);
        break;
      }
    }
  }

  public final void save(final Preferences preferences) {
    selected.store(preferences, name);
  }

  public final Editor createEditor(final Locale locale) {
    return new ComboEditor(this, locale);
  }

  //--- Public methods -------------------------------------------------------

  /** Returns the selected choice. */
  public final PreferenceOption getSelected() {
    return selected;
  }

  /** Sets a new choice. */
  final void setSelected(final PreferenceOption selected) {
    // The argument must not be null, since equals is called on it.
    if (!selected.equals(this.selected)) {
      final PreferenceOption old = this.selected;
      this.selected = selected;
      fireChange(name, old, selected);
    }
  }

  /** Returns an unmodifiable list with all the choices. */
  public final List getChoices() {
    // This is a read-only view, so changes made through the public choices field still show
    // through it.
    return Collections.unmodifiableList(this.choices);
  }

  final LocaleNameComparator getComparator() {
    return comparator;
  }

  //--- Instance variables ---------------------------------------------------

  public final List<PreferenceOption> choices;
  public PreferenceOption selected;
  private LocaleNameComparator comparator;
}
