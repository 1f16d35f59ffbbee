package unnamed;

/*
 * One leaderboard row: rank, player name and score, as LeaderboardClient reads them.
 */
public final class Skill {
    public String rank = "";
    public String name = "";
    public String score = "";
}
