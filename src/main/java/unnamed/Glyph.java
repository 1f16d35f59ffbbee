package unnamed;

/*
 * One character's cell in a font image: its left edge, top edge and width.
 */
public final class Glyph {
    public int x;
    public int y;
    public int width;

    public Glyph(int x, int y, int width) {
        this.x = x;
        this.y = y;
        this.width = width;
    }
}
