package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/*
 * Plays the game's sounds by id through MMAPI: resource "/<id>.mid". play asks for a sound,
 * and run starts it on the next frame when sound is enabled; stop ends it. suspend stops the
 * playing sound and keeps its id, so that run starts it again once the game is back; close
 * frees the player at exit.
 */
public final class SoundSettings implements GameHandler {
    public static boolean enabled;
    private Player player;
    private int pending = -1;
    private int playing = -1;

    public final void play(byte id) {
        pending = id;
    }

    public final void stop() {
        pending = -1;
        playing = -1;
        release();
    }

    public final void run() {
        if (pending == -1 || !enabled) {
            return;
        }
        int id = pending;
        pending = -1;
        release();
        try {
            InputStream in = getClass().getResourceAsStream("/" + id + ".mid");
            if (in == null) {
                return;
            }
            player = Manager.createPlayer(in, "audio/midi");
            player.realize();
            player.prefetch();
            player.start();
            playing = id;
        } catch (Exception e) {
            release();
        }
    }

    public final void suspend() {
        if (playing != -1) {
            pending = playing;
            playing = -1;
        }
        release();
    }

    public final void close() {
        stop();
    }

    private void release() {
        if (player != null) {
            player.close();
            player = null;
        }
    }
}
