package unnamed;

/*
 * The one frame clock. tick reads the system time once a frame: now is that time, delta the
 * milliseconds since the last tick (0 on the first tick and on the first after stop, at most 250), and
 * elapsed the milliseconds added up since the last reset.
 */
public final class FrameTimer {
    public long now;
    public int delta;
    public long elapsed;
    private long last = -1;

    public final void tick() {
        now = System.currentTimeMillis();
        if (last < 0 || now < last) {
            delta = 0;
        } else {
            delta = (int) Math.min(now - last, 250);
        }
        last = now;
        elapsed += delta;
    }

    public final void reset() {
        elapsed = 0;
        delta = 0;
        last = System.currentTimeMillis();
    }

    // While the game is paused no frame ticks; the first tick after it adds no time.
    public final void stop() {
        delta = 0;
        last = -1;
    }
}
