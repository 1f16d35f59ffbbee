/*
 * Checks InfoState's ball rules without the emulator. swingResult is tried over a grid of timing
 * error, strength and roll, computerResult on a few chases, and a short match is played ball by
 * ball with play, saved through GameCanvasBase's static buffers, read back mid-chase and played to
 * its end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MatchRulesTest {
    @Test
    public void aBallIsBetterForBetterTimingStrengthAndLuck() {
        // Error runs from 10 to 400 in steps of 10, so error - 10 is never negative; strength
        // takes 0, 50 and 100, and roll each value from 0 to 99. Each result must not be better
        // than the one with less error, more strength or a higher roll, and from error 300 up it
        // is at most 0.
        for (int error = 10; error <= 400; error += 10) {
            for (int strength = 0; strength <= 100; strength += 50) {
                for (int roll = 0; roll < 100; roll++) {
                    int result = InfoState.swingResult(error, strength, roll);
                    assertTrue(result <= InfoState.swingResult(error - 10, strength, roll));
                    assertTrue(result <= InfoState.swingResult(error, strength + 50, roll));
                    assertTrue(roll == 99 || result <= InfoState.swingResult(error, strength, roll + 1));
                    assertTrue(error < 300 || result <= 0);
                }
            }
        }
        // The extremes: no error, full strength and the top roll give 6, while error 350 with no
        // strength and roll 0 is OUT.
        assertEquals(6, InfoState.swingResult(0, 100, 99));
        assertEquals(InfoState.OUT, InfoState.swingResult(350, 0, 0));
        // Chasing 30 off 6 balls the computer hits out (and gets out) more than needing 1.
        assertEquals(6, InfoState.computerResult(50, 50, 30, 6, 90));
        assertEquals(4, InfoState.computerResult(50, 50, 1, 6, 90));
        assertEquals(InfoState.OUT, InfoState.computerResult(50, 50, 30, 6, 10));
        assertEquals(0, InfoState.computerResult(50, 50, 1, 6, 10));
    }

    @Test
    public void theInningsChangeAfterTheOversAndTheChaseEndsOnceTheTargetIsPassed() {
        InfoState match = new InfoState();
        match.begin(1);
        match.play(1);
        // A single moves the strike from batter 0 to 1; the wicket brings in batter 2 in its
        // place.
        assertEquals(1, match.striker);
        match.play(InfoState.OUT);
        assertEquals(2, match.striker);
        match.play(4);
        match.play(InfoState.DOT);
        match.play(2);
        match.play(3);
        // 10 runs for 1 wicket; the last ball's odd run and the over's end change ends twice.
        assertEquals(10, match.runs[0]);
        assertEquals(1, match.wickets[0]);
        assertEquals(1, match.innings);
        assertTrue(match.settings.hasFlag(2048));
        assertEquals(0, match.striker);
        match.play(6);
        match.play(InfoState.OUT);
        // Saved and read back, the match goes on where it was.
        GameCanvasBase.outBuffer = new byte[512];
        GameCanvasBase.writePos = 0;
        match.write();
        GameCanvasBase.inBuffer = GameCanvasBase.outBuffer;
        GameCanvasBase.readPos = 0;
        match = new InfoState();
        match.read();
        assertEquals(10, match.runs[0]);
        assertEquals(6, match.runs[1]);
        assertEquals(1, match.wickets[1]);
        assertEquals(2, match.striker);
        assertTrue(match.settings.hasFlag(2048));
        // Chasing 10 from 6 after two balls: a 4 makes the scores level and the match waits, then
        // 1 more passes the target on the fourth ball, and outcome 0 means the chasing side won.
        match.play(4);
        assertEquals(InfoState.WAITING, match.phase);
        match.play(1);
        assertEquals(InfoState.FINISHED, match.phase);
        assertEquals(4, match.balls[1]);
        assertEquals(0, match.outcome());
    }
}
