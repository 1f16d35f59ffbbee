package unnamed;

/*
 * One team's tournament standing: its id, group colour, points, matches played, wins, losses
 * and ties, and the place it last moved up from in a sort (0 when it did not move up).
 */
public final class PuzzleGroup {
    public int id = -1;
    public int colour;
    public int score;
    public int played;
    public int wins;
    public int losses;
    public int ties;
    public int sortIndex;

    public final void copyFrom(PuzzleGroup source) {
        id = source.id;
        colour = source.colour;
        score = source.score;
        played = source.played;
        wins = source.wins;
        losses = source.losses;
        ties = source.ties;
        sortIndex = source.sortIndex;
    }
}
