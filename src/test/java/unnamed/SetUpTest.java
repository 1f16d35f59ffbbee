package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/*
 * The match set-up through the menu's keys, in order: a quick match to the match screen, the
 * saved quick match continued (and dropped by New), a tournament through its groups.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SetUpTest {
    @BeforeClass
    public static void toMainMenu() throws Exception {
        Emulator.toMainMenu();
    }

    private static CricketMenu menu() throws Exception {
        return Emulator.menu();
    }

    /**
     * The current screen's selected index picks an entry of the menu's items array, and that
     * entry's id is returned.
     */
    private static int selected() throws Exception {
        Menu menu = menu().menu;
        return menu.items[menu.screens[CricketMenu.screenId].selected].id;
    }

    /**
     * Reads the single ARGB pixel at (10, 4) of the named sprite's image, reached by reflection
     * through Emulator.field; the tests only compare these values to tell two team colourings
     * apart.
     */
    private static int headColour(String sprite) throws Exception {
        ColoredImage image = (ColoredImage) Emulator.field(Emulator.field(menu(), sprite), "image");
        int[] pixel = new int[1];
        image.image.getRGB(pixel, 0, 1, 10, 4, 1, 1);
        return pixel[0];
    }

    // Screen 17 loads for about two seconds, then the match screen opens.
    private static void loadingToMatch() throws Exception {
        assertEquals(17, CricketMenu.screenId);
        long start = System.currentTimeMillis();
        Emulator.waitFor("the match screen", new Emulator.Condition() {
            public boolean holds() {
                return Game.screenId == 2;
            }
        }, 5000);
        // More than 1500 ms between screen 17 and the match screen shows the loading step was not
        // skipped.
        assertTrue(System.currentTimeMillis() - start > 1500);
    }

    @Test
    public void a_quickMatchChoosesTeamsAndOversAndOpensTheMatch() throws Exception {
        Emulator.choose(75);
        Emulator.toScreen(9);
        // Two RIGHT presses from team 0 reach team 2 and one LEFT returns to 1, so each press
        // moves by one team.
        assertEquals(0, Game.playerTeam);
        int india = headColour("leftSprite");
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.RIGHT);
        assertEquals(2, Game.playerTeam);
        assertEquals(37, selected());
        assertNotEquals(india, headColour("leftSprite"));
        Emulator.press(Emulator.LEFT);
        assertEquals(1, Game.playerTeam);

        Emulator.press(Emulator.FIRE);
        Emulator.toScreen(12);
        // Eleven LEFT presses on the opponent screen must visit all of the other eleven teams and
        // never the player's team 1, as the check after the loop requires.
        boolean[] seen = new boolean[12];
        for (int i = 0; i < 11; i++) {
            assertNotEquals(1, Game.opponentTeam);
            seen[Game.opponentTeam] = true;
            Emulator.press(Emulator.LEFT);
        }
        for (int team = 0; team < 12; team++) {
            assertEquals(team != 1, seen[team]);
        }
        Emulator.press(Emulator.RIGHT);
        assertEquals(2, Game.opponentTeam);
        assertNotEquals(headColour("leftSprite"), headColour("rightSprite"));

        Emulator.press(Emulator.FIRE);
        Emulator.toScreen(16);
        // Item 82 gives ten overs and copies both chosen teams into Game.match.settings before
        // loading starts.
        Emulator.choose(82);
        assertEquals(10, Game.overs);
        assertEquals(1, Game.match.settings.playerTeam);
        assertEquals(2, Game.match.settings.opponentTeam);
        loadingToMatch();
        // A new match leaves restorePurchase false, while continuing the saved one in b sets it
        // true.
        assertFalse(GameController.game.restorePurchase);
        Emulator.leaveMatch();
    }

    @Test
    public void b_savedQuickMatchContinuesOrIsDroppedByNew() throws Exception {
        Emulator.choose(75);
        Emulator.toScreen(6);
        Emulator.choose(80);
        assertTrue(GameController.game.restorePurchase);
        loadingToMatch();
        Emulator.leaveMatch();

        Emulator.choose(75);
        Emulator.toScreen(6);
        // Item 79 opens screen 13; its right soft key goes back to screen 6 and its left soft key
        // leads on to team choice on screen 9.
        Emulator.choose(79);
        Emulator.toScreen(13);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.toScreen(6);
        Emulator.choose(79);
        Emulator.toScreen(13);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.toScreen(9);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.toScreen(0);
        // After New, Quick Match goes straight to screen 9 instead of screen 6, so no saved match
        // is offered any more.
        Emulator.choose(75);
        Emulator.toScreen(9);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.toScreen(0);
    }

    @Test
    public void c_tournamentShowsItsGroupsAndStartsFromTheFirstStage() throws Exception {
        // Type is set to 3 beforehand so that reading 0 after item 76 shows that starting a
        // tournament resets it.
        Game.tournament.type = 3;
        Emulator.choose(76);
        Emulator.toScreen(7);
        assertEquals(0, Game.tournament.getType());
        Emulator.press(Emulator.FIRE);
        Emulator.toScreen(9);
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.FIRE);
        Emulator.toScreen(8);
        Emulator.press(Emulator.FIRE);
        Emulator.toScreen(16);
        // With cheatFlags at 2, item 84 gives a one-over match; the flag is cleared at once so
        // later actions run without it.
        CricketMenu.cheatFlags = 2;
        Emulator.choose(84);
        CricketMenu.cheatFlags = 0;
        assertEquals(1, Game.overs);
        assertEquals(1, Game.match.settings.playerTeam);
        loadingToMatch();
        assertEquals(1, Game.gameMode);
    }
}
