/*
 * Draws onto Game.fillGraphics, the Graphics that GameController stores before each frame's paint:
 * a full-screen background fill, filled or outlined rectangles, a horizontal line, two ellipse
 * outlines and clipped image regions. The width and height given at construction bound the
 * background fill and the clip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CanvasRenderer {
    private int width;
    private int height;

    public CanvasRenderer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void fillBackground(int color) {
        // Only the RGB bits are kept, so an alpha byte in the colour is dropped.
        color &= 0xffffff;
        if (Game.fillGraphics != null) {
            Game.fillGraphics.setColor(color);
            Game.fillGraphics.fillRect(0, 0, width, height);
        }
    }

    public final void drawRectangle(int x, int y, int rectWidth, int rectHeight, int color, boolean fill) {
        Game.fillGraphics.setColor(color);
        // Resets any clip left by earlier drawing, so the rectangle is cut only at the screen
        // edges.
        Game.fillGraphics.setClip(0, 0, width, height);
        if (fill)Game.fillGraphics.fillRect(x, y, rectWidth, rectHeight);
        else Game.fillGraphics.drawRect(x, y, rectWidth, rectHeight);

    }

    public final void drawBorder(Rect rect, int color, boolean fill) {
        // A colour with a zero alpha byte, such as 0x00ff0000, draws nothing.
        if ((color & 0xff000000) == 0)
            return;
        Rect border;
        (border = new Rect()).copyFrom(rect);
        drawRectangle(border.x, border.y, border.width, border.height, color, fill);
    }

    public static void drawHorizontalLine(int x2, int y2, int color) {
        Game.fillGraphics.setColor(color & 0xffffff);
        // The line runs from the left edge, x 0, to x2 at row y2.
        Game.fillGraphics.drawLine(0, y2, x2, y2);
    }
    public static void drawDecoration(int x, int y) {
        Game.fillGraphics.setColor(13881545);
        Game.fillGraphics.drawArc(x + 115, y + 110, 199, 62, 0, 360);
        Game.fillGraphics.setColor(13881545);
        // Stroke style 0 is Graphics.SOLID, so the larger arc is solid whatever style the first
        // arc used.
        Game.fillGraphics.setStrokeStyle(0);
        Game.fillGraphics.drawArc(x + 9, y + 73, 405, 155, 0, 360);
    }
    public static void drawImageRegion(ColoredImage myimage, int x2, int y2, int x1, int y1, int width, int height, int transform){
        if (x1 < 0)
            x1 = 0;
        if (y1 < 0)
            y1 = 0;
        // The source region is cut to the image: for an image 100 wide, x1 90 and width 20, width
        // becomes 10.
        if (x1 + width > myimage.image.getWidth())
            width = myimage.image.getWidth() - x1;
        if (y1 + height > myimage.image.getHeight())
            height = myimage.image.getHeight() - y1;
        Game.fillGraphics.drawRegion(myimage.image, x1, y1, width, height, transform, x2, y2, Graphics.TOP | Graphics.LEFT);
    }
}
