package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/*
 * The game canvas that CricketMidlet shows. It sets up what the Game statics need (screen size,
 * random numbers, renderers, styles, text box, hint box, fonts, strings, the saved settings),
 * passes each newly pressed key to Game.handleKey by its index in GameCanvasBase's key table,
 * and paints each frame through Game.updateScreen. Hiding and showing the canvas suspend and
 * resume the current screen.
 */
public final class GameController extends GameCanvasBase {
    public static final int STRINGS = 5120;
    public static final int FLAGS = 9216;
    private static GameController canvas;
    public static Game game;
    public static boolean loading;
    public static int loadingScreen;
    public static boolean started;

    public GameController(MIDlet midlet) {
        super(midlet);
        canvas = this;
        Game.screenWidth = getViewWidth();
        Game.screenHeight = getViewHeight();
        Game.random = new Random();
        Game.rectScratch = new Rect();
        Game.rectScratch.set(0, 0, Game.screenWidth, Game.screenHeight);
        new SlotStore();
        SlotStore.setSlot(0, new Font(javax.microedition.lcdui.Font.SIZE_SMALL, javax.microedition.lcdui.Font.STYLE_PLAIN, 0xffffff, 0));
        SlotStore.setSlot(1, new Font(javax.microedition.lcdui.Font.SIZE_MEDIUM, javax.microedition.lcdui.Font.STYLE_PLAIN, 0xffffff, 0));
        SlotStore.setSlot(2, new Font(javax.microedition.lcdui.Font.SIZE_MEDIUM, javax.microedition.lcdui.Font.STYLE_BOLD, 0, 0xffffff));
        Game.textRenderer = new TextRenderer(Game.rectScratch);
        Game.canvasRenderer = new CanvasRenderer(Game.screenWidth, Game.screenHeight);
        Game.frameTimer = new FrameTimer();
        Game.textStyle = new TextStyle();
        Game.widgetStyle = new WidgetStyle();
        Game.layer = new Layer();
        Game.hintBox = new ViewState();
        Game.strings = new String[128];
        Game.hintTexts = new String[64];
        Game.loadStrings(STRINGS, Game.strings);
        Game.flagsImage = Game.initSprite(Game.flagsImage, FLAGS);
        Game.soundChoice = 14;
        Game.dataStore = new DataStore();
        Game.dataStore.load();
        Game.screenId = -1;
        game = new Game();
        game.version = midlet.getAppProperty("MIDlet-Version");
        game.soundSettings = new SoundSettings();
        handler = game.soundSettings;
        game.setScreen(0);
    }

    public static GameController getCanvas() {
        return canvas;
    }

    // While the MIDlet is paused no key is taken and the clock stands still.
    public final void updateFrame() {
        swapKeyState();
        if (Game.paused) {
            Game.frameTimer.stop();
            return;
        }
        for (int key = 1; key < 64; key++) {
            if (wasKeyPressed((byte) key)) {
                game.handleKey(key);
            }
        }
    }

    public final void paintFrame(Graphics g) {
        Game.fillGraphics = g;
        game.updateScreen();
    }

    public void handleEvent(int event) {
        super.handleEvent(event);
        if (event == 1) {
            game.hideScreen(true);
        } else if (event == 2) {
            game.showScreen(true);
        }
    }
}
