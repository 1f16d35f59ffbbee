package unnamed;

/*
 * The match screen (Game screen 2).
 */
public final class GameSession {
    public static String[] texts = new String[64];
    public static InfoState controller;
    public static GameSession activeScreen;
    public String[] labels;

    public final void paint() {
    }

    public final void handleKey(int key) {
    }

    public final void show(boolean suspend) {
    }

    public final void hide(boolean suspend) {
    }

    public final void setActive(boolean active) {
    }

    public static void save() {
    }
}
