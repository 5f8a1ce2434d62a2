/*
 * Shared constants for SAT records: version codes of the form major*100+minor, word lists for
 * choice fields, and versions from which fields appear; implementers read themselves from a
 * DataReader.
 */
package unnamed;

public interface Record
{
    /**
     * Letter-suffixed codes share one value, e.g. CODE_101A and CODE_101B are both 101, so
     * comparing against either gives the same result.
     */
    int CODE_101A = 1 * 100 + 1;
    int CODE_101B = 1 * 100 + 1;

    int CODE_103A = 1 * 100 + 3;
    int CODE_103B = 1 * 100 + 3;
    int CODE_103C = 1 * 100 + 3;

    int CODE_105 = 1 * 100 + 5;

    int CODE_106A = 1 * 100 + 6;
    int CODE_106B = 1 * 100 + 6;

    int CODE_107A = 1 * 100 + 7;
    int CODE_107B = 1 * 100 + 7;

    int CODE_200 = 2 * 100 + 0;
    int CODE_202 = 2 * 100 + 2;

    int CODE_300 = 3 * 100 + 0;

    int CODE_400 = 4 * 100 + 0;

    int CODE_500A = 5 * 100 + 0;
    int CODE_500B = 5 * 100 + 0;

    int CODE_700 = 7 * 100 + 0;

    /**
     * Larger majors follow the same scheme: 208*100+0 gives 20800.
     */
    int CODE_20800 = 208 * 100 + 0;

    int CODE_21200 = 212 * 100 + 0;

    /**
     * Word lists for choice fields; the later names alias these same arrays, so they share
     * contents.
     */
    String[] DIRECTIONS = {"forward", "reversed"};
    String[] PORT_DIRECTIONS = {"in", "out"};
    String[] CLOSURE_TYPES = new String[]{"open", "periodic", "closed"};
    String[] directionNames = DIRECTIONS;
    String[] REVERSED_NAMES = DIRECTIONS;
    String[] NUBS_FORM_NAMES = CLOSURE_TYPES;

    /**
     * Versions below LEGACY_LIMIT write indices without '$'; from INDEX_LIMIT on strings carry an
     * '@' before their length.
     */
    int LEGACY_LIMIT = CODE_101A;
    int INDEX_LIMIT = CODE_700;

    /**
     * The versions from which on records hold the named fields.
     */
    int choiceVersion = CODE_101A;
    /**
     * For example, a version-200 file reaches the surface sense and range codes but not
     * PCURVE_PARAMS_VERSION, which is 300.
     */
    int wireVersion = CODE_105;
    int SURFACE_SENSE_VERSION = CODE_200;
    int SURFACE_RANGE_VERSION = CODE_200;
    int CURVE_RANGE_VERSION = CODE_200;
    int CONE_RADIUS_VERSION = CODE_200;
    int INTCURVE_RANGE_VERSION = CODE_200;
    int PCURVE_PARAMS_VERSION = CODE_300;
    int APPROX_LEVEL_VERSION = CODE_500A;

    void read(DataReader dr) throws PrematureEndException;
}
