package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Test;

/*
 * Exit from the menu (No returns, Yes ends the MIDlet) with sound turned on, hints turned off and
 * a quick match left as the saved game, then a second start of the game in another JVM on the
 * same record stores (files in a fresh home).
 */
public class RestartTest {
    @Test
    public void settingsAndSavedGameHoldAcrossARestart() throws Exception {
        File home = new File("target/restart-home");
        delete(home);
        System.setProperty("user.home", home.getAbsolutePath());
        Emulator.store = "file";
        Emulator.toMainMenu();
        Emulator.choose(12);
        Emulator.toScreen(5);
        Emulator.choose(15);
        Emulator.choose(16);
        assertEquals(14, Game.soundChoice);
        assertEquals(17, Game.hintsOption);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.toScreen(0);
        Emulator.choose(75);
        Emulator.waitFor("the team choice", () -> CricketMenu.screenId == 9 && !Game.screenBusy, 5000);
        for (int i = 0; i < 3; i++) {
            Emulator.press(Emulator.FIRE);
        }
        Emulator.leaveMatch();
        Emulator.choose(78);
        Emulator.toScreen(4);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.toScreen(0);
        Emulator.choose(78);
        Emulator.toScreen(4);
        Emulator.press(Emulator.LEFT_SOFT);
        Thread.sleep(500);

        Process next = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=true", "-Duser.home=" + home.getAbsolutePath(), "-cp",
                System.getProperty("java.class.path"), RestartTest.class.getName()).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(next.getInputStream()));
        String line, last = null;
        while ((line = out.readLine()) != null) {
            last = line.startsWith("restart ") ? line : last;
        }
        assertEquals("restart sound 14 hints 17 continue 6", last);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    // The second start: the settings read, then to the main menu and Quick Match, which offers Continue.
    public static void main(String[] args) throws Exception {
        Emulator.store = "file";
        Emulator.start();
        int sound = Game.soundChoice;
        Emulator.toMainMenu();
        Emulator.choose(75);
        Emulator.waitFor("the next screen", () -> CricketMenu.screenId != 0 && !Game.screenBusy, 5000);
        System.out.println("restart sound " + sound + " hints " + Game.hintsOption + " continue " + CricketMenu.screenId);
        System.exit(0);
    }
}
