package unnamed;

/*
 * A team list loaded by PatternLoader: the team's name, its 14 players with their codes
 * and per-skill places, and the team's three strengths.
 */
public final class PatternTable {
    public byte[] teamName;
    public int totalLength;
    public Entry[] entries = new Entry[14];
    public int scoreA;
    public int scoreB;
    public int scoreC;

    public static final class Entry {
        public byte[] text;
        public int index;
        public byte codeA;
        public byte codeB;
        public byte codeC;
    }

    public PatternTable() {
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new Entry();
        }
        reset();
    }

    public final void reset() {
        teamName = null;
        totalLength = 0;
        scoreA = 0;
        scoreB = 0;
        scoreC = 0;
        for (int i = 0; i < entries.length; i++) {
            entries[i].text = null;
            entries[i].index = 0;
            entries[i].codeA = -1;
            entries[i].codeB = -1;
            entries[i].codeC = -1;
        }
    }
}
