/*
 * Builds the Swing user interface of a DxfApplet while a SAX parser walks an XML description.
 * startElement creates panels, split panes, tabbed panes, menus, labels, a status bar and a layer
 * panel as their tags open, and attaches each one to the container that is current at that moment.
 * endElement moves back up through the Swing parent link or pops the applet's menu stack. The
 * model-view tags (modelview, modelmap, viewselect, projectionpanel) only record their container
 * and a copy of their attributes, because the view they depend on is built in endDocument once all
 * settings are known. Small string parsers turn attribute values such as argument lists, borders,
 * paper actions and state-flag strings into Swing objects or bit masks; a dxfapplet root tag must
 * come first, and exactly one modelview tag is required.
 */
package unnamed;

import de.torrino.dxf.applet.DxfApplet;
import de.torrino.util.debug.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler building the user interface of the {@link #applet} from an XML description file.
 *
 */
public final class DxfAppletXmlHandler extends DefaultHandler {
    /**
     * Root container which receives the components described in the XML file.
     */
    private final Container root;

    /**
     * The actual {@link de.torrino.dxf.applet.DxfApplet}.
     */
    final DxfApplet applet;
    /**
     * Receives the menu bar when a menubar tag is seen; when it is null the applet itself takes
     * the menu bar instead.
     */
    private final JFrame frame;
    /**
     * Container that new components are added to; it is null before the dxfapplet tag opens and
     * again after it closes. Each panel, splitpane or tabbedpane tag makes its new container
     * current, and the closing tag returns to that container's Swing parent, so the nesting of
     * tags is mirrored by the nesting of containers.
     */
    private Container currentContainer = null;
    /**
     * Deferred description of the single modelview tag, consumed in endDocument; a second
     * modelview tag is rejected while this is non-null.
     */
    private ModelViewSpec modelView;
    /**
     * Deferred modelmap descriptions; each one becomes a preview panel in endDocument, after the
     * view whose model it needs exists.
     */
    private final Collection modelMaps = new LinkedList();
    /**
     * Deferred viewselect descriptions; endDocument turns them into inspector panes, but only for
     * 3D model views.
     */
    private final Collection viewSelects = new LinkedList();
    /**
     * Deferred projectionpanel descriptions; like viewselect they are materialised only for 3D
     * model views.
     */
    private final Collection projectionPanels = new LinkedList();

    /**
     * Constructor.
     *
     * @param applet    {@link de.torrino.dxf.applet.DxfApplet}
     * @param container {@link #root}.
     * @param frame     frame receiving the menubar, may be {@code null}
     */
    private DxfAppletXmlHandler(DxfApplet applet, Container container, JFrame frame) {
        // Construction has no side effects beyond storing the references and resetting the root
        // layout.
        super();
        this.applet = applet;
        this.root = container;
        this.frame = frame;
        // Any earlier layout of the root container is replaced with a BorderLayout, so that the
        // compass values of the pos attribute in addChildComponent have a meaning for top-level
        // components.
        container.setLayout(new BorderLayout());
    }

    /**
     * Helper method parsing a argument list of form
     * "(a[,b[,c[,d[,...]]]])".
     * Parenthesis and commas inside quotes are not treated as structure.
     * Quotes are removed only
     * if they surround the complete value.
     *
     * @param str string to parse
     * @return String array with parse result
     * @throws SAXException If it is not a valid argument list
     */
    private static String[] parseArgumentList(String str)
            throws SAXException {
        // remove surrounding blanks
        if ((str = str.trim()).charAt(0) != '(' || str.charAt(str.length() - 1) != ')') {
            // Both ends are tested after trimming, so "  (a,b)  " is accepted while "a,b" or
            // "(a,b" is rejected here.
            throw new SAXException("Not a valid argument list: " + str);
        }
        // Only the outermost pair of parentheses is stripped; parentheses inside the arguments are
        // kept, so nested border descriptions reach the recursive parseBorder calls intact.
        str = str.substring(1, str.length() - 1);
        Collection rc = new LinkedList();
        // An inner text of length zero, as for "()", skips the scan and yields an empty array; "(
        // )" is scanned and yields one empty argument, because the blank survives until the part
        // is trimmed.
        if (str.length() > 0) {
            // A trailing comma is appended so that the last argument is flushed by the same comma
            // branch as all the others.
            str += ',';
            int nesting = 0;
            boolean inQuote = false;
            int markIdx = 0;
            // Example: "(a,'b,c',(d,e))" becomes "a,'b,c',(d,e)," and splits into "a", "b,c" and
            // "(d,e)": the quoted comma and the comma at nesting depth one do not split.
            for (int i = 0; i < str.length(); ++i) {
                char cc = str.charAt(i);
                // While inside a quote only the closing quote matters, so commas and parentheses
                // between quotes are plain text.
                if (inQuote) {
                    if (cc == '\'') {
                        inQuote = false;
                    }
                } else switch (cc) {
                    case '\'':
                        inQuote = true;
                        break;
                    case '(':
                        ++nesting;
                        break;
                    case ')':
                        // The decrement happens before the test, so a closing parenthesis with no
                        // matching opener is caught at the moment it appears.
                        if (--nesting < 0) {
                            // The error text drops the comma appended above so that it shows the
                            // user's own argument text.
                            throw new SAXException("Too many closing parenthesis in " + str.substring(0, str.length() - 1));
                        }
                        break;
                    case ',':
                        // A comma splits only at nesting level zero; commas inside nested
                        // parentheses stay part of the current argument.
                        if (0 == nesting) {
                            String part = str.substring(markIdx, i).trim();
                            // remove surrounding quotes, if any
                            if (part.length() >= 2 && part.charAt(0) == '\'' && part.charAt(part.length() - 1) == '\'') {
                                part = part.substring(1, part.length() - 1);
                            }
                            rc.add(part);
                            // The next argument starts just after the comma; surrounding blanks
                            // are handled by the trim above.
                            markIdx = i + 1;
                        }
                        break;
                    default:
                        // not interested
                        break;
                }
            }
            // Checks after the scan catch openers that were never closed, such as "(a(b)", which
            // the per-character test cannot see.
            if (nesting != 0) {
                throw new SAXException("Unbalanced parenthesis in " + str.substring(0, str.length() - 1));
            }
            // A quote left open to the end makes the whole remainder one quoted run, which is
            // reported as an error instead of being split.
            if (inQuote) {
                throw new SAXException("Unbalanced ' in " + str.substring(0, str.length() - 1));
            }
        }
        // The LinkedList keeps the arguments in source order, and the array is sized exactly to
        // the number of parts.
        String[] rca = new String[rc.size()];
        return (String[]) rc.toArray(rca);
    }

    /**
     * Wraps Integer.parseInt so that a bad number surfaces as a SAXException carrying the original
     * exception as its cause; no trimming happens here, so callers pass parts already trimmed by
     * parseArgumentList.
     */
    private static int parseIntArgument(String str) throws SAXException {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            throw new SAXException("Not an integer number: " + str, e);
        }
    }

    /**
     * Looks up a state name in the applet's view-state flag map and sets or clears its mask bits
     * in the accumulator. The lookup key is lowercased, so matching ignores case as long as the
     * map keys are lowercase. An unknown name produces an error that lists every key of the map
     * separated by ", ". Example: accumulator 6 (binary 110) with a mask of 2 and plus false gives
     * 4 (binary 100).
     */
    private static long applyStateFlag(String name, long accumulator, boolean plus) throws SAXException {
        Long mask = (Long) DxfApplet.getViewStateFlags().get(name.toLowerCase());
        if (mask == null) {
            StringBuilder sb = new StringBuilder();
            for (Iterator it = DxfApplet.getViewStateFlags().keySet().iterator(); it.hasNext(); ) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append((String) it.next());
            }
            throw new SAXException("Unknown state value '" + name
                    + "'!\nPossible values: " + sb);
        }
        // A plus sign ORs the mask in, a minus sign ANDs its complement, so clearing a flag that
        // was never set leaves the value unchanged.
        return plus ? accumulator | mask.longValue()
                : accumulator & ~mask.longValue();
    }

    /**
     * Parses a state string like "state1 +state2 -state3".
     *
     * @param str values separated by space characters, prepended by either a '+' or '-'
     * @return combined values
     */
    private long parseStates(String str) throws SAXException {
        // Starts from zero, so the result describes only the flags named in the string, not
        // changes relative to any default.
        long state = 0;
        // The sign is sticky: it stays in force for every following name until the next '+' or
        // '-', so "-a b" clears both a and b.
        boolean plus = true;
        // The appended space ends the last name, so it is applied by the same branch as the
        // earlier ones.
        str = str + ' ';
        int startIdx = 0;
        for (int i = 0; i < str.length(); ++i) {
            // Names end at a space or at a sign, so "a+b" is read as a then +b without needing a
            // blank.
            switch (str.charAt(i)) {
                case ' ':
                    // Empty runs, from repeated blanks or a sign directly after a blank, are
                    // skipped because no characters lie between startIdx and i.
                    if (i > startIdx) {
                        state = applyStateFlag(str.substring(startIdx, i), state, plus);
                    }
                    startIdx = i + 1;
                    break;
                case '+':
                case '-':
                    if (i > startIdx) {
                        state = applyStateFlag(str.substring(startIdx, i), state, plus);
                    }
                    startIdx = i + 1;
                    // The sign is recorded after the pending name is applied, so the new sign
                    // affects only the names that follow it. Trace "a -b +c": a is set, b is
                    // cleared, c is set.
                    plus = str.charAt(i) == '+';
                    break;
                // Any other character is part of the current name.
                default:
            }
        }
        return state;
    }

    /**
     * Helper that parses a string like:
     * "paper(format,[plc],bgcolor,flags)".
     *
     * @param name action name
     * @return constructed {@link javax.swing.Action}
     * @throws SAXException If it is not a correct string, see info above.
     */
    private Action parsePaperAction(String name) throws SAXException {
        // Dropping the five characters of "paper" leaves "(...)", the form that parseArgumentList
        // expects.
        String paperTxt = name.substring(5);
        String[] qualArray = parseArgumentList(paperTxt);
        // Only three or four arguments are accepted: format, optional plc, background color,
        // flags.
        if (qualArray.length < 3 || qualArray.length > 4) {
            throw new SAXException("Need 3 or 4 arguments for paper action: " + name);
        }
        // The paper format name keeps its original case, because getActions passes the name
        // through without lowercasing it.
        PaperFormat pf = PaperFormat.findByName(qualArray[0]);
        if (pf == null) {
            throw new SAXException("Unknown paper '" + qualArray[0] + "' format in paper action: " + name);
        }
        String plcArg = null;
        String plc;
        Color bgColor;
        String flags;
        // With four arguments the second one is the plc value; with three that slot is absent and
        // every later argument shifts one place to the left.
        if (qualArray.length == 4) {
            plc = qualArray[1];
            bgColor = DxfApplet.parseColor(qualArray[2]);
            // The flags are lowercased, so the single-letter tests below and any bracketed plc
            // group name are case-insensitive.
            flags = qualArray[3].toLowerCase();
        } else {
            plc = null;
            bgColor = DxfApplet.parseColor(qualArray[1]);
            flags = qualArray[2].toLowerCase();
        }
        Length unitLength;
        try {
            // The model unit length comes from a setting with a default of "1mm" and is parsed
            // with Locale.US, so a decimal point rather than a comma is expected.
            unitLength = Length.parse(Settings.get("dxf.model.unit.length", "1mm"),
                    Locale.US);
        } catch (LengthException e) {
            // A bad setting is only logged; the code falls back to one millimetre instead of
            // failing the whole description.
            Debug.d(e);
            unitLength = new Length(1.0, LengthUnit2.MILLIMETER);
        }
        // A bracketed group inside the flags names a state group. Example: "pl[grp]m" gives plcArg
        // "grp" and leaves the flags "plm".
        if (flags.indexOf('[') >= 0) {
            int openIdx = flags.indexOf('[');
            int closeIdx = flags.indexOf(']');
            // A missing ']' makes indexOf return -1, which is below openIdx and so is rejected by
            // this same test.
            if (closeIdx < openIdx) {
                throw new SAXException("Incorrect syntax for paper() plc parameter: " + flags);
            }
            plcArg = flags.substring(openIdx + 1, closeIdx);
            flags = flags.substring(0, openIdx) + flags.substring(closeIdx + 1);
        }
        ModelUnitListener mul;
        // Each letter is tested anywhere in the remaining flags, so their order does not matter:
        // 'p', 'l' and 'c' feed the constructor and 'm' and 'a' the setters below.
        mul = new ModelUnitListener(
                pf,
                plc,
                bgColor,
                unitLength,
                flags.indexOf('p') >= 0,
                flags.indexOf('l') >= 0,
                flags.indexOf('c') >= 0);
        mul.setMetric(flags.indexOf('m') >= 0);
        mul.setAbsolute(flags.indexOf('a') >= 0);
        // Paper actions that name the same bracketed group share one StateGroup in the applet's
        // layer cache; the first one to mention a group creates it.
        if (plcArg != null) {
            StateGroup sg = (StateGroup) DxfApplet.getLayerCache(applet).get(plcArg);
            if (sg == null) {
                sg = new StateGroup();
                DxfApplet.getLayerCache(applet).put(plcArg, sg);
            }
            sg.register(mul);
        }
        // The forwarder is queued in the pending loads, which endDocument notifies once the view
        // container exists, so the listener can be bound to a view that does not exist yet while
        // parsing.
        DxfApplet.getPendingLoads(applet).add(new ActivationForwarder(this, mul));
        // The listener is also kept in the applet's list of model unit listeners, and the same
        // object is returned as the menu Action.
        DxfApplet.getModelUnitListeners(applet).add(mul);
        return mul;
    }

    /**
     * Helper that retrieves all actions for a given action name.
     *
     * @param name name of the action to retrieve
     * @return array of actions
     * @throws SAXException If name is not a know action.
     */
    private Action[] getActions(String name) throws SAXException {
        // The prefix test ignores case, but the original name is passed on so that paper format
        // names and colors keep their case.
        if (name.toLowerCase().startsWith("paper(")) {
            return new Action[]{parsePaperAction(name)};
        }
        // Ordinary action names are looked up in lowercase in the applet's action map; one name
        // can stand for several actions, which is why an array is returned.
        Action[] rc = (Action[]) DxfApplet.getActionMap(applet).get(name.toLowerCase());
        if (rc == null) {
            // For an unknown name the error lists every key of the action map, joined with ", ",
            // to help correct the description file.
            StringBuilder sb = new StringBuilder();
            for (Iterator it = DxfApplet.getActionMap(applet).keySet().iterator(); it.hasNext(); ) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append((String) it.next());
            }
            throw new SAXException("Unknown action '" + name
                    + "'!\nKnown actions: " + sb);
        }
        return rc;
    }

    /**
     * Resolves XML label tags against resource bundle.
     *
     * @param txt text to test
     * @return {@code null}, if {@code txt} is {@code null} as well; resolved tag's value if {@code txt} is an XML tag
     *         (the bare tag name if it cannot be resolved); {@code txt} otherwise.
     */
    private static String resolveTag(String txt) {
        // A null attribute value passes through as null, so callers can resolve optional
        // attributes and test the result.
        if (txt == null) {
            return null;
        } else if (txt.startsWith("${") && txt.endsWith("}")) {
            try {
                return ResourceManager.getString(txt.substring(2, txt.length() - 1));
            } catch (MissingResourceException e) {
                Debug.d("Cannot resolve tag '" + txt + "'");
                // A missing resource is logged and the bare key is shown, so the interface still
                // gets a readable label instead of failing.
                return txt.substring(2, txt.length() - 1);
            }
        }
        return txt;
    }

    /**
     * Creates a border from a string.
     * Implemented types:
     * <BR>&nbsp;&nbsp; bevel(lowered|raised)
     * <BR>&nbsp;&nbsp; bevel(lowered|raised,color,highlight)
     * <BR>&nbsp;&nbsp; bevel(lowered|raised,shadowouter,shadowinner,highlightouter,highlightinner)
     * <BR>&nbsp;&nbsp; compound()
     * <BR>&nbsp;&nbsp; compound(outside,inside)
     * <BR>&nbsp;&nbsp; empty()
     * <BR>&nbsp;&nbsp; empty(top,left,bottom,right)
     * <BR>&nbsp;&nbsp; etched()
     * <BR>&nbsp;&nbsp; etched(lowered|raised)
     * <BR>&nbsp;&nbsp; etched(highlight,shadow)
     * <BR>&nbsp;&nbsp; etched(lowered|raised,highlight,shadow)
     * <BR>&nbsp;&nbsp; line(color)
     * <BR>&nbsp;&nbsp; line(color,thickness)
     * <BR>&nbsp;&nbsp; loweredbevel()
     * <BR>&nbsp;&nbsp; matte(top,left,bottom,right,color)
     * <BR>&nbsp;&nbsp; raisedbevel()
     * <BR>&nbsp;&nbsp; titled(title)
     * <BR>&nbsp;&nbsp; titled(border,title)
     * <BR>&nbsp;&nbsp; titled(border,title,justify,position)
     *
     * @param name string description of border
     * @return parsed border
     * @throws SAXException If it is not a valid border string.
     */
    private Border parseBorder(String name) throws SAXException {
        // A null description gives a null border; nested calls from compound and titled pass
        // arguments that come from parseArgumentList.
        if (null == name) {
            return null;
        }
        // The lowercase copy is used only to recognise the type; every argument is cut from the
        // original string, so colors and titles keep their case.
        String lc = name.toLowerCase();
        if (lc.startsWith("bevel(")) {
            // Each branch cuts off the type name without its '(' so that parseArgumentList
            // receives "(...)"; here "bevel" is five characters long.
            String[] bevelArgs = parseArgumentList(name.substring(5));
            int typeArg;
            // The first argument must name the bevel type, and the argument count then decides
            // which factory overload is used.
            if ("lowered".equalsIgnoreCase(bevelArgs[0])) {
                typeArg = BevelBorder.LOWERED;
            } else if ("raised".equalsIgnoreCase(bevelArgs[0])) {
                typeArg = BevelBorder.RAISED;
            } else {
                throw new SAXException("Not a valid bevel type: " + bevelArgs[0]);
            }
            // Example: "bevel(raised,red,blue)" has three arguments and gives a raised bevel with
            // a highlight and a shadow color; counts 2 and 4 are rejected.
            switch (bevelArgs.length) {
                case 1:
                    return BorderFactory.createBevelBorder(typeArg);
                case 3:
                    return BorderFactory.createBevelBorder(typeArg,
                            DxfApplet.parseColor(bevelArgs[1]),
                            DxfApplet.parseColor(bevelArgs[2]));
                case 5:
                    return BorderFactory.createBevelBorder(typeArg,
                            DxfApplet.parseColor(bevelArgs[1]),
                            DxfApplet.parseColor(bevelArgs[2]),
                            DxfApplet.parseColor(bevelArgs[3]),
                            DxfApplet.parseColor(bevelArgs[4]));
                default:
                    throw new SAXException("Not a valid number of color parameters for bevel border: " + name);
            }
        } else if (lc.startsWith("compound(")) {
            // Both inner descriptions are parsed recursively, which works because nested
            // parentheses stay whole: "compound(line(black),empty(2,2,2,2))" splits into two
            // complete border strings.
            String[] brdArgs = parseArgumentList(name.substring(8));
            switch (brdArgs.length) {
                case 0:
                    return BorderFactory.createCompoundBorder();
                case 2:
                    return BorderFactory.createCompoundBorder(parseBorder(brdArgs[0]), parseBorder(brdArgs[1]));
                default:
                    throw new SAXException("Not a valid number of parameters for compound border: " + name);
            }
        } else if (lc.startsWith("empty(")) {
            // The four integers follow the BorderFactory order top, left, bottom, right.
            String[] brdArgs = parseArgumentList(name.substring(5));
            switch (brdArgs.length) {
                case 0:
                    return BorderFactory.createEmptyBorder();
                case 4:
                    return BorderFactory.createEmptyBorder(
                            parseIntArgument(brdArgs[0]),
                            parseIntArgument(brdArgs[1]),
                            parseIntArgument(brdArgs[2]),
                            parseIntArgument(brdArgs[3]));
                default:
                    throw new SAXException("Not a valid number of parameters for empty border: " + name);
            }
        } else if (lc.startsWith("etched(")) {
            // Zero and two arguments are told apart from the typed forms by count alone, so with
            // two arguments both are read as colors and neither as a type.
            String[] brdArgs = parseArgumentList(name.substring(6));
            if (0 == brdArgs.length) {
                return BorderFactory.createEtchedBorder();
            } else if (2 == brdArgs.length) {
                return BorderFactory.createEtchedBorder(
                        DxfApplet.parseColor(brdArgs[0]),
                        DxfApplet.parseColor(brdArgs[1]));
            } else {
                // One or three arguments need a leading "lowered" or "raised"; any other count
                // ends in the default case below.
                int typeArg;
                if ("lowered".equalsIgnoreCase(brdArgs[0])) {
                    typeArg = EtchedBorder.LOWERED;
                } else if ("raised".equalsIgnoreCase(brdArgs[0])) {
                    typeArg = EtchedBorder.RAISED;
                } else {
                    throw new SAXException("Not a valid etched type: " + brdArgs[0]);
                }
                switch (brdArgs.length) {
                    case 1:
                        return BorderFactory.createEtchedBorder(typeArg);
                    case 3:
                        return BorderFactory.createEtchedBorder(typeArg,
                                DxfApplet.parseColor(brdArgs[1]),
                                DxfApplet.parseColor(brdArgs[2]));
                    default:
                        throw new SAXException("Not a valid number of parameters for etched border: " + name);
                }
            }
        } else if (lc.startsWith("line(")) {
            // A line border takes a color and an optional thickness in pixels.
            String[] brdArgs = parseArgumentList(name.substring(4));
            switch (brdArgs.length) {
                case 1:
                    return BorderFactory.createLineBorder(DxfApplet.parseColor(brdArgs[0]));
                case 2:
                    return BorderFactory.createLineBorder(DxfApplet.parseColor(brdArgs[0]), parseIntArgument(brdArgs[1]));
                default:
                    throw new SAXException("Not a valid number of parameters for empty border: " + name);
            }
        } else if (lc.startsWith("loweredbevel(")) {
            // Checked separately from the "bevel(" branch; "loweredbevel(" does not start with
            // "bevel(", so the two cannot collide.
            String[] brdArgs = parseArgumentList(name.substring(12));
            switch (brdArgs.length) {
                case 0:
                    return BorderFactory.createLoweredBevelBorder();
                default:
                    throw new SAXException("Not a valid number of parameters for loweredBevel border: " + name);
            }
        } else if (lc.startsWith("matte(")) {
            // A matte border needs exactly four integer insets followed by a color.
            String[] brdArgs = parseArgumentList(name.substring(5));
            switch (brdArgs.length) {
                case 5:
                    return BorderFactory.createMatteBorder(
                            parseIntArgument(brdArgs[0]),
                            parseIntArgument(brdArgs[1]),
                            parseIntArgument(brdArgs[2]),
                            parseIntArgument(brdArgs[3]),
                            DxfApplet.parseColor(brdArgs[4]));
                default:
                    throw new SAXException("Not a valid number of parameters for matte border: " + name);
            }
        } else if (lc.startsWith("raisedbevel(")) {
            // Only the empty argument list is accepted for a raised bevel.
            String[] brdArgs = parseArgumentList(name.substring(11));
            switch (brdArgs.length) {
                case 0:
                    return BorderFactory.createRaisedBevelBorder();
                default:
                    throw new SAXException("Not a valid number of parameters for raisedBevel border: " + name);
            }
        } else if (lc.startsWith("titled(")) {
            // Titles go through resolveTag, so "${key}" titles are localised; the one-argument
            // form uses the default border.
            String[] brdArgs = parseArgumentList(name.substring(6));
            switch (brdArgs.length) {
                case 1:
                    return BorderFactory.createTitledBorder(resolveTag(brdArgs[0]));
                case 2:
                    return BorderFactory.createTitledBorder(parseBorder(brdArgs[0]), resolveTag(brdArgs[1]));
                // The four-argument form maps the justification and position names onto
                // TitledBorder constants, ignoring case; three arguments are rejected.
                case 4: {
                    int justArg;
                    if ("left".equalsIgnoreCase(brdArgs[2])) {
                        justArg = TitledBorder.LEFT;
                    } else if ("right".equalsIgnoreCase(brdArgs[2])) {
                        justArg = TitledBorder.RIGHT;
                    } else if ("center".equalsIgnoreCase(brdArgs[2])) {
                        justArg = TitledBorder.CENTER;
                    } else if ("leading".equalsIgnoreCase(brdArgs[2])) {
                        justArg = TitledBorder.LEADING;
                    } else if ("trailing".equalsIgnoreCase(brdArgs[2])) {
                        justArg = TitledBorder.TRAILING;
                    } else if ("default".equalsIgnoreCase(brdArgs[2])) {
                        justArg = TitledBorder.DEFAULT_JUSTIFICATION;
                    } else {
                        throw new SAXException("Not a valid justification type on titled border: " + brdArgs[2]);
                    }
                    int posArg;
                    if ("above_top".equalsIgnoreCase(brdArgs[3])) {
                        posArg = TitledBorder.ABOVE_TOP;
                    } else if ("top".equalsIgnoreCase(brdArgs[3])) {
                        posArg = TitledBorder.TOP;
                    } else if ("below_top".equalsIgnoreCase(brdArgs[3])) {
                        posArg = TitledBorder.BELOW_TOP;
                    } else if ("above_bottom".equalsIgnoreCase(brdArgs[3])) {
                        posArg = TitledBorder.ABOVE_BOTTOM;
                    } else if ("bottom".equalsIgnoreCase(brdArgs[3])) {
                        posArg = TitledBorder.BOTTOM;
                    } else if ("below_bottom".equalsIgnoreCase(brdArgs[3])) {
                        posArg = TitledBorder.BELOW_BOTTOM;
                    } else if ("default".equalsIgnoreCase(brdArgs[3])) {
                        posArg = TitledBorder.DEFAULT_POSITION;
                    } else {
                        throw new SAXException("Not a valid position type on titled border: " + brdArgs[3]);
                    }
                    return BorderFactory.createTitledBorder(parseBorder(brdArgs[0]), resolveTag(brdArgs[1]),
                            justArg, posArg);
                }
                default:
                    throw new SAXException("Not a valid number of parameters for titled border: " + name);
            }
        } else {
            // Any text that does not start with a known type name and '(' is rejected, including a
            // type name without parentheses.
            throw new SAXException("Unknown border type: " + name);
        }
    }

    /**
     * Adds a component to a container according to the component's "pos" attribute
     * and applies the common component attributes.
     *
     * @param container container to add {@code c} to, may be {@code null}
     * @param c         component to add
     * @param map       attributes of the XML tag describing the component
     * @throws SAXException If some attributes are not parsed correctly.
     */
    private void addChildComponent(Container container, JComponent c, Attributes map) throws SAXException {
        // With a null container nothing is added and only the common attributes are applied.
        if (container != null) {
            String pos = map.getValue("pos");
            String placement = null;
            // A missing pos means the center region, so a single child fills its BorderLayout
            // parent.
            if (pos == null || "center".equalsIgnoreCase(pos)) {
                // The placement strings are the values of the BorderLayout region constants, which
                // match the layout set on panels and the root.
                placement = "Center";
            } else if ("north".equalsIgnoreCase(pos)) {
                placement = "North";
            } else if ("south".equalsIgnoreCase(pos)) {
                placement = "South";
            } else if ("west".equalsIgnoreCase(pos)) {
                placement = "West";
            } else if ("east".equalsIgnoreCase(pos)) {
                placement = "East";
            } else if ("left".equalsIgnoreCase(pos) || "right".equalsIgnoreCase(pos)
                    || "top".equalsIgnoreCase(pos) || "bottom".equalsIgnoreCase(pos)) {
                // Left and top both select the first component of a split pane, right and bottom
                // the second, whatever the split orientation.
                try {
                    JSplitPane pane = (JSplitPane) container;
                    if ("left".equalsIgnoreCase(pos) || "top".equalsIgnoreCase(pos)) {
                        pane.setLeftComponent(c);
                    } else {
                        pane.setRightComponent(c);
                    }
                } catch (ClassCastException e) {
                    throw new SAXException("Attribute pos is \"left\", \"right\", \"top\" or \"bottom\" for a component not in <splitpane>!");
                }
            } else if (container instanceof JTabbedPane) {
                // inside a tabbed pane the pos attribute is the tab title
                JTabbedPane pane = (JTabbedPane) container;
                pane.addTab(resolveTag(pos), c);
            } else {
                throw new SAXException("Unexpected value for pos attribute: \"" + pos + '"');
            }
            // A compass placement is only valid outside split panes; a split pane has to receive
            // its children through the left and right setters above.
            if (placement != null) {
                if (container instanceof JSplitPane) {
                    throw new SAXException("Attribute pos is not \"left\", \"right\", \"top\" or \"bottom\" for a component inside <splitpane>!");
                }
                container.add(c, placement);
            }
        }
        // The common attributes are applied whether or not the component was added to a container.
        applyComponentAttributes(c, map);
    }

    /**
     * Applies the optional border, fg, bg, size, minsize and maxsize attributes to a component; an
     * absent attribute leaves the component's own default untouched. Borders go through
     * parseBorder and sizes through DxfApplet.parseSizeArgument, so their syntax errors surface as
     * SAXException or as whatever that parser raises.
     */
    private void applyComponentAttributes(JComponent c, Attributes map) throws SAXException {
        String borderStr = map.getValue("border");
        if (borderStr != null) {
            c.setBorder(parseBorder(borderStr));
        }
        String fgStr = map.getValue("fg");
        if (fgStr != null) {
            c.setForeground(DxfApplet.parseColor(fgStr));
        }
        String bgStr = map.getValue("bg");
        if (bgStr != null) {
            c.setBackground(DxfApplet.parseColor(bgStr));
        }
        String sizeStr = map.getValue("size");
        if (sizeStr != null) {
            c.setPreferredSize(DxfApplet.parseSizeArgument(sizeStr));
        }
        String sizeMinStr = map.getValue("minsize");
        if (sizeMinStr != null) {
            c.setMinimumSize(DxfApplet.parseSizeArgument(sizeMinStr));
        }
        String sizeMaxStr = map.getValue("maxsize");
        if (sizeMaxStr != null) {
            c.setMaximumSize(DxfApplet.parseSizeArgument(sizeMaxStr));
        }
    }

    /**
     * Adds a component to the current container.
     *
     * @param component component to add
     * @param map       attributes of the XML tag describing the component
     * @throws SAXException if some attributes cannot be parsed correctly
     */
    private void addToCurrent(JComponent component, Attributes map) throws SAXException {
        // The container is the one current when the tag opens; container tags call this before
        // becoming current themselves, so a new container is added to its enclosing container and
        // not to itself.
        addChildComponent(currentContainer, component, map);
    }

    /**
     * Called by SAXParser when a XML tag starts.
     *
     * @param namespaceURI  ignored
     * @param sName         ignored
     * @param qualifiedName qualified element type
     * @param attributes    attributes of the tag
     * @throws SAXException If a tag is encountered in a wrong context.
     */
    @Override
    public final void startElement(String namespaceURI, String sName,
                                   String qualifiedName, Attributes attributes) throws SAXException {
        // The root tag is accepted only while no container is current, so it cannot be nested
        // inside itself.
        if ("dxfapplet".equals(qualifiedName)) {
            if (currentContainer == null) {
                // The root becomes the first current container, and closing container tags climb
                // back to it through getParent.
                currentContainer = root;
                // frametitle is optional; a resolved title becomes the applet's title format.
                String tmp = resolveTag(attributes.getValue("frametitle"));
                if (tmp != null) {
                    DxfApplet.setTitleFormat(applet, tmp);
                }
                if (root instanceof JComponent) {
                    applyComponentAttributes((JComponent) root, attributes);
                }
            } else {
                throw new SAXException("<dxfapplet> is only allowed as root tag!");
            }
        } else if (currentContainer == null) {
            // Every other tag needs the root tag to have opened first.
            throw new SAXException("No <dxfapplet> root tag found!");
        } else if (DxfApplet.getDxfPanel(applet) != null) {
            if ("res".equals(qualifiedName)) {
                String value = attributes.getValue("value");
                if (null == value) {
                    throw new SAXException("Attribute 'value' is missing in <res> tag!");
                }
                // A key sets one resource; a failure to set it is only logged, so the rest of the
                // description is still processed.
                String key = attributes.getValue("key");
                if (key != null) {
                    if (!DxfApplet.getDxfPanel(applet).setResource(key, value)) {
                        Debug.c("Cannot set ui resource '%0' to value '%1'", key, value);
                    }
                } else {
                    // Without a key, a mask sets every resource that matches it, and the number of
                    // hits is logged.
                    String mask = attributes.getValue("mask");
                    if (null == mask) {
                        throw new SAXException("Attribute 'key' and 'mask' both missing in <res> tag! Need at least one!");
                    }
                    int hits = DxfApplet.getDxfPanel(applet).setMatching(mask, value);
                    Debug.b("%2 values set with mask '%0' and value '%1'", mask, value, new Integer(hits));
                }
            } else {
                throw new SAXException("Tag not allowed in <ui> section: <" + qualifiedName + ">");
            }
        } else if ("ui".equals(qualifiedName)) {
            // Opening ui installs a fresh resource map, which switches the branch above on until
            // endElement clears it again.
            DxfApplet.setDxfPanel(applet, new UiResourceMap());
        }
        // java gui panels
        else if ("panel".equals(qualifiedName)) {
            // Panels use BorderLayout so that their children can be placed with the compass values
            // of pos.
            JPanel p = new JPanel(new BorderLayout());
            addToCurrent(p, attributes);
            // The panel is added to the enclosing container first and only then becomes current,
            // so its own pos and border attributes apply within the parent.
            currentContainer = p;
        } else if ("menubar".equals(qualifiedName)) {
            // Only one menubar is allowed per description.
            if (DxfApplet.getMenuBar(applet) != null) {
                throw new SAXException("Not allowed: multiple menubars!");
            }
            DxfApplet.setMenuBar(applet, new JMenuBar());
            // The menu bar goes to the frame when one was supplied, otherwise to the applet.
            if (frame != null) {
                frame.setJMenuBar(DxfApplet.getMenuBar(applet));
            } else {
                // In the page there is no frame to take the menu bar, so the applet shows it.
                applet.setJMenuBar(DxfApplet.getMenuBar(applet));
            }
        } else if ("menu".equals(qualifiedName)) {
            JMenu m;
            String menuName = attributes.getValue("name");
            // A name attribute gives a fixed, optionally resolved text, and the first character of
            // a resolved mnemo becomes the mnemonic; without a name, a tag attribute is required
            // and a LocalizedMenu is created from it.
            if (menuName != null) {
                m = new JMenu(resolveTag(menuName));
                String menuMnemo = resolveTag(attributes.getValue("mnemo"));
                if (menuMnemo != null && menuMnemo.length() > 0) {
                    m.setMnemonic(menuMnemo.charAt(0));
                }
            } else {
                String menuTag = attributes.getValue("tag");
                if (menuTag == null) {
                    throw new SAXException("No 'tag' nor 'name' attribute for menu!");
                }
                m = new LocalizedMenu(menuTag);
            }
            // The applet's history stack holds the menus that are open: an empty stack means a
            // top-level menu on the menu bar, otherwise the new menu is a submenu of the one on
            // top.
            if (DxfApplet.getHistoryStack(applet).isEmpty()) {
                DxfApplet.getMenuBar(applet).add(m);
            } else {
                ((JMenu) DxfApplet.getHistoryStack(applet).peek()).add(m);
            }
            // Pushing makes nested menu, action and separator tags go into this menu until
            // endElement pops it.
            DxfApplet.getHistoryStack(applet).push(m);
        } else if ("action".equals(qualifiedName)) {
            // get action name
            String actName = attributes.getValue("name");
            if (actName == null) {
                throw new SAXException("No name attribute for action!");
            }
            // Actions are resolved before the menu check, so an unknown action name is reported
            // even outside a menu.
            Action[] actions = getActions(actName);
            if (DxfApplet.getHistoryStack(applet).isEmpty()) {
                throw new SAXException("No menu for action '" + actName + "'!");
            }
            // Every action registered under the name is appended, in array order, to the innermost
            // open menu.
            for (Action action : actions) {
                ((JMenu) DxfApplet.getHistoryStack(applet).peek()).add(action);
            }
        } else if ("separator".equals(qualifiedName)) {
            // Separators need an open menu, like actions.
            if (DxfApplet.getHistoryStack(applet).isEmpty()) {
                throw new SAXException("No menu for separator!");
            }
            ((JMenu) DxfApplet.getHistoryStack(applet).peek()).addSeparator();
        } else if ("splitpane".equals(qualifiedName)) {
            // The type defaults to horizontal, and only the first three letters are checked after
            // lowercasing, so "Vert" is accepted as vertical.
            String type = attributes.getValue("type");
            if (type == null) {
                type = "horizontal";
            }
            type = type.toLowerCase();
            if (!type.startsWith("hor") && !type.startsWith("ver")) {
                throw new SAXException("Attribute type of <splitpane> tag may only be \"horizontal\" or \"vertical\", but is \"" + type + '"');
            }
            JSplitPane p = new JSplitPane(type.startsWith("hor") ? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT);
            // The split pane is added to the enclosing container and then becomes current, so its
            // children must use left, right, top or bottom as pos.
            addToCurrent(p, attributes);
            currentContainer = p;
            String divLoc = attributes.getValue("split");
            if (divLoc != null) {
                // A trailing '%' means a proportion: "30%" sets a resize weight of 0.3 and
                // installs an adjuster with 30.0 that reacts to component events of the pane.
                if (divLoc.endsWith("%")) {
                    try {
                        double percent = Double.parseDouble(divLoc.substring(0, divLoc.length() - 1));
                        p.setResizeWeight(percent / 100.0);
                        p.addComponentListener(new SplitPaneDividerAdjuster(this, p, percent));
                    } catch (NumberFormatException e) {
                        throw new SAXException("Not a valid percentage for attribute split of <splitpane>: \"" + divLoc + '"');
                    }
                } else {
                    try {
                        // Without '%' the value is a pixel position, applied by a listener on the
                        // pane.
                        int pixels = Integer.parseInt(divLoc);
                        p.addComponentListener(new IntSplitListener(this, p, pixels));
                    } catch (NumberFormatException e) {
                        throw new SAXException("Not a valid integer value for attribute split of <splitpane>: \"" + divLoc + '"');
                    }

                }
            }
        } else if ("tabbedpane".equals(qualifiedName)) {
            String tabPlaceStr = attributes.getValue("tabplacement");
            // Tabs default to the top and to wrapping layout when the attributes are absent.
            int tabPlace = SwingConstants.TOP;
            if (tabPlaceStr != null) {
                if ("top".equalsIgnoreCase(tabPlaceStr)) {
                    tabPlace = SwingConstants.TOP;
                } else if ("bottom".equalsIgnoreCase(tabPlaceStr)) {
                    tabPlace = SwingConstants.BOTTOM;
                } else if ("left".equalsIgnoreCase(tabPlaceStr)) {
                    tabPlace = SwingConstants.LEFT;
                } else if ("right".equalsIgnoreCase(tabPlaceStr)) {
                    tabPlace = SwingConstants.RIGHT;
                } else {
                    throw new SAXException("Attribute tabplacement of <tabbedpane> may only be \"top\", \"bottom\", \"left\", or \"right\", but is \""
                            + tabPlaceStr + '"');
                }
            }
            int tabLayout = JTabbedPane.WRAP_TAB_LAYOUT;
            String tabLayoutStr;
            if ((tabLayoutStr = attributes.getValue("tablayout")) != null) {
                if ("wrap".equalsIgnoreCase(tabLayoutStr)) {
                    tabLayout = JTabbedPane.WRAP_TAB_LAYOUT;
                } else if ("scroll".equalsIgnoreCase(tabLayoutStr)) {
                    tabLayout = JTabbedPane.SCROLL_TAB_LAYOUT;
                } else {
                    throw new SAXException("Attribute tablayout of <tabbedpane> may only be \"wrap\" or \"scroll\", but is \""
                            + tabLayoutStr + '"');
                }
            }
            JTabbedPane pane = new JTabbedPane(tabPlace, tabLayout);
            // The tabbed pane becomes current after it is added, so each child's pos becomes its
            // tab title.
            addToCurrent(pane, attributes);
            currentContainer = pane;
        } else if ("modelview".equals(qualifiedName)) {
            // Only one modelview tag is allowed; a repeat is rejected here rather than in
            // endDocument.
            if (this.modelView != null) {
                throw new SAXException("Cannot handle more than one <modelview> tag!");
            }
            // the view itself is created in endDocument()
            this.modelView = new ModelViewSpec(currentContainer, new AttributesImpl(attributes), (byte) 0);
        } else if ("modelmap".equals(qualifiedName)) {
            // The specs for modelmap, viewselect and projectionpanel are recorded the same way and
            // turned into components in endDocument.
            modelMaps.add(new ModelViewSpec(currentContainer, new AttributesImpl(attributes), (byte) 0));
        } else if ("viewselect".equals(qualifiedName)) {
            viewSelects.add(new ModelViewSpec(currentContainer, new AttributesImpl(attributes), (byte) 0));
        } else if ("projectionpanel".equals(qualifiedName)) {
            projectionPanels.add(new ModelViewSpec(currentContainer, new AttributesImpl(attributes), (byte) 0));
        } else if ("statusbar".equals(qualifiedName)) {
            // The main view is set by the first statusbar tag, so a second one is rejected.
            if (DxfApplet.getMainView(applet) != null) {
                throw new SAXException("Cannot handle more than one <statusbar> tag!");
            }
            String versionTxt = resolveTag(attributes.getValue("version"));
            // When version or mailto are missing, fixed default texts are used instead.
            if (versionTxt == null) {
                versionTxt = "1.42.16";
            }
            String mailtoTxt = resolveTag(attributes.getValue("mailto"));
            if (mailtoTxt == null) {
                mailtoTxt = "feedback@mail.example";
            }
            String withMemStr = attributes.getValue("withmem");
            // Memory display is on unless withmem is given and is not "true" ignoring case, since
            // Boolean.valueOf gives false for any other text.
            boolean withMemory = withMemStr == null || Boolean.valueOf(withMemStr);
            DxfApplet.setMainView(applet, new ProgressStatusPanel(versionTxt, mailtoTxt, withMemory));
            // Each color attribute is optional; only a non-null parsed color replaces the status
            // panel's or the applet's default.
            final Color msgColor = DxfApplet.parseColor(attributes.getValue("msgfg"));
            if (msgColor != null) {
                DxfApplet.getMainView(applet).setNormalTextColor(msgColor);
            }
            final Color warnColor = DxfApplet.parseColor(attributes.getValue("warnfg"));
            if (warnColor != null) {
                DxfApplet.getMainView(applet).setErrorTextColor(warnColor);
            }
            final Color memWarnColor = DxfApplet.parseColor(attributes.getValue("memwarnbg"));
            if (memWarnColor != null) {
                DxfApplet.getMainView(applet).setCriticalColor(memWarnColor);
            }
            final Color memPreWarnColor = DxfApplet.parseColor(attributes.getValue("memprewarnbg"));
            if (memPreWarnColor != null) {
                DxfApplet.getMainView(applet).setWarningColor(memPreWarnColor);
            }
            final Color progressRead = DxfApplet.parseColor(attributes.getValue("progressreadfg"));
            if (progressRead != null) {
                applet.setProgressReadColor(progressRead);
            }
            final Color progressWrite = DxfApplet.parseColor(attributes.getValue("progresswritefg"));
            if (progressWrite != null) {
                applet.setProgressWriteColor(progressWrite);
            }
            final String withPos = attributes.getValue("withpos");
            // Position display is off unless withpos is "true"; when on, an entity handler is
            // queued with the pending loads and bound to the view in endDocument.
            boolean withPositions = withPos != null && Boolean.valueOf(withPos);
            if (withPositions) {
                DxfApplet.getPendingLoads(applet).add(new DxfEntityHandler(this));
            }
            // The status panel is placed like any other component, using its own pos and common
            // attributes.
            addToCurrent(DxfApplet.getMainView(applet), attributes);
        } else if ("layerpanel".equals(qualifiedName)) {
            // invert and selectall are label texts and are resolved as tags; showcolor and
            // showcolorvalue default to false.
            final String invertStr = resolveTag(attributes.getValue("invert"));
            final String selectAllStr = resolveTag(attributes.getValue("selectall"));
            final String showColorStr = attributes.getValue("showcolor");
            final String showColorValStr = attributes.getValue("showcolorvalue");
            final boolean showColor = showColorStr != null && Boolean.valueOf(showColorStr);
            final boolean showColorValue = showColorValStr != null && Boolean.valueOf(showColorValStr);
            // The shorter constructor is used only when both labels are absent; if one of them is
            // given, the other is passed as null.
            addToCurrent((invertStr == null) && (selectAllStr == null)
                            ? new LayerPanel2(DxfApplet.getLayerControl(applet), false, showColor, showColorValue)
                            : new LayerPanel2(DxfApplet.getLayerControl(applet), false, invertStr, selectAllStr, showColor, showColorValue),
                    attributes);
        } else if ("label".equals(qualifiedName)) {
            // A label requires text, and its alignment defaults to left.
            String text = resolveTag(attributes.getValue("text"));
            if (text == null) {
                throw new SAXException("<label> has no attribute text!");
            }
            String alignStr = attributes.getValue("align");
            int alignInt = SwingConstants.LEFT;
            if (alignStr != null) {
                if ("left".equalsIgnoreCase(alignStr)) {
                    alignInt = SwingConstants.LEFT;
                } else if ("center".equalsIgnoreCase(alignStr)) {
                    alignInt = SwingConstants.CENTER;
                } else if ("right".equalsIgnoreCase(alignStr)) {
                    alignInt = SwingConstants.RIGHT;
                } else {
                    throw new SAXException("Unknown <label> align: " + alignStr);
                }
            }
            addToCurrent(new JLabel(text, alignInt), attributes);
        } else {
            // Any tag not handled above is rejected.
            throw new SAXException("Not a valid tag: <" + qualifiedName + '>');
        }
    }

    /**
     * Called by SAXParser when a XML tag ends.
     *
     * @param namespaceURI  ignored
     * @param sName         ignored
     * @param qualifiedName tags type - if it is a known container, the
     *                      current container is set up
     */
    @Override
    public final void endElement(String namespaceURI, String sName, String qualifiedName) {
        // Container tags return to the Swing parent, which is the previous current container
        // because each one was added to it before becoming current.
        if ("panel".equals(qualifiedName)
                || "splitpane".equals(qualifiedName)
                || "tabbedpane".equals(qualifiedName)) {
            currentContainer = currentContainer.getParent();
        } else if ("menu".equals(qualifiedName)) {
            // Closing a menu pops it, so the next action or menu goes to its enclosing menu or to
            // the menu bar.
            DxfApplet.getHistoryStack(applet).pop();
        } else if ("ui".equals(qualifiedName)) {
            // Clearing the dxf panel ends the ui section, and normal tags are accepted again.
            DxfApplet.setDxfPanel(applet, null);
        } else if ("dxfapplet".equals(qualifiedName)) {
            // After the root closes no container is current, so any later element is refused until
            // another dxfapplet tag opens.
            currentContainer = null;
        }
    }

    /**
     * Reads a "modelview.setting.*" property or from XML attributes.
     *
     * @param settingName name of property, will be prefixed with "modelview.setting."
     * @param map         attributes to check
     * @return value of property or attribute; may be {@code null}.
     */
    private static String readModelSetting(final String settingName, final Attributes map) {
        // A configured "modelview.setting." property takes precedence over the tag attribute.
        // Example: a setting "modelview.setting.bgcolor" overrides the bgcolor attribute of the
        // modelview tag.
        String rc = Settings.get("modelview.setting." + settingName, (String) null);
        if (rc == null) {
            rc = map.getValue(settingName);
        }
        return rc;
    }

    /**
     * Called at end of XML document. XML parsing ends
     * at/after the {@code dxfapplet} tag, post processing
     * is done here.
     *
     * @throws SAXException If mandatory tags or attributes are missing.
     */
    @Override
    public final void endDocument() throws SAXException {
        // endDocument needs the recorded modelview tag; without it no view can be built and the
        // description is rejected.
        if (this.modelView == null) {
            throw new SAXException("<modelview> tag missing in description file!");
        } else {
            // Handle <modelview> tag
            String type;
            Attributes modelAttributes = modelView.attributes;
            // When type is missing, every recorded attribute is printed to standard error to help
            // find the problem before the exception is thrown.
            if ((type = modelAttributes.getValue("type")) == null) {
                System.err.println("modelAttributes (" + modelAttributes.getLength() + ")");
                for (int i = 0; i < modelAttributes.getLength(); ++i) {
                    System.err.println(modelAttributes.getQName(i) + '=' + '"' + modelAttributes.getValue(i) + '"');
                }
                throw new SAXException("<modelview> tag lacks type attribute!");
            } else {
                // set some settings
                String bgStr = readModelSetting("bgcolor", modelAttributes);
                if (bgStr != null) {
                    DxfApplet.getColorSettings(applet).setBackgroundColor(DxfApplet.parseColor(bgStr));
                }
                String coordsysStr = readModelSetting("coordsys", modelAttributes);
                if (coordsysStr != null) {
                    DxfApplet.getColorSettings(applet).setCoordinateSystem(Boolean.valueOf(coordsysStr));
                }
                String coordsyspos = readModelSetting("coordsyspos", modelAttributes);
                if (coordsyspos != null) {
                    // position codes of the coordinate system display
                    int pos;
                    // Only the four corner names nw, ne, se and sw are accepted, ignoring case;
                    // each maps to a fixed code passed to setCoordSysPosition.
                    if ("nw".equalsIgnoreCase(coordsyspos)) {
                        pos = 6;
                    } else if ("ne".equalsIgnoreCase(coordsyspos)) {
                        pos = 10;
                    } else if ("se".equalsIgnoreCase(coordsyspos)) {
                        pos = 9;
                    } else if ("sw".equalsIgnoreCase(coordsyspos)) {
                        pos = 5;
                    } else {
                        throw new SAXException("Unknown setting for Attribute coordsyspos: " + coordsyspos);
                    }
                    DxfApplet.getColorSettings(applet).setCoordSysPosition(pos);
                }
                String reducemodeStr = readModelSetting("reducemode", modelAttributes);
                if (reducemodeStr != null) {
                    ReduceMode mode;
                    // reducemode accepts dynamic, static or off, ignoring case; anything else
                    // fails.
                    if ("dynamic".equalsIgnoreCase(reducemodeStr)) {
                        mode = ReduceMode.DYNAMICALLY_REDUCED;
                    } else if ("static".equalsIgnoreCase(reducemodeStr)) {
                        mode = ReduceMode.STATICALLY_REDUCED;
                    } else if ("off".equalsIgnoreCase(reducemodeStr)) {
                        mode = ReduceMode.NO_REDUCE;
                    } else {
                        throw new SAXException("Unknown setting for Attribute reducemode: " + reducemodeStr);
                    }
                    DxfApplet.getColorSettings(applet).setReduceMode(mode);
                }
                String staticreduceStr = readModelSetting("staticreduce", modelAttributes);
                if (staticreduceStr != null) {
                    try {
                        // Numeric settings are parsed strictly, and a parse failure becomes a
                        // SAXException that names the attribute and keeps the cause.
                        DxfApplet.getColorSettings(applet).setStaticReduce(Integer.parseInt(staticreduceStr));
                    } catch (NumberFormatException e) {
                        throw new SAXException("Not an integer value for staticreduce attribute: " + staticreduceStr, e);
                    }
                }
                String dynamicreduceStr = readModelSetting("dynamicreduce", modelAttributes);
                if (dynamicreduceStr != null) {
                    try {
                        DxfApplet.getColorSettings(applet).setDynamicReduce(Integer.parseInt(dynamicreduceStr));
                    } catch (NumberFormatException e) {
                        throw new SAXException("Not an integer value for dynamicreduce attribute: " + dynamicreduceStr, e);
                    }
                }
                String antialiasStr = readModelSetting("antialias", modelAttributes);
                if (antialiasStr != null) {
                    DxfApplet.getColorSettings(applet).setAntialias(Boolean.valueOf(antialiasStr));
                }
                String skipsizeStr = readModelSetting("skipsize", modelAttributes);
                if (skipsizeStr != null) {
                    try {
                        DxfApplet.getColorSettings(applet).setSkipSize(Double.parseDouble(skipsizeStr));
                    } catch (NumberFormatException e) {
                        throw new SAXException("Not a double value for skipsize attribute: " + skipsizeStr, e);
                    }
                }
                String skiptextStr = readModelSetting("skiptextsize", modelAttributes);
                if (skiptextStr != null) {
                    try {
                        DxfApplet.getColorSettings(applet).setSkipTextSize(Double.parseDouble(skiptextStr));
                    } catch (NumberFormatException e) {
                        throw new SAXException("Not a double value for skiptextsize attribute: " + skiptextStr, e);
                    }
                }
                String ltypesStr = readModelSetting("useltypes", modelAttributes);
                if (ltypesStr != null) {
                    DxfApplet.getColorSettings(applet).setUseLineTypes(Boolean.valueOf(ltypesStr));
                }
                String allowPickStr = readModelSetting("allowpicking", modelAttributes);
                if (allowPickStr != null) {
                    DxfApplet.getColorSettings(applet).setAllowPicking(Boolean.valueOf(allowPickStr));
                }
                String wheelStr = readModelSetting("invertwheel", modelAttributes);
                if (wheelStr != null) {
                    DxfApplet.getColorSettings(applet).setInvertWheel(Boolean.valueOf(wheelStr));
                }
                String animatorStr = readModelSetting("animation", modelAttributes);
                if (animatorStr != null) {
                    try {
                        DxfApplet.getColorSettings(applet).setAnimationDuration(Long.parseLong(animatorStr));
                    } catch (NumberFormatException e) {
                        throw new SAXException("Not a long value for animation attribute: " + animatorStr, e);
                    }
                }
                // This fixed mask is used when no states setting exists; a states value replaces
                // it completely, because parseStates starts from zero rather than from this
                // default.
                long state = 860921899712767L;
                String stateStr;
                if ((stateStr = readModelSetting("states", modelAttributes)) != null) {
                    state = parseStates(stateStr);
                }
                // Scrollbars are shown unless the setting is present and is not "true".
                boolean showScrollbars = true;
                String scrollbarStr;
                if ((scrollbarStr = readModelSetting("scrollbars", modelAttributes)) != null) {
                    showScrollbars = Boolean.valueOf(scrollbarStr);
                }
                // additional actions for the model view (if any)
                Collection preActions = parseActionList(readModelSetting("preactions", modelAttributes));
                Collection postActions = parseActionList(readModelSetting("postactions", modelAttributes));
                // create view container or PickPanel( view container )
                if ("2D".equals(type)) {
                    DxfApplet.setViewContainer(applet, DxfApplet.setView2D(applet, new DrawingPanel(DxfApplet.getLayerControl(applet), DxfApplet.getColorSettings(applet), showScrollbars)));
                } else if ("2D+".equals(type)) {
                    // For "2D+" the initial value defaults to 1 unless an initial setting is
                    // parsed as a state string.
                    long nil = 1L;
                    String nilStr;
                    if ((nilStr = readModelSetting("initial", modelAttributes)) != null) {
                        nil = parseStates(nilStr);
                    }
                    ProjectionPanel pp = new ProjectionPanel(DxfApplet.getLayerControl(applet), DxfApplet.getColorSettings(applet), showScrollbars, state, nil);
                    pp.setItems(preActions);
                    pp.setFilter(postActions);
                    ((SelectionTool) pp.getController()).getPrimaryTool().setEnabled(
                            DxfApplet.getColorSettings(applet).isAllowPicking());
                    DxfApplet.setViewContainer(applet, DxfApplet.setView2D(applet, pp));
                } else if ("3D".equals(type) || "3D+".equals(type)) {
                    // For the 3D types the initial value defaults to 64 instead.
                    long nil = 64L;
                    String nilStr;
                    if ((nilStr = readModelSetting("initial", modelAttributes)) != null) {
                        nil = parseStates(nilStr);
                    }
                    ManipulatorViewFactory mvf = new ManipulatorViewFactory(DxfApplet.getLayerControl(applet), DxfApplet.getColorSettings(applet), null, state, nil);
                    mvf.setExtraActions(preActions);
                    mvf.setExtraMenus(postActions);
                    ((ViewManipulator) mvf.getController()).getPanState().setEnabled(
                            DxfApplet.getColorSettings(applet).isAllowPicking());
                    DxfApplet.setViewContainer(applet, DxfApplet.setView3D(applet, mvf));
                    // One view selector from the 3D controller is shared by every inspector pane
                    // created below.
                    ViewSelector vs = mvf.getController().getController();
                    // <viewselect> tags are only processed for 3D model views.
                    for (ModelViewSpec mvs : (Collection<ModelViewSpec>) viewSelects) {
                        InspectorPane sp = new InspectorPane(DxfApplet.getColorSettings(applet), vs);
                        addChildComponent(mvs.container, sp, mvs.attributes);
                    }
                    // <projectionpanel> tags are only processed for 3D model views.
                    for (ModelViewSpec mvs : (Collection<ModelViewSpec>) projectionPanels) {
                        ProjectionPanel2 sp = new ProjectionPanel2();
                        // Projection panels read the view model of the 3D view container as
                        // ViewSettings.
                        sp.setViewSettings((ViewSettings) DxfApplet.getViewContainer(applet).getViewModel());
                        addChildComponent(mvs.container, sp, mvs.attributes);
                    }
                } else if ("3D2D".equals(type)) {
                    DxfApplet.setViewContainer(applet, DxfApplet.setHybridView(applet, new ViewPanel(DxfApplet.getLayerControl(applet), DxfApplet.getColorSettings(applet))));
                } else if ("3D2D+".equals(type)) {
                    long nil = 1L;
                    String nilStr;
                    if ((nilStr = readModelSetting("initial", modelAttributes)) != null) {
                        nil = parseStates(nilStr);
                    }
                    FilterableLayer hp = new FilterableLayer(DxfApplet.getLayerControl(applet), DxfApplet.getColorSettings(applet), showScrollbars, state, nil);
                    hp.setVisibleItems(preActions);
                    hp.setHiddenItems(postActions);
                    ((SelectionTool) hp.getController()).getPrimaryTool().setEnabled(
                            DxfApplet.getColorSettings(applet).isAllowPicking());
                    DxfApplet.setViewContainer(applet, DxfApplet.setHybridView(applet, hp));
                } else {
                    throw new SAXException("<modelview> has type attribute with unknown value \"" + type + "\"!");
                }
                // With picking allowed the view is wrapped in a pick panel; otherwise its bare
                // component is added. Either way the modelview tag's container and attributes
                // decide the placement and the common attributes.
                if (DxfApplet.getColorSettings(applet).isAllowPicking()) {
                    PickPanel2 pp2 = new PickPanel2(true);
                    pp2.showView(DxfApplet.getViewContainer(applet));
                    addChildComponent(modelView.container, pp2, modelAttributes);
                } else {
                    addChildComponent(modelView.container, (JComponent) DxfApplet.getViewContainer(applet).getViewComponent(), modelAttributes);
                }
                // modelmap tags are built only now, because the preview needs the view model of
                // the container created above.
                for (ModelViewSpec mvs : (Collection<ModelViewSpec>) modelMaps) {
                    try {
                        // The cast to ZoomPanView is inside the try, so a view model of another
                        // type is reported as a modelmap placed next to an unsuitable view.
                        PreviewPanel pp = new PreviewPanel((ZoomPanView) DxfApplet.getViewContainer(applet).getViewModel(), DxfApplet.getLayerControl(applet));
                        Attributes mapAttrs = mvs.attributes;
                        String tmp;
                        // Each optional color attribute of the modelmap tag is mapped to one
                        // setter of the preview panel, as listed here.
                        if ((tmp = mapAttrs.getValue("dampcolor")) != null) {
                            pp.setBackgroundColor(DxfApplet.parseColor(tmp));
                        }
                        if ((tmp = mapAttrs.getValue("bgcolor")) != null) {
                            pp.setForegroundColor(DxfApplet.parseColor(tmp));
                        }
                        if ((tmp = mapAttrs.getValue("bordercolor")) != null) {
                            pp.setHighlightColor(DxfApplet.parseColor(tmp));
                        }
                        if ((tmp = mapAttrs.getValue("monocolor")) != null) {
                            pp.setOverlayColor(DxfApplet.parseColor(tmp));
                        }
                        addChildComponent(mvs.container, pp, mapAttrs);
                    } catch (ClassCastException e) {
                        throw new SAXException("<modelmap> only allowed for 2D model views!", e);
                    }
                }
                SelectionTool ssv;
                TextSearchBar cms;
                // Search settings apply only when the view model is a SelectionTool with a
                // non-null zoom operation; otherwise all search attributes are ignored.
                if (DxfApplet.getViewContainer(applet).getViewModel() instanceof SelectionTool
                        && (cms = (ssv = (SelectionTool) DxfApplet.getViewContainer(applet).getViewModel()).getZoomOperation()) != null) {
                    String searchBgColor;
                    if ((searchBgColor = readModelSetting("searchbgcolor", modelAttributes)) != null) {
                        cms.setHighlightColor(DxfApplet.parseColor(searchBgColor));
                    }
                    String searchFgColor;
                    if ((searchFgColor = readModelSetting("searchfgcolor", modelAttributes)) != null) {
                        cms.setTextColor(DxfApplet.parseColor(searchFgColor));
                    }
                    String searchHitBgColor;
                    if ((searchHitBgColor = readModelSetting("searchhitbgcolor", modelAttributes)) != null) {
                        cms.setCurrentHighlightColor(DxfApplet.parseColor(searchHitBgColor));
                    }
                    String searchHitFgColor;
                    if ((searchHitFgColor = readModelSetting("searchhitfgcolor", modelAttributes)) != null) {
                        cms.setBorderColor(DxfApplet.parseColor(searchHitFgColor));
                    }
                    String searchInfoBgColor;
                    if ((searchInfoBgColor = readModelSetting("searchinfobgcolor", modelAttributes)) != null) {
                        cms.setBackgroundPaint(DxfApplet.parseColor(searchInfoBgColor));
                    }
                    String searchInfoFgColor;
                    // searchinfofgcolor sets both the match text paint and the border paint; the
                    // more specific settings read afterwards override those values, so the order
                    // of these blocks matters.
                    if ((searchInfoFgColor = readModelSetting("searchinfofgcolor", modelAttributes)) != null) {
                        cms.setMatchTextPaint(DxfApplet.parseColor(searchInfoFgColor));
                        cms.setBorderPaint(DxfApplet.parseColor(searchInfoFgColor));
                    }
                    // override searchinfofgcolor if present
                    String searchInfoBorderColor;
                    if ((searchInfoBorderColor = readModelSetting("searchinfobordercolor", modelAttributes)) != null) {
                        cms.setBorderPaint(DxfApplet.parseColor(searchInfoBorderColor));
                    }
                    String searchInfoTextColor;
                    if ((searchInfoTextColor = readModelSetting("searchinfotextcolor", modelAttributes)) != null) {
                        cms.setMatchTextPaint(DxfApplet.parseColor(searchInfoTextColor));
                    }
                    String searchInfoDisplay;
                    if ((searchInfoDisplay = readModelSetting("searchdisplayinfo", modelAttributes)) != null) {
                        // A false searchdisplayinfo clears the match text paint last, overriding
                        // any color set for it above.
                        if (!Boolean.valueOf(searchInfoDisplay)) {
                            cms.setMatchTextPaint(null);
                        }
                    }
                    String backwardStr;
                    if ((backwardStr = readModelSetting("searchbackword", modelAttributes)) != null) {
                        // These three setters are static and change the TextSearchBar defaults for
                        // every instance, not only this view's.
                        TextSearchBar.setBackward(Boolean.valueOf(backwardStr));
                    }
                    String wwpStr;
                    if ((wwpStr = readModelSetting("searchmatchwords", modelAttributes)) != null) {
                        TextSearchBar.setMatchWord(Boolean.valueOf(wwpStr));
                    }
                    String csStr;
                    if ((csStr = readModelSetting("searchcasesensitive", modelAttributes)) != null) {
                        TextSearchBar.setCaseSensitive(Boolean.valueOf(csStr));
                    }
                    String msStr;
                    if ((msStr = readModelSetting("searchminsize", modelAttributes)) != null) {
                        try {
                            // A searchminsize that is not a number fails the whole description.
                            cms.setMinimalTextSize(Double.parseDouble(msStr));
                        } catch (NumberFormatException e) {
                            throw new SAXException("Not a double value for searchminsize attribute: " + msStr, e);
                        }
                    }
                }
                // Every pending listener, including the paper action forwarders and the optional
                // entity handler, is notified with the finished view container in the order it was
                // queued.
                if (DxfApplet.getViewContainer(applet) != null) {
                    for (Iterator it = DxfApplet.getPendingLoads(applet).iterator(); it.hasNext(); ) {
                        ((ViewSelectListener) it.next()).onViewSelected(DxfApplet.getViewContainer(applet));
                    }
                }
            }
        }
    }

    /**
     * Parses a comma separated list of action names.
     *
     * @param strList the comma separated list of action names
     * @return {@code null}, if {@code strList} is {@code null}; the {@link javax.swing.Action}s
     *         identified by their names in {@code strList}.
     */
    private Collection parseActionList(String strList) throws SAXException {
        if (strList == null) {
            return null;
        }
        // Each non-empty element is a separate action name; an empty element adds a null entry at
        // its position, so "a,,b" yields a's actions, then null, then b's actions.
        String[] preTmp = DxfApplet.splitTopLevelCommas(strList);
        List ret = new ArrayList(preTmp.length);
        for (String element : preTmp) {
            if (element.length() == 0) {
                ret.add(null);
            } else if ((DxfApplet.getDxfFrame(applet) != null) || !"close".equals(element)) {
                // Each name can expand to several actions, and all of them are appended in order.
                ret.addAll(CollectionUtils.listOf(getActions(element)));
            }
        }
        return ret;
    }

    /**
     * Creates a handler; the last argument is ignored.
     *
     * @param applet    {@link de.torrino.dxf.applet.DxfApplet}
     * @param container {@link #root}
     * @param frame     frame receiving the menubar, may be {@code null}
     * @param marker    ignored
     */
    public DxfAppletXmlHandler(DxfApplet applet, Container container, JFrame frame, byte marker) {
        // Delegates to the private constructor, which stores the references and sets the root's
        // BorderLayout.
        this(applet, container, frame);
    }

}
