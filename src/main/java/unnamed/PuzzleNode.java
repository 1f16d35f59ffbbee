package unnamed;

/*
 * One scheduled tournament match: the ids of its two teams.
 */
public final class PuzzleNode {
    public int firstGroup = -1;
    public int secondGroup = -1;

    public final void setPair(int first, int second) {
        firstGroup = first;
        secondGroup = second;
    }

    public final void copyFrom(PuzzleNode source) {
        firstGroup = source.firstGroup;
        secondGroup = source.secondGroup;
    }
}
