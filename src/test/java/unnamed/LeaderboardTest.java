/*
 * Both tests run against one emulated game that setup brings to the main menu once, and each test
 * ends by pressing the right soft key back to screen 0 so the other can start there. submit runs a
 * ConnectingText straight on the test thread, so its status message can be checked as soon as it
 * returns. openLeaderboard instead drives the menu and polls until the connection thread is done.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import org.microemu.cldc.http.Connection;

import leaderboard.LeaderboardServer;

/*
 * The leaderboard screens against the stand-in server on the JAD's port: quick-match scores
 * submitted as screen 19 submits them, then read back on screen 18 (Leaderboard in the main
 * menu); and the error messages with no server or no network.
 */
public class LeaderboardTest {
    @BeforeClass
    public static void toMainMenu() throws Exception {
        Emulator.toMainMenu();
    }

    // Main menu -> Leaderboard, waits for the connection thread to end.
    private static void openLeaderboard() throws Exception {
        final CricketMenu menu = Emulator.menu();
        // Presses down at most ten times until the selected main menu item is 108, then fires; the
        // assert below fails if that opened anything but screen 18.
        for (int i = 0; i < 10 && menu.menu.items[menu.menu.screens[0].selected].id != 108; i++) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.FIRE);
        assertEquals(18, CricketMenu.screenId);
        // The menu's private connecting field is read by reflection, and its finished flag is
        // polled for up to ten seconds.
        final ConnectingText connecting = (ConnectingText) Emulator.field(menu, "connecting");
        Emulator.waitFor("the leaderboard", new Emulator.Condition() {
            public boolean holds() {
                return connecting.finished;
            }
        }, 10000);
    }

    /**
     * Sets the statics that ConnectingText reads (player team, screen 19 and score) before running
     * it, so each call submits that many runs for that team.
     */
    private static void submit(int team, int runs) {
        Game.playerTeam = team;
        ConnectingText.screen = 19;
        ConnectingText.score = runs;
        new ConnectingText(GameController.game).run();
    }

    @Test
    public void submittedScoresShowRankedWithThePlayersRow() throws Exception {
        // The server listens on port 8765; finally stops it even when an assert fails, so the
        // other test finds no server there.
        LeaderboardServer server = new LeaderboardServer(8765);
        try {
            submit(0, 45);
            assertEquals("You are among the top 10 Scoreres.", LeaderboardClient.statusMessage);
            submit(1, 120);
            openLeaderboard();
            Game game = GameController.game;
            assertEquals(2, LeaderboardClient.rowCount);
            // Rows come back ordered by score: team 1's 120 as rank 01, then team 0's 45 as rank
            // 02.
            assertEquals("01 " + Game.strings[36] + " 120", game.entries[0].rank + " " + game.entries[0].name + " " + game.entries[0].score);
            assertEquals("02 " + Game.strings[35] + " 45", game.entries[1].rank + " " + game.entries[1].name + " " + game.entries[1].score);
            assertEquals(0, game.leaderboardClient.rank);
            Emulator.press(Emulator.RIGHT_SOFT);
            assertEquals(0, CricketMenu.screenId);
        } finally {
            server.stop();
        }
    }

    @Test
    public void serverDownShowsTheErrorAndBackReturns() throws Exception {
        LeaderboardClient.statusMessage = "";
        // With network connections refused, submitScore has to leave the failure message;
        // connections are allowed again straight after the call.
        Connection.setAllowNetworkConnection(false);
        GameController.game.leaderboardClient.submitScore(Game.strings[35], "45");
        Connection.setAllowNetworkConnection(true);
        assertEquals("Connection failed. Please try again later.", LeaderboardClient.statusMessage);
        // With the network back but no server on the port, submission fails the same way, and the
        // leaderboard read ends with no rows and a message of its own.
        submit(0, 45);
        assertEquals("Connection failed. Please try again later.", LeaderboardClient.statusMessage);
        openLeaderboard();
        assertEquals(0, LeaderboardClient.rowCount);
        assertEquals("Connection Error.", LeaderboardClient.statusMessage);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(0, CricketMenu.screenId);
    }
}
