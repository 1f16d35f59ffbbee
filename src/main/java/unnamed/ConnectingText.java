package unnamed;

/*
 * Runs the leaderboard requests of screens 18 and 19 on a thread of their own, while the menu
 * shows "Connecting" with its moving dots (frame, dots). Screen 18 fetches the id and the
 * board; screen 19 fetches the id and submits the last quick match's score (score, the
 * player's team as the name), whose answer then shows. finished is set when the thread ends.
 */
public final class ConnectingText implements Runnable {
    public static int screen;
    public static int score;
    public boolean finished = true;
    public int frame;
    public String dots = ".";
    private final Game game;

    public ConnectingText(Game game) {
        this.game = game;
    }

    public final void start() {
        finished = false;
        frame = 0;
        dots = ".";
        LeaderboardClient.rowCount = 0;
        LeaderboardClient.statusMessage = "";
        game.firstVisible = 0;
        new Thread(this).start();
    }

    public final void run() {
        LeaderboardClient client = game.leaderboardClient;
        client.fetchMidn();
        if (screen == 19) {
            client.submitScore(Game.strings[35 + Game.playerTeam], String.valueOf(score));
        } else {
            client.fetchLeaderboard();
        }
        finished = true;
    }
}
