package unnamed;

/*
 * What the canvas drives beside the frames: run once a frame, suspend when the game is hidden
 * or hands over to the platform, close at exit. SoundSettings is the one handler.
 */
public interface GameHandler {
    void run();

    void suspend();

    void close();
}
