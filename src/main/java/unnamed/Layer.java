/*
 * Holds one wrapped text at a time. setText wraps it to the width the box will have and counts its
 * lines. scroll moves the first shown line. paint finds that line's bytes by counting newline
 * bytes, draws as many lines as fit and pulls the first line back so the last page stays full.
 * After reset the length is zero, so paint draws nothing until setText runs again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/*
 * The text box of the text screens (help, about, exit, more games...). setText wraps the text
 * into data at the box width; paint draws the box inside the given body rectangle with its own
 * TextRenderer (textFont), and scroll moves through a text longer than the box, arrows showing
 * which way more text lies.
 */
public final class Layer {
    /**
     * Fixed buffer. setText zeroes it and copies at most 2047 bytes, so a zero byte always follows
     * the text and longer text is cut off.
     */
    public byte[] data = new byte[2048];
    public TextRenderer textFont = new TextRenderer(new Rect());
    private WidgetStyle style = new WidgetStyle();
    private int length;
    private int firstLine;
    private int lineCount;

    public final void reset() {
        length = 0;
        firstLine = 0;
        lineCount = 0;
    }

    public final void readStyle(WidgetStyle target) {
        target.copyFrom(style);
    }

    public final void writeStyle(WidgetStyle source) {
        style.copyFrom(source);
    }

    public final void setText(byte[] text) {
        TextStyle textStyle = new TextStyle();
        textFont.copyStyleTo(textStyle);
        // The scroll arrows take the right edge of the lines.
        int width = (style.width > 0 ? style.width : Game.screenWidth) - (style.margin << 1) - 4
                - SlotStore.slots[textStyle.fontIndex].getGlyphWidth((byte) style.downArrow);
        // Example: with style width 0 on a 176-pixel screen, margin 4 and a 7-pixel down arrow,
        // lines may be 176 - 8 - 4 - 7 = 157 pixels wide.
        byte[] wrapped = wrap(text, width, textStyle.fontIndex);
        Game.fillZero(data);
        length = Math.min(wrapped.length, data.length - 1);
        System.arraycopy(wrapped, 0, data, 0, length);
        firstLine = 0;
        // lineCount is the number of newline bytes plus one, so text with no newline is one line.
        lineCount = 1;
        for (int i = 0; i < length; i++) {
            if (data[i] == 10) {
                lineCount++;
            }
        }
    }

    public final void scroll(int lines) {
        // Clamped to 0..lineCount-1 here. paint narrows it further once it knows how many lines
        // fit.
        firstLine = Math.max(0, Math.min(firstLine + lines, lineCount - 1));
    }

    public final void paint(Rect body) {
        if (length == 0) {
            return;
        }
        Graphics g = Game.fillGraphics;
        TextStyle textStyle = new TextStyle();
        textFont.copyStyleTo(textStyle);
        int lineHeight = TextRenderer.getGlyphHeight((byte) textStyle.fontIndex) + textStyle.lineSpacing;
        int width = style.width > 0 ? Math.min(style.width, body.width) : body.width;
        Rect box = new Rect();
        // Centred horizontally in the body and inset 2 pixels at the top and bottom.
        box.set(body.x + (body.width - width >> 1), body.y + 2, width, body.height - 4);
        // The fill and the border are drawn only when the top (alpha) byte of their colour is
        // nonzero.
        if ((style.fillColor & 0xff000000) != 0) {
            g.setColor(style.fillColor);
            g.fillRect(box.x, box.y, box.width, box.height);
        }
        if ((style.borderColor & 0xff000000) != 0) {
            g.setColor(style.borderColor);
            g.drawRect(box.x, box.y, box.width - 1, box.height - 1);
        }
        int visible = Math.max(1, (box.height - (style.margin << 1)) / lineHeight);
        // Keeps the last page full. With 20 lines and 7 visible, firstLine may be at most 13.
        if (firstLine > Math.max(0, lineCount - visible)) {
            firstLine = Math.max(0, lineCount - visible);
        }
        int start = 0;
        // Steps past firstLine newline bytes, so start ends on that line's first byte. firstLine
        // is at most lineCount - 1, so enough newlines exist.
        for (int line = 0; line < firstLine; start++) {
            if (data[start] == 10) {
                line++;
            }
        }
        int end = start;
        // end stops on the newline that closes the last visible line, so that byte is not drawn,
        // or it stops at length.
        for (int line = 0; end < length && line < visible; end++) {
            if (data[end] == 10 && ++line == visible) {
                break;
            }
        }
        textStyle.area.set(box.x + style.margin + 2, box.y + style.margin, box.width - (style.margin << 1) - 4,
                box.height - (style.margin << 1));
        textFont.applyStyle(textStyle);
        // The caller's clip is saved and restored, so clipping to the box ends before the scroll
        // arrows are drawn.
        int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
        g.setClip(box.x, box.y, box.width, box.height);
        textFont.drawText(g, 0, 0, data, start, end - start, style.centered ? 32 : 8);
        g.setClip(clipX, clipY, clipW, clipH);
        byte[] arrows = new byte[] { (byte) style.upArrow, (byte) style.downArrow };
        if (firstLine > 0) {
            textFont.drawText(g, 0, 0, arrows, 0, 1, 16);
        }
        if (firstLine + visible < lineCount) {
            textFont.drawText(g, 0, 0, arrows, 1, 1, 16 | 4);
        }
    }

    // Breaks the text into lines (byte 10) that fit the width in the given font.
    public static byte[] wrap(byte[] text, int width, int fontIndex) {
        Font font = SlotStore.slots[fontIndex];
        // The breaks overwrite spaces in place, so the output has the same length as the input.
        byte[] out = new byte[text.length];
        System.arraycopy(text, 0, out, 0, text.length);
        int lineStart = 0;
        int lastSpace = -1;
        int lineWidth = 0;
        for (int i = 0; i < out.length; i++) {
            if (out[i] == 10) {
                lineStart = i + 1;
                lastSpace = -1;
                lineWidth = 0;
                continue;
            }
            if (out[i] == 32) {
                lastSpace = i;
            }
            // Each glyph counts its width plus one pixel of spacing.
            lineWidth += font.getGlyphWidth(out[i]) + 1;
            // Breaks only at a space after the line's first byte, so a word wider than the line
            // stays whole and overruns it. Setting i to lastSpace makes the loop measure the words
            // after the space again, now on the new line.
            if (lineWidth > width && lastSpace > lineStart) {
                out[lastSpace] = 10;
                i = lastSpace;
                lineStart = i + 1;
                lastSpace = -1;
                lineWidth = 0;
            }
        }
        return out;
    }
}
