/*
 * A mutable x, y pair that starts at the origin; reset returns it there.
 */
package unnamed;

public final class Point {
    public int x = 0;
    public int y = 0;

    public Point() {
        reset();
    }

    public final void reset() {
        set(0, 0);
    }

    public final void set(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
