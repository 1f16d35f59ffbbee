package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextRenderer {
    private Rect bounds = new Rect(); // text area rectangle
    // Current text style
    TextStyle style = new TextStyle();

    boolean ready; // set whenever a style is applied

    // Extra width for spaces; cursorY is added only to the first space of a line
    int cursorX, cursorY;

    public TextRenderer(Rect rect) {
        bounds.copyFrom(rect);
        applyStyle(null);
        ready = false;
    }

    public final void copyStyleTo(TextStyle destStyle) {
        destStyle.copyFrom(style);
    }

    // If arg is null - revert to default text properties
    public final void applyStyle(TextStyle newStyle) {
        if (newStyle != null)
            style.copyFrom(newStyle);
        else { // same as init
            style.spacing = 1;
            style.tabSize = '\u0004';
            style.lineSpacing = 1;
            style.padding = 2;
            style.backgroundColor = 0;
            style.flags = 0;
            style.wrapWidth = -1;
            style.fontIndex = 0;
            style.area.copyFrom(bounds);
        }
        ready = true;
    }

    public final int getLineHeight() {
        return SlotStore.slots[style.fontIndex].height;
    }

    public static int getGlyphHeight(byte fontIndex) {
        return SlotStore.slots[fontIndex].height;
    }

    public static int findTextEnd(byte[] text) {
        int i = 0;
        int j = text.length;
        while (i < j && text[i] != 0) {
            switch (text[i] & 0xff) {
                case 1:
                case 2:
                    if (text[i + 5] == 61) // check for =
                    {
                        i += 6;
                        continue;
                    }

                    return i;

                case 7:
                case 11:
                case 12:
                case 31:
                    if (text[i + 2] == 61) // check for =
                    {
                        i += 3;
                        continue;
                    }

                    return i;

                default:
                    i++;
                    break;
            }
        }

        return i;
    }

    // Returns width of the line, up to a 10, 11 or 7 control byte
    public final int measureLine(byte[] text, int fontIndex) {
        int lineWidth = 0;
        int glyphNumber = 0;
        Font font = SlotStore.slots[fontIndex];
        int length = text.length;
        if (font != null && length > 0) {
            int i = 0;
            while (i < length && text[i] != 10 && text[i] != 11 && text[i] != 7) {
                switch (text[i] & 0xff) {
                    case 1:
                    case 2:
                        i += 5;
                        break;
                    case 12:
                        font = SlotStore.slots[text[i + 1] & 0xff];
                        i += 2;
                        break;
                    case 9:
                        lineWidth += style.tabSize * font.getGlyphWidth((byte) ' ');
                        break;
                    case 32:
                        lineWidth += font.getGlyphWidth((byte) ' ');
                        break;
                    case 31:
                        if (text[i + 1] > 0)
                            lineWidth += text[i + 1] - style.spacing;
                        i += 2;
                        break;
                    case 13:
                        break;
                    default:
                        lineWidth += font.getGlyphWidth(text[i]);
                        glyphNumber++;
                        break;
                }
                i++;
            }
            lineWidth += (glyphNumber > 0 ? (glyphNumber - 1) * style.spacing : 0);
        }
        return lineWidth;
    }

    // Returns width of part of the text, up to a 10, 11 or 7 control byte
    public final int measureText(byte[] text, int sourceIndex, int length) {
        int lineWidth = 0;
        int glyphNumber = 0;
        int endIndex;
        Font font;
        if ((font = SlotStore.slots[style.fontIndex]) != null && length > 0) {
            endIndex = sourceIndex + length;
            for (int i = sourceIndex; i < endIndex && text[i] != 10 && text[i] != 11 && text[i] != 7; i++) {
                switch (text[i] & 0xff) {
                    case 1:
                    case 2:
                        i += 5;
                        break;
                    case 12:
                        int fontType = text[i + 1] & 0xff;
                        font = SlotStore.slots[fontType];
                        i += 2;
                        break;
                    case 9:
                        lineWidth += style.tabSize * font.getGlyphWidth((byte) ' ');
                        break;
                    case 32:
                        lineWidth += font.getGlyphWidth((byte) ' ');
                        break;
                    case 31:
                        if (text[i + 1] > 0)
                            lineWidth += text[i + 1] - style.spacing;
                        i += 2;
                    case 13:
                        break;
                    default:
                        lineWidth += font.getGlyphWidth(text[i]);
                        glyphNumber++;
                        break;
                }
            }
            lineWidth += (glyphNumber > 0 ? (glyphNumber - 1) * style.spacing : 0);
        }
        return lineWidth;
    }

    // Returns height of part of the text; returns 0 unless length is positive
    public final int measureHeight(byte[] text, int sourceIndex, int length) {
        int textHeight = 0;
        int lineHeight = 0;
        int lastHeight = 0;
        int endIndex;
        Font font;
        if ((font = SlotStore.slots[style.fontIndex]) != null && length > 0) {
            lastHeight = font.height;
            for (endIndex = sourceIndex + length; sourceIndex < endIndex; sourceIndex++) {
                switch (text[sourceIndex] & 0xff) {
                    case 12:
                        int fontType = text[sourceIndex + 1] & 0xff;
                        font = SlotStore.slots[fontType];
                        lastHeight = lastHeight > font.height ? lastHeight : font.height;
                        sourceIndex += 2;
                        break;
                    case 7:
                        sourceIndex += 2;
                        break;
                    case 10:
                        textHeight += style.lineSpacing + lastHeight;
                        lastHeight = font.height;
                        break;
                    case 1:
                    case 2:
                        sourceIndex += 5;
                        break;
                    case 11:
                        lastHeight = font.height;
                        lineHeight += text[sourceIndex + 1] & 0xff;
                        sourceIndex = sourceIndex + 2;
                        break;
                }
            }
            lineHeight += lastHeight;
            textHeight += lineHeight;
        }
        return textHeight;
    }

    private void alignText(Point location, byte[] text, int sourceIndex, int length, int align) {
        location.x = 0;
        location.y = 0;
        if (align > 0) {
            if ((align & 2) > 0)
                location.y = style.area.height - measureHeight(text, sourceIndex, length) >> 1;
            else if ((align & 4) > 0)
                location.y = style.area.height - measureHeight(text, sourceIndex, length);
            if ((align & 8) == 0) {
                if ((align & 32) != 0)
                    location.x = style.area.width - measureText(text, sourceIndex, length) >> 1;
                else if ((align & 16) != 0)
                    location.x = style.area.width - measureText(text, sourceIndex, length);
            }
        }
    }

    final void drawText(Graphics graphics, int startX, int startY, byte[] text, int sourceIndex, int length, int alignMode) {
        TextStyle textStyle;
        Font font = SlotStore.slots[style.fontIndex];
        if (font == null)
            return;
        Point location = new Point();
        int glyphNumber = 0;
        int wordSpace = 0;

        Rect rect = new Rect();
        boolean fontBackground = (alignMode & 256) != 0;
        int firstLineY = startX + (textStyle = style).area.x;
        int lastLineY = startY + textStyle.area.y;
        int maxHeight = font.height;

        alignText(location, text, sourceIndex, length, alignMode);
        alignMode &= -8;
        location.x += firstLineY;
        location.y += lastLineY;
        int endIndex = length + sourceIndex;
        for (; sourceIndex < endIndex; sourceIndex++) {
            int wordTextWidth;
            switch (text[sourceIndex] & 0xff) {
                case 7: {
                    int newAlign = 0;
                    if ((text[sourceIndex + 1] & 0xff) == 114 || (text[sourceIndex + 1] & 0xff) == 82)
                        newAlign = 16;
                    else if ((text[sourceIndex + 1] & 0xff) == 99 || (text[sourceIndex + 1] & 0xff) == 67)
                        newAlign = 32;
                    else if ((text[sourceIndex + 1] & 0xff) == 108 || (text[sourceIndex + 1] & 0xff) == 76)
                        newAlign = 8;
                    sourceIndex += 2;
                    if (newAlign != 0) {
                        alignMode = alignMode & -57 | newAlign;
                        wordTextWidth = location.y;
                        alignText(location, text, sourceIndex + 1, endIndex - sourceIndex - 1, alignMode);
                        location.y = wordTextWidth;
                        location.x += firstLineY;
                        glyphNumber = 0;
                        wordSpace = 0;
                    }
                    break;
                }
                case 13:
                    break;
                case 12:
                    style.fontIndex = text[sourceIndex + 1];
                    font = SlotStore.slots[style.fontIndex];
                    maxHeight = maxHeight > font.height ? maxHeight : font.height;
                    sourceIndex += 2;
                    break;
                case 31:
                    if (text[sourceIndex + 1] > 0)
                        location.x += text[sourceIndex + 1] - style.spacing;
                    sourceIndex += 2;
                    break;
                case 1:
                    sourceIndex += 5;
                    break;
                case 2:
                    sourceIndex += 5;
                    break;
                case 9:
                    wordTextWidth = style.tabSize * font.getGlyphWidth((byte) ' ');
                    if (fontBackground) {
                        rect.x = location.x - (glyphNumber > 0 ? style.spacing : style.padding);
                        rect.y = location.y - 1;
                        rect.width = wordTextWidth + (glyphNumber > 0 ? style.padding + style.spacing : style.padding << 1);
                        rect.height = maxHeight + 2;
                        graphics.fillRect(rect.x, rect.y, rect.width, rect.height);
                    }
                    location.x += wordTextWidth;
                    break;
                case 10:
                    wordTextWidth = location.y;
                    alignText(location, text, sourceIndex + 1, endIndex - sourceIndex - 1, alignMode);
                    location.y = wordTextWidth;
                    location.x += firstLineY;
                    location.y += style.lineSpacing + maxHeight;
                    glyphNumber = 0;
                    wordSpace = 0;
                    maxHeight = font.height;
                    break;
                case 11:
                    wordTextWidth = location.y;
                    alignText(location, text, sourceIndex + 3, endIndex - sourceIndex - 3, alignMode);
                    location.y = wordTextWidth;
                    location.x += firstLineY;
                    location.y += text[sourceIndex + 1] & 0xff;
                    glyphNumber = 0;
                    wordSpace = 0;
                    maxHeight = font.height;
                    sourceIndex += 2;
                    break;
                case 32:
                    int separatingSpaceWidth = font.getGlyphWidth((byte) ' ');
                    wordTextWidth = separatingSpaceWidth + cursorX + (wordSpace > 0 ? 0 : cursorY);
                    if (fontBackground) {
                        rect.x = location.x - (glyphNumber > 0 ? style.spacing : style.padding);
                        rect.y = location.y - 1;
                        rect.width = wordTextWidth + (glyphNumber > 0 ? style.padding + style.spacing : style.padding << 1);
                        rect.height = maxHeight + 2;
                        graphics.fillRect(rect.x, rect.y, rect.width, rect.height);
                    }

                    location.x += wordTextWidth;
                    wordSpace++;
                    break;
                default:
                    if (fontBackground) {
                        rect.x = location.x - (glyphNumber > 0 ? style.spacing : style.padding);
                        rect.y = location.y - 1;
                        rect.width = font.getGlyphWidth(text[sourceIndex]) + (glyphNumber > 0 ? style.padding + style.spacing : style.padding << 1);
                        rect.height = maxHeight + 2;
                        graphics.fillRect(rect.x, rect.y, rect.width, rect.height);
                        glyphNumber++;
                    }

                    // draw the glyph's region of the font image
                    Glyph glyph = font.glyphs[font.glyphMap[text[sourceIndex] & 0xff]];
                    graphics.drawRegion(font.image, glyph.x, glyph.y, glyph.width, font.height, 0, location.x, location.y, Graphics.TOP | Graphics.LEFT);
                    location.x += font.getGlyphWidth(text[sourceIndex]) + style.spacing;
                    break;
            }
        }
    }

    // Draws a block of text inside internal boundaries using text style
    public final void drawTextAt(Graphics graphics, int x, int y, byte[] text, int align) {
        int fontIndex = style.fontIndex;
        boolean fontBackground = (align & 256) != 0;
        if (fontBackground && (style.backgroundColor & 0xff000000) != 0) {
            graphics.setColor(style.backgroundColor);
            graphics.fillRect(style.area.x, style.area.y, style.area.width, style.area.height);
        }

        int textEnd = findTextEnd(text);

        drawText(graphics, x, y, text, 0, textEnd, align);
        style.fontIndex = fontIndex;
    }
}
