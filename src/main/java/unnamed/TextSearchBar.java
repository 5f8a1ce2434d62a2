package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * Handler for a search toolbar
 */
public abstract class TextSearchBar extends I18nAction implements EntriesChangeListener, Resettable, ToolBarHandler {
    static {
        // Runs once when the class loads, before any constructor.
        ResourceManager.addAppResourceBase("de.torrino.dxf.view.swing.SwingStandardResourceBundle");
    }

    /**
     * Shared by every search bar; the whole-word finders wrap the two base finders.
     */
    private static final TextFinder plainFinder = new CaseSensitiveFinder();
    private static final TextFinder lowerCaseFinder = new CaseInsensitiveFinder();
    private static final TextFinder wholeWordFinder = new WholeWordMatcher(plainFinder);
    private static final TextFinder lowerCaseWholeWordFinder = new WholeWordMatcher(lowerCaseFinder);

    /**
     * These options are static, so all search bars share one direction, case and word setting.
     */
    static BooleanPreference backwardOption;
    static BooleanPreference caseSensitiveOption;
    static BooleanPreference matchWordOption;

    protected SearchHost host;

    /**
     * Maps each label text to every entry with that text; rebuildEntries refills it.
     */
    private final Map entriesByKey = new HashMap();
    /**
     * Matches are kept in map iteration order; currentIndex points into this list, and -1 means
     * nothing is selected.
     */
    final List matches = new ArrayList(4096);
    String searchText = "";
    int currentIndex = -1;
    protected Color highlightColor = Color.yellow;
    protected Color currentHighlightColor = Color.magenta.brighter();
    protected Color textColor = Color.black;
    protected Color borderColor = Color.black;
    /**
     * Semi-transparent white (alpha 192 of 255) drawn behind the match counter.
     */
    Paint backgroundPaint = new Color(255, 255, 255, 192);
    Paint borderPaint = Color.magenta;
    Paint matchTextPaint = Color.magenta;
    protected double minimalTextSize = 16;


    private PropertyChangeListener propertyListener;


    static {
        backwardOption = new BooleanPreference("TEXT_SEARCH_BACKWARD", "ppTextSearchBackward", false);
        caseSensitiveOption = new BooleanPreference("TEXT_SEARCH_CASE_SENSITIVE", "ppTextSearchCaseSensitive", false);
        matchWordOption = new BooleanPreference("TEXT_SEARCH_MATCH_WORD", "ppTextSearchMatchWord", false);
    }

    /**
     * Create a new text search handler.
     */
    public TextSearchBar() {
        super("textSearchAction");
    }

    /** Attach this to a host */
    protected final void attach(SearchHost host) {
        this.host = host;
        // Only the case and word options trigger a recount; direction matters only to selectNext.
        // The shared options hold the listener weakly; this field keeps it for as long as the bar.
        this.propertyListener = new SearchChangeListener(this);
        caseSensitiveOption.addWeakListener(this.propertyListener);
        matchWordOption.addWeakListener(this.propertyListener);
    }

    /** Goto next (specified by {@link #backwardOption}) match */
    public void actionPerformed(ActionEvent event) {
        selectNext();
    }

    /**
     * Goto the next match.
     *
     * <p>Direction is specified by {@link #backwardOption}.</p>
     *
     * @return the position of the next match
     */
    public final int selectNext() {
        // Returns the 1-based position of the selected match, or -1 when there are no matches.
        if (!this.matches.isEmpty()) {
            boolean backward = backwardOption.enabled;
            // With no selection yet, going backward starts at the last match and going forward at
            // the first.
            if (this.currentIndex == -1) {
                this.currentIndex = (backward) ? (this.matches.size() - 1) : 0;
            } else if (this.matches.size() > 1) {
                // Wraps around. Size is added before subtracting so the remainder never goes
                // negative: with 5 matches, going backward from 0 gives (0+5-1)%5 = 4.
                this.currentIndex = (backward)
                        ? ((this.currentIndex + this.matches.size() - 1) % this.matches.size())
                        : ((this.currentIndex + 1) % this.matches.size());
            }
            SearchMatch sm = (SearchMatch) this.matches.get(this.currentIndex);
            host.select(sm);
            return this.currentIndex + 1;
        } else {
            this.currentIndex = -1;
            return this.currentIndex;
        }
    }

    /**
     * Goto the next match, as {@link #selectNext()}.
     *
     * @return the index of the selected match, or -1 without matches
     */
    public final int searchNext() {
        selectNext();
        return this.currentIndex;
    }

    /** Refresh match-array after properties have changed, or some info has been xchanged */
    final void refreshMatches() {
        int oldSize = this.matches.size();

        // Remembers the old selection before the list is cleared so it can be restored afterwards.
        SearchMatch selection = null;
        if (this.currentIndex >= 0 && this.currentIndex < oldSize) {
            selection = (SearchMatch) this.matches.get(this.currentIndex);
        }

        this.matches.clear();
        this.currentIndex = -1;

        // Blank or whitespace-only search text produces no matches.
        if (this.searchText.trim().length() > 0) {
            repaintHost();
            TextFinder finder;

            if (caseSensitiveOption.enabled) {
                finder = (matchWordOption.enabled)
                        ? wholeWordFinder
                        : plainFinder;
            } else {
                finder = (matchWordOption.enabled)
                        ? lowerCaseWholeWordFinder
                        : lowerCaseFinder;
            }

            for (Iterator it = this.entriesByKey.entrySet().iterator(); it.hasNext();) {
                Map.Entry mapEntry = (Map.Entry) it.next();
                String name = (String) mapEntry.getKey();
                for (Iterator it2 = ((Collection) mapEntry.getValue()).iterator(); it2.hasNext();) {
                    Labeled entry = (Labeled) it2.next();
                    int offset = 0;
                    while (true) {
                        Span match = finder.find(name, this.searchText, offset);
                        if (match == null) {
                            break;
                        }
                        this.matches.add(new SearchMatch(entry, match));
                        // Searching resumes at the end of each hit, so one label can give several
                        // matches.
                        offset = match.getEnd();
                    }
                }
            }
        }

        if (!this.matches.isEmpty()) {
            // Restores the selection to the match on the same entry (by identity) whose span
            // overlaps the old one most. If none overlaps, nothing is selected.
            if (selection != null) {
                int idx = 0;
                int longest = 0;
                int bestIdx = -1;

                for (Iterator it = this.matches.iterator(); it.hasNext();) {
                    SearchMatch test = (SearchMatch) it.next();
                    if (test.entry == selection.entry) {
                        Span intersection = test.finder.intersect(selection.finder);
                        if (intersection.isNonEmpty() && longest < intersection.length) {
                            longest = intersection.length;
                            bestIdx = idx;
                        }
                    }
                    idx++;
                }

                this.currentIndex = bestIdx;
            } else {
                this.currentIndex = -1;
            }
        }

        repaintHost();

        // Fires only when the count changes; SearchPropertyListener recolours the field on this
        // event.
        if (this.matches.size() != oldSize) {
            firePropertyChange("textSearchNumberMatches", new Integer(oldSize), new Integer(this.matches.size()));
        }
    }


    public final void prepare(JToolBar bar) {
        // Appends the search controls at the end of the toolbar.
        computeOffset(bar, bar.getComponentCount());
    }

    /**
     * Inserts the text field and the next button starting at offset and returns how many
     * components were added. attach must run first, because host is dereferenced here.
     */
    public final int computeOffset(JToolBar bar, int offset) {
        int beforeOffset = offset;

        // Now add some tool items to the searchtoolbar
        JTextField f = new JTextField(0);
        f.setMinimumSize(new Dimension(30, 8));
        f.setMaximumSize(new Dimension(100, 32));
        f.setPreferredSize(new Dimension(100, 32));
        bar.add(f, null, offset++);

        JButton next = ToolItem.addToolButton(bar, this, offset++);

        // The field's starting colours are kept so they can be restored after the "no match"
        // colouring.
        final Color normalColor = f.getForeground();
        final Color neutralColor = f.getBackground();

        f.addActionListener(new SearchButtonListener(this, next));
        f.addCaretListener(new SearchFieldCaretListener(this, f, next, normalColor, neutralColor));
        f.addKeyListener(new EscapeClearListener(this, f));
        this.addPropertyChangeListener(new SearchPropertyListener(this, next, f, normalColor, neutralColor));

        host.getSearchContext().getRenderer().addOverlay(new SearchOverlayPainter(this), false);
        host.getSearchContext().getRenderer().addResettable(this);
        host.getSearchContext().getRenderer().addEntriesChangeListener(this);

        SearchPopupListener popupListener = new SearchPopupListener(this);
        f.addMouseListener(popupListener);
        next.addMouseListener(popupListener);
        f.setToolTipText(next.getToolTipText());
        host.getSearchContext().getRenderer();

        // Fills the entries and matches so the new field starts out consistent.
        reset();

        // Always 2: the text field and the next button.
        return offset - beforeOffset;
    }


    /** Rebuild the searchable entries and their matches */
    public final void reset() {
        rebuildEntries();
    }

    /** Rebuild the searchable entries and their matches after the entries have changed */
    public final void refreshAfterEntriesChange() {
        rebuildEntries();
    }

    private void rebuildEntries() {
        // Groups the collected labels by name; entries that share a name end up in one list.
        this.entriesByKey.clear();

        Collection labels = new LinkedList();
        host.getSearchContext().collectLabels(labels);

        for (Iterator it = labels.iterator(); it.hasNext();) {
            Labeled entry = (Labeled) it.next();
            Collection entries = (Collection) this.entriesByKey.get(entry.getName());
            if (entries == null) {
                entries = new LinkedList();
                this.entriesByKey.put(entry.getName(), entries);
            }
            entries.add(entry);
        }

        refreshMatches();
    }

    ////
    //// SEARCH OPTIONS
    ////

    /** Toggle case sensitivity */
    public static void setCaseSensitive(boolean b) {
        caseSensitiveOption.setEnabled(b);
    }

    /** Toggle going backwards */
    public static void setBackward(boolean b) {
        backwardOption.setEnabled(b);
    }

    /** Set whole words preference */
    public static void setMatchWord(boolean b) {
        matchWordOption.setEnabled(b);
    }

    /** Set text to search for */
    public final void setText(String s) {
        // Fires textSearchText only on a real change and does not recompute matches; callers run
        // refreshMatches. A null argument throws.
        if (!s.equals(this.searchText)) {
            String oldValue = this.searchText;
            this.searchText = s;
            firePropertyChange("textSearchText", oldValue, s);
        }
    }

    /** Return current search text */
    public final String getText() {
        return this.searchText;
    }

    /**
     * Recompute matches and return the 1-based position of the selected match.
     *
     * @return the position of the selected match, or 0 if no match is selected
     */
    public final int findNextAndGetPosition() {
        // Returns 0 when nothing is selected, unlike selectNext, which returns -1 when there are
        // no matches.
        refreshMatches();
        return this.currentIndex + 1;
    }

    /** Return number of matches */
    public final int getMatchCount() {
        return this.matches.size();
    }

    /** Return 1-based position of current match */
    public final int getCurrentPosition() {
        return this.currentIndex + 1;
    }

    /** Set color for match highlight */
    public final void setHighlightColor(Color c) {
        this.highlightColor = c;
        // Repaints only when there are highlights to recolour.
        if (!this.matches.isEmpty()) {
            repaintHost();
        }
    }

    /** Set color for current match highlight */
    public final void setCurrentHighlightColor(Color c) {
        this.currentHighlightColor = c;
        if (!this.matches.isEmpty()) {
            repaintHost();
        }
    }

    /** Set color for match text */
    public final void setTextColor(Color c) {
        // This and the following setters do not repaint; the new values show on the next paint.
        this.textColor = c;
    }

    /** Set color for match marker border */
    public final void setBorderColor(Color c) {
        this.borderColor = c;
    }

    /** Set background paint for match display */
    public final void setBackgroundPaint(Paint p) {
        this.backgroundPaint = p;
    }

    /** Set border paint for match display */
    public final void setBorderPaint(Paint p) {
        this.borderPaint = p;
    }

    /** Set paint for match text display */
    public final void setMatchTextPaint(Paint p) {
        this.matchTextPaint = p;
    }

    /**
     * Set the minimal size for the text label for a match.
     *
     * @param value the text size for the label in screen pixels
     */
    public final void setMinimalTextSize(double value) {
        // Rejects zero and negative sizes; NaN passes, because every comparison with NaN is false.
        if (value <= 0) {
            throw new IllegalArgumentException("minimalTextSize needs to be larger than 0, trying " + value);
        }
        this.minimalTextSize = value;
    }

    /** Refresh host display */
    protected final void repaintHost() {
        host.getSearchContext().getRenderer().repaint();
    }

    /** Get a clone */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public final boolean isToggle() {
        // Reported as a toggle action.
        return true;
    }
}
