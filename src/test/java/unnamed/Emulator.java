package unnamed;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;


/*
 * Test helper: starts the game from its JAD in MicroEmulator's headless host, in this JVM and
 * on the system class loader, so that tests see the game's statics; presses keys on its canvas.
 */
final class Emulator {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    private static boolean started;
    static String store = "memory";

    static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        final String[] args = { "--usesystemclassloader", "--quiet", "--rms", store, "--propertiesjad",
                "target/cricket.jad", "Default.CricketMidlet" };
        Thread host = new Thread(new Runnable() {
            public void run() {
                org.microemu.app.Headless.main(args);
            }
        });
        host.setDaemon(true);
        host.start();
        waitFor("the game canvas", new Condition() {
            public boolean holds() {
                return GameController.getCanvas() != null && Game.fillGraphics != null;
            }
        }, 20000);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitFor(String what, Condition condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    static void press(int keyCode) throws Exception {
        GameController canvas = GameController.getCanvas();
        canvas.keyPressed(keyCode);
        Thread.sleep(80);
        canvas.keyReleased(keyCode);
        Thread.sleep(80);
    }

    static void pressDigit(int digit) throws Exception {
        press(Canvas.KEY_NUM0 + digit);
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static TransitionScreen transition() throws Exception {
        return (TransitionScreen) field(GameController.game, "transitionScreen");
    }

    static CricketMenu menu() throws Exception {
        return (CricketMenu) field(GameController.game, "cricketMenu");
    }

    static boolean current() {
        return GameController.getCanvas().isShown();
    }

    // Waits until the menu shows the given screen (CricketMenu.screenId) and takes keys again.
    static void toScreen(final int screen) throws Exception {
        waitFor("menu screen " + screen, new Condition() {
            public boolean holds() {
                return Game.screenId == 1 && !GameController.loading && !Game.screenBusy && CricketMenu.screenId == screen;
            }
        }, 10000);
    }

    // On a list screen of the menu: moves down to the item with this string id and presses fire.
    static void choose(int itemId) throws Exception {
        Menu menu = menu().menu;
        Menu.Screen screen = menu.screens[CricketMenu.screenId];
        for (int i = 0; i < 10 && menu.items[screen.selected].id != itemId; i++) {
            press(DOWN);
        }
        if (menu.items[screen.selected].id != itemId) {
            throw new AssertionError("no item " + itemId + " on screen " + CricketMenu.screenId);
        }
        press(FIRE);
    }

    // From the start: through the splashes, sound off, and the title key into the main menu.
    static void toMainMenu() throws Exception {
        start();
        waitFor("the sound question", new Condition() {
            public boolean holds() throws Exception {
                return Game.screenId == 0 && transition() != null && transition().state == 2;
            }
        }, 15000);
        press(RIGHT_SOFT);
        waitFor("the title", new Condition() {
            public boolean holds() throws Exception {
                return transition() != null && transition().state == 3 && !transition().locked;
            }
        }, 5000);
        press(FIRE);
        toScreen(0);
    }

    // Leaves the match with the right soft key (saved) for the main menu.
    static void leaveMatch() throws Exception {
        waitFor("the match", new Condition() {
            public boolean holds() {
                return GameSession.activeScreen != null && !Game.screenBusy;
            }
        }, 10000);
        press(RIGHT_SOFT);
        toScreen(0);
    }
}
