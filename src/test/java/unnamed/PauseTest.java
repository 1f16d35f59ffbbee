/*
 * Pauses and resumes the running main menu twice through the emulator's MIDlet access. While
 * paused, neither the frame timer nor the menu selection moves, even when a key is pressed; after
 * the resume the timer runs again without catching up on the pause, and keys move the selection
 * again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import Default.CricketMidlet;

public class PauseTest {
    @Test
    public void pauseStopsTheScreenAndResumeGoesOnWhereItWas() throws Exception {
        Emulator.toMainMenu();
        final CricketMenu menu = Emulator.menu();
        Emulator.press(Emulator.DOWN);
        assertEquals(1, menu.menu.screens[0].selected);
        MIDletAccess host = MIDletBridge.getMIDletAccess(CricketMidlet.getInstance());
        for (int round = 0; round < 2; round++) {
            host.pauseApp();
            Thread.sleep(200);
            long before = Game.frameTimer.elapsed;
            Emulator.press(Emulator.DOWN);
            Thread.sleep(600);
            assertEquals(before, Game.frameTimer.elapsed);
            assertEquals(1, menu.menu.screens[0].selected);
            host.startApp();
            final long resumed = Game.frameTimer.elapsed;
            Emulator.waitFor("frames after the resume", new Emulator.Condition() {
                public boolean holds() {
                    return Game.frameTimer.elapsed > resumed + 300;
                }
            }, 3000);
            // Under 1000 ms after passing 300 shows the timer went on from where it stopped
            // instead of adding the paused time.
            assertTrue(Game.frameTimer.elapsed < resumed + 1000);
            assertEquals(1, Game.screenId);
            assertEquals(0, CricketMenu.screenId);
        }
        // Only this press counts, so the selection goes from 1 to 2.
        Emulator.press(Emulator.DOWN);
        assertEquals(2, menu.menu.screens[0].selected);
    }
}
