package unnamed;

/*
 * The hint box at the bottom of the menu screens: a band above the soft keys that shows the
 * hint of the selected item, wrapped to its width. It stays hidden while hints are off
 * (Game.hintsOption 17).
 */
public final class ViewState {
    public boolean visible;
    public Rect bounds = new Rect();
    public int mode;
    private String text;
    private byte[] lines;

    // top is the band's upper edge; reserved is the height kept free below it for the soft keys.
    public final void setArea(int top, int width, int reserved) {
        bounds.set(0, top, width, Game.screenHeight - reserved - top);
    }

    public final void layout() {
        lines = text == null ? null : Layer.wrap(text.getBytes(), bounds.width - 8, 0);
    }

    public final void clear() {
        text = null;
        lines = null;
        visible = false;
    }

    public final void show(String hint) {
        text = hint;
        layout();
        visible = hint != null && Game.hintsOption != 17;
    }

    public final void paint() {
        if (!visible || lines == null) {
            return;
        }
        Game.canvasRenderer.drawRectangle(bounds.x, bounds.y, bounds.width, bounds.height, 0x202020, true);
        Game.setClipRect(Game.textRenderer, bounds);
        Game.setFontAndColor(Game.textRenderer, 0, -1);
        Game.textRenderer.drawTextAt(Game.fillGraphics, 0, 0, lines, mode == 1 ? 34 : 10);
        Game.setClipRect(Game.textRenderer, Game.rectScratch);
    }
}
