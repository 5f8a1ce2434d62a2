package unnamed;

public interface Record
{
    /**
     * Codes are major * 100 + minor, e.g. 2 * 100 + 2 = 202; A, B and C variants share one value,
     * so comparisons cannot tell them apart.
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

    int CODE_20800 = 208 * 100 + 0;

    int CODE_21200 = 212 * 100 + 0;

    /**
     * Word lists meant for readChoice.
     */
    String[] DIRECTIONS = {"forward", "reversed"};
    String[] PORT_DIRECTIONS = {"in", "out"};
    String[] CLOSURE_TYPES = new String[]{"open", "periodic", "closed"};

    void read(DataReader dr) throws PrematureEndException;
}
