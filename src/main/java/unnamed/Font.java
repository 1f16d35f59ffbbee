package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * A bitmap font for TextRenderer: one image holding every glyph in a row, a Glyph (cell) per
 * character, and glyphMap from a byte of text to its glyph. The image is drawn once from the
 * platform font, in the given colour with a one-pixel shadow, and made transparent elsewhere.
 * TextRenderer puts its spacing between glyphs, so a cell holds only the character's inked columns.
 * Bytes 0xB1 to 0xB4 are the up, down, left and right arrows that scrolling text shows.
 */
public final class Font {
    public int height;
    public Glyph[] glyphs;
    public int[] glyphMap = new int[256];
    public Image image;

    public Font(int size, int style, int color, int shadowColor) {
        javax.microedition.lcdui.Font system = javax.microedition.lcdui.Font.getFont(
                javax.microedition.lcdui.Font.FACE_SYSTEM, style, size);
        height = system.getHeight() + 1;
        glyphs = new Glyph[95 + 4];
        int x = 0;
        for (int i = 0; i < glyphs.length; i++) {
            int width = i < 95 ? system.charWidth((char) (32 + i)) : height / 2 + 2;
            glyphs[i] = new Glyph(x, 0, width);
            x += width + 1;
        }
        Image canvas = Image.createImage(x, height);
        Graphics g = canvas.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, x, height);
        g.setFont(system);
        g.setColor(0xffffff);
        for (int i = 0; i < 95; i++) {
            g.drawChar((char) (32 + i), glyphs[i].x, 0, Graphics.TOP | Graphics.LEFT);
        }
        for (int i = 0; i < 4; i++) {
            drawArrow(g, glyphs[95 + i], i);
        }
        int[] pixels = new int[x * height];
        canvas.getRGB(pixels, 0, x, 0, 0, x, height);
        for (int i = 0; i < 95; i++) {
            int left = -1;
            int right = -1;
            for (int column = glyphs[i].x; column < glyphs[i].x + glyphs[i].width; column++) {
                for (int row = 0; row < height; row++) {
                    if ((pixels[row * x + column] & 0xff00) > 0x8000) {
                        left = left < 0 ? column : left;
                        right = column;
                    }
                }
            }
            if (left < 0) {
                glyphs[i].width--; // a blank character keeps its advance, with the spacing
            } else {
                glyphs[i].x = left;
                glyphs[i].width = right - left + 1;
            }
        }
        int[] out = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            if ((pixels[i] & 0xff00) > 0x8000) {
                out[i] = 0xff000000 | color;
            } else {
                int column = i % x;
                boolean shadow = (column > 0 && (pixels[i - 1] & 0xff00) > 0x8000)
                        || (i >= x && column > 0 && (pixels[i - x - 1] & 0xff00) > 0x8000);
                out[i] = shadow ? 0xff000000 | shadowColor : 0;
            }
        }
        image = Image.createRGBImage(out, x, height, true);
        for (int i = 0; i < 256; i++) {
            glyphMap[i] = (i >= 32 && i < 127) ? i - 32 : '?' - 32;
        }
        for (int i = 0; i < 4; i++) {
            glyphMap[0xb1 + i] = 95 + i;
        }
    }

    // Triangles pointing up, down, left and right.
    private void drawArrow(Graphics g, Glyph glyph, int direction) {
        int size = glyph.width - 2;
        int left = glyph.x + 1;
        int top = (height - size) / 2;
        int mid = size / 2;
        switch (direction) {
        case 0:
            g.fillTriangle(left, top + size, left + size, top + size, left + mid, top);
            break;
        case 1:
            g.fillTriangle(left, top, left + size, top, left + mid, top + size);
            break;
        case 2:
            g.fillTriangle(left + size, top, left + size, top + size, left, top + mid);
            break;
        default:
            g.fillTriangle(left, top, left, top + size, left + size, top + mid);
            break;
        }
    }

    public final int getGlyphWidth(byte character) {
        return glyphs[glyphMap[character & 0xff]].width;
    }

    public final void dispose() {
        image = null;
        glyphs = null;
    }
}
