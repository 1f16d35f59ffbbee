package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import Default.CricketMidlet;

/*
 * Exit from the main menu: No returns to it, Yes ends the MIDlet with the settings written.
 * It ends the emulated MIDlet, so it stays alone in its class.
 */
public class ExitTest {
    @Test
    public void noReturnsAndYesEndsTheMidletWithTheStateSaved() throws Exception {
        Emulator.toMainMenu();
        Emulator.choose(78);
        Emulator.toScreen(4);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.toScreen(0);
        assertEquals(78, Emulator.menu().menu.items[Emulator.menu().menu.screens[0].selected].id);

        // sound on in the settings is written at the exit, not at once
        Emulator.choose(12);
        Emulator.toScreen(5);
        Emulator.choose(15);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.toScreen(0);
        Emulator.choose(78);
        Emulator.toScreen(4);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitFor("the end of the MIDlet", new Emulator.Condition() {
            public boolean holds() {
                return !(MIDletBridge.getCurrentMIDlet() instanceof CricketMidlet);
            }
        }, 5000);
        Game.soundChoice = 15;
        assertTrue(Game.dataStore.load());
        assertEquals(14, Game.soundChoice);
    }
}
