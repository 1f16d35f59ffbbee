package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import Default.CricketMidlet;

public class MatchTest {
    private static InfoState waitForMatch() throws Exception {
        Emulator.waitFor("the match", () -> Game.screenId == 2 && GameSession.activeScreen != null, 10000);
        return GameSession.currentMatch;
    }

    // Bats until the given ball: fire as each ball reaches the bat, but the first of the over is let go.
    private static void bat(InfoState match, int until) throws Exception {
        while (match.innings == 0 && match.balls[0] < until) {
            int ball = match.balls[0];
            Emulator.waitFor("the ball", () -> match.phase == InfoState.BOWLING && match.ballTime >= 960, 5000);
            if (ball > 0) {
                Emulator.press(Emulator.FIRE);
            }
            Emulator.waitFor("the ball's result", () -> match.innings != 0 || match.balls[0] > ball, 5000);
        }
    }

    private static int sum(byte[] results, int balls) {
        int runs = 0;
        for (int i = 0; i < balls; i++) {
            runs += Math.max(0, results[i]);
        }
        return runs;
    }

    @Test
    public void aOneOverQuickMatchLeftSavedAndContinuedToItsResult() throws Exception {
        Emulator.toMainMenu();
        CricketMenu.cheatFlags = 2;
        // Quick Match, the first two teams, the overs (one, with the cheat).
        for (int i = 0; i < 4; i++) {
            Emulator.press(Emulator.FIRE);
        }
        InfoState match = waitForMatch();
        assertEquals(1, match.overs);
        assertTrue(GameController.started);
        bat(match, 2);
        assertEquals(InfoState.DOT, match.results[0][0]);
        int runs = match.runs[0];
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.toScreen(0);
        assertTrue(DataStore.firstPackLocked);
        // Quick Match, Continue.
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        match = waitForMatch();
        assertEquals(2, match.balls[0]);
        assertEquals(runs, match.runs[0]);
        // A pause stops the match's clock; after it the match waits for the left soft key.
        MIDletAccess host = MIDletBridge.getMIDletAccess(CricketMidlet.getInstance());
        host.pauseApp();
        long time = match.time;
        host.startApp();
        Thread.sleep(300);
        assertEquals(time, match.time);
        Emulator.press(Emulator.LEFT_SOFT);
        assertTrue(match.time > time);
        bat(match, 6);
        Emulator.waitFor("the second innings", () -> GameSession.currentMatch.innings == 1, 5000);
        assertEquals(6, match.balls[0]);
        assertEquals(sum(match.results[0], 6), match.runs[0]);
        assertTrue(match.settings.hasFlag(2048));
        while (match.phase != InfoState.FINISHED) {
            Emulator.press(Emulator.FIRE);
        }
        int balls = match.balls[1];
        assertEquals(sum(match.results[1], balls), match.runs[1]);
        // The chase ends after six balls or once the target is passed, on its last ball.
        assertTrue(balls == 6 || match.runs[1] > match.runs[0] && match.runs[1] - match.lastResult <= match.runs[0]);
        assertEquals(match.runs[0] > match.runs[1] ? 2 : match.runs[0] == match.runs[1] ? 1 : 0, match.outcome());
        assertFalse(DataStore.firstPackLocked);
        assertNull(DataStore.savedGames[0]);
        // A pause in the result's first second stops its clock; after it a key still leaves it.
        host.pauseApp();
        host.startApp();
        Thread.sleep(300);
        assertTrue(match.ballTime < InfoState.PAUSE);
        Emulator.press(Emulator.FIRE);
        Emulator.toScreen(19);
        assertEquals(match.runs[0], ConnectingText.score);
        // A match left before its end brings back the main menu, not the submission again.
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.toScreen(0);
        for (int i = 0; i < 4; i++) {
            Emulator.press(Emulator.FIRE);
        }
        waitForMatch();
        Emulator.waitFor("the match's first frame", () -> !Game.screenBusy, 2000);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.toScreen(0);
    }
}
