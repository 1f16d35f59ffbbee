/*
 * Holds a mutable position and size that set writes together, reset zeroes through set, and
 * copyFrom takes from another rectangle.
 */
package unnamed;

public final class Rect {
    public int x = 0;
    public int y = 0;
    public int width = 0;
    public int height = 0;

    public Rect() {
        reset();
    }

    public final void reset() {
        set(0, 0, 0, 0);
    }

    /**
     * Copies values, so later changes to source leave this one unchanged; a null source throws
     * NullPointerException.
     */
    public final void copyFrom(Rect source) {
        this.x = source.x;
        this.y = source.y;
        this.width = source.width;
        this.height = source.height;
    }

    public final void set(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
