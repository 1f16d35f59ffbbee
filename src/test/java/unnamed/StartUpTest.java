/*
 * Starts the emulated MIDlet, checks that its canvas is current and that the frame timer advances
 * by more than 200 within three seconds. Then walks on to the main menu, where sound is off
 * (choice 15), the tournament, match and texts are loaded, and item 75 comes first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartUpTest {
    @Test
    public void canvasIsCurrentAndPainting() throws Exception {
        Emulator.start();
        assertTrue(Emulator.current());
        final long now = Game.frameTimer.now;
        Emulator.waitFor("frames", new Emulator.Condition() {
            public boolean holds() {
                return Game.frameTimer.now > now + 200;
            }
        }, 3000);
    }

    @Test
    public void soundQuestionTitleAndLoadingReachTheMainMenu() throws Exception {
        Emulator.toMainMenu();
        assertEquals(15, Game.soundChoice);
        assertFalse(SoundSettings.enabled);
        assertNotNull(Game.tournament);
        assertNotNull(Game.match);
        assertNotNull(Game.hintTexts[1]);
        assertNotNull(GameSession.texts[0]);
        assertEquals(75, Emulator.menu().menu.items[0].id);
    }
}
