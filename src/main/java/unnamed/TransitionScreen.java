package unnamed;

/*
 * The start-up screen (Game screen 0), drawn and keyed by Game.updateScreen and handleKey.
 * States: 0 the first splash, 1 the second, 4 the third (3 seconds each), 2 the sound question,
 * 3 the title with its blinking prompt. A key on the title finishes it and advance starts
 * Game's loading steps into the main menu.
 */
public final class TransitionScreen {
    public static final int FIRST_SPLASH = 1024;
    public static final int SECOND_SPLASH = 1025;
    public static final int THIRD_SPLASH = 1026;
    public static final int TITLE = 1027;
    public int state;
    public long elapsed;
    public ColoredImage firstImage;
    public ColoredImage secondImage;
    public ColoredImage backgroundImage;
    public ColoredImage promptImage;
    public boolean finished;
    public boolean locked;

    public TransitionScreen() {
        state = 0;
        restore();
    }

    public final void advance() {
        elapsed = 0;
        switch (state) {
        case 0:
            state = 1;
            finished = false;
            break;
        case 1:
            state = 4;
            finished = false;
            break;
        case 4:
            state = 2;
            finished = false;
            break;
        case 2:
            state = 3;
            finished = false;
            locked = true;
            break;
        case 3:
            GameController.loading = true;
            GameController.loadingScreen = 1;
            Game.loadStep = 0;
            break;
        }
        release();
        restore();
    }

    // Frees the images; restore loads those of the current state again.
    public final void release() {
        firstImage = null;
        secondImage = null;
        backgroundImage = null;
    }

    public final void restore() {
        switch (state) {
        case 0:
            firstImage = Game.initSprite(firstImage, FIRST_SPLASH);
            break;
        case 1:
            secondImage = Game.initSprite(secondImage, SECOND_SPLASH);
            break;
        case 4:
            firstImage = Game.initSprite(firstImage, THIRD_SPLASH);
            break;
        case 3:
            backgroundImage = Game.initSprite(backgroundImage, TITLE);
            if (promptImage != null) {
                promptImage = Game.initSprite(promptImage, 53248);
            }
            break;
        }
    }
}
