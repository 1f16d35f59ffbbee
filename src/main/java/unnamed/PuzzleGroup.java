package unnamed;

/*
 * One team's tournament standing: its id, group colour, points, matches played, wins, losses
 * and ties, and its place after the last sort.
 */
public final class PuzzleGroup {
    public int id = -1;
    public int colour;
    public int score;
    public int attempts;
    public int primaryHits;
    public int secondaryHits;
    public int sharedHits;
    public int sortIndex;

    public final void copyFrom(PuzzleGroup source) {
        id = source.id;
        colour = source.colour;
        score = source.score;
        attempts = source.attempts;
        primaryHits = source.primaryHits;
        secondaryHits = source.secondaryHits;
        sharedHits = source.sharedHits;
        sortIndex = source.sortIndex;
    }
}
