/*
 * Shares one emulated game that is brought to the main menu once. Each screen test opens its
 * screen by string id with Emulator.choose and returns with a soft key, waiting on toScreen so
 * that the next key lands on the screen it expects. text reads what Game.layer shows, and pixels
 * renders bytes into an off-screen image so that drawings can be compared directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import Default.CricketMidlet;

/*
 * The main menu's screens through the keys as the canvas passes them: help and about (text,
 * scrolling, back, the cheat digits), settings (toggled, saved, read back) and more games.
 * Each test starts and ends on the main menu. Also: what a text's control sequence draws.
 */
public class MenuTest {
    @BeforeClass
    public static void toMainMenu() throws Exception {
        Emulator.toMainMenu();
    }

    /**
     * Layer data holds the wrapped lines; newlines become spaces so the text compares with a
     * source string whose own line breaks are replaced the same way.
     */
    private static String text() {
        return new String(Game.layer.data).replace('\n', ' ').trim();
    }

    private static void digits(int a, int b, int c, int d) throws Exception {
        Emulator.pressDigit(a);
        Emulator.pressDigit(b);
        Emulator.pressDigit(c);
        Emulator.pressDigit(d);
    }

    @Test
    public void helpAndAboutShowTheirTextScrollAndGoBack() throws Exception {
        Emulator.choose(13);
        Emulator.toScreen(2);
        assertEquals(Game.strings[32].replace('\n', ' '), text());
        Emulator.press(Emulator.DOWN);
        // One down press scrolls the text by exactly one line; firstLine is private and read by
        // reflection.
        assertEquals(1, Emulator.field(Game.layer, "firstLine"));
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.toScreen(0);

        Emulator.choose(77);
        Emulator.toScreen(3);
        assertTrue(text(), text().indexOf("Version " + GameController.game.version) > 0);
        // Digits typed on the about screen set the cheat flags: 1581 gives 2, 1481 gives 3 and
        // 1381 clears them to 0.
        digits(1, 5, 8, 1);
        assertEquals(2, CricketMenu.cheatFlags);
        digits(1, 4, 8, 1);
        assertEquals(3, CricketMenu.cheatFlags);
        digits(1, 3, 8, 1);
        assertEquals(0, CricketMenu.cheatFlags);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.toScreen(0);
    }

    // Text drawn in the menu's font, in white on black.
    private static int[] pixels(byte[] text) {
        // 40 by 20 pixels cleared to black first, so only the text's own pixels can differ; getRGB
        // reads all 800 values row by row.
        Image image = Image.createImage(40, 20);
        Graphics graphics = image.getGraphics();
        graphics.setColor(0);
        graphics.fillRect(0, 0, 40, 20);
        Rect area = new Rect();
        area.set(0, 0, 40, 20);
        new TextRenderer(area).drawTextAt(graphics, 0, 0, text, 0);
        int[] pixels = new int[800];
        image.getRGB(pixels, 0, 40, 0, 0, 40, 20);
        return pixels;
    }

    @Test
    public void aControlSequenceDrawsNothingOfItself() {
        // A space and an A must differ, which shows that the renderer draws at all; the six bytes
        // before the A in the second array must leave exactly the pixels of the A alone.
        assertFalse(Arrays.equals(pixels(new byte[] { ' ' }), pixels(new byte[] { 'A' })));
        assertTrue(Arrays.equals(pixels(new byte[] { 'A' }), pixels(new byte[] { 1, 0, 0, 0, 0, '=', 'A' })));
    }

    @Test
    public void settingsToggleSoundAndHintsAndSaveThem() throws Exception {
        Emulator.choose(12);
        Emulator.toScreen(5);
        Emulator.choose(15);
        // Item 15 sets soundChoice to 14 and enables sound; within two seconds the player reports
        // sound 1 as playing.
        assertEquals(14, Game.soundChoice);
        assertTrue(SoundSettings.enabled);
        Emulator.waitFor("the sound", new Emulator.Condition() {
            public boolean holds() throws Exception {
                return ((Integer) Emulator.field(GameController.game.soundSettings, "playing")).intValue() == 1;
            }
        }, 2000);
        Emulator.choose(16);
        assertEquals(17, Game.hintsOption);

        // the record holds both, as DataStore.load reads it at the next start
        Game.soundChoice = 15;
        Game.hintsOption = 16;
        assertTrue(Game.dataStore.load());
        assertEquals(14, Game.soundChoice);
        assertEquals(17, Game.hintsOption);

        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.toScreen(0);
        // With hints off, the hint box stays hidden on the main menu, also after the selection
        // moves to another item.
        assertFalse(Game.hintBox.visible);
        Emulator.press(Emulator.UP);
        assertFalse(Game.hintBox.visible);
    }

    @Test
    public void moreGamesAsksThePlatformToOpenTheUpsellUrl() throws Exception {
        // Collects each text the emulator reports to its message listeners; the wait below looks
        // for the upsell URL among them.
        final Vector messages = new Vector();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable e) {
                messages.addElement(text);
            }
        });
        Emulator.choose(CricketMenu.moreGamesId);
        Emulator.toScreen(14);
        // The screen shows label 30; the left soft key returns to screen 0, and the URL then
        // appears in the collected messages.
        assertEquals(Emulator.menu().labels[30], text());
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.toScreen(0);
        Emulator.waitFor("the platform request", new Emulator.Condition() {
            public boolean holds() {
                return messages.toString().indexOf(CricketMidlet.upsellUrl) >= 0;
            }
        }, 3000);
    }
}
