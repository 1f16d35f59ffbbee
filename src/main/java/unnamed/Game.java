/*
 * Holds the program's shared state in static fields and switches among three screens, stored in
 * screenId: 0 for transitionScreen, 1 for cricketMenu and 2 for matchScreen. setScreen hides and
 * releases the current screen, creates the next one and marks GameController as loading.
 * updateScreen runs once per frame: it steps any pending load, then paints the active screen, and
 * handleKey sends keys to that same screen, both only while screenBusy is false. The static
 * helpers change text styles through the shared textStyle object, measure text, draw the soft-key
 * bar and the leaderboard table, and load line-based string resources.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class Game {
    
    /**
     * Shared renderer for background fills, filled rectangles, borders and image regions; used by
     * drawSoftKeys and by each transition state.
     */
    public static CanvasRenderer canvasRenderer;
    
    /**
     * Ticked on every transition frame so its delta can be added to the transition's elapsed time;
     * hideScreen and showScreen reset it.
     */
    public static FrameTimer frameTimer;
    
    public SoundSettings soundSettings;
    
    public static TextRenderer textRenderer;
    
    /**
     * Scratch style that every style helper fills with the renderer's current style, edits and
     * applies back; one helper must finish before another starts, because they all share this
     * object.
     */
    public static TextStyle textStyle;
    
    public static Layer layer;
    
    /**
     * Scratch style that applyDefaultLayerStyle reads from a layer, overwrites and writes back.
     */
    public static WidgetStyle widgetStyle;
    
    /**
     * Active screen id; every dispatch switch in this class treats 0 as transitionScreen, 1 as
     * cricketMenu and 2 as matchScreen, and ignores any other value.
     */
    public static int screenId;
    
    /**
     * -1 means no load step is pending; any other value keeps screenBusy set and, in transition
     * state 3, selects the next load step to run.
     */
    public static int loadStep;
    
    /**
     * Created lazily by setScreen(0); releaseScreen releases it and sets it back to null.
     */
    private TransitionScreen transitionScreen = null;
    
    /**
     * Created by setScreen(1); releaseScreen releases it and sets it to null, so the next switch
     * to screen 1 builds a new menu.
     */
    private CricketMenu cricketMenu = null;
    
    /**
     * Created once by setScreen(2); releaseScreen only hides it and keeps the instance, so the
     * session survives a switch to another screen and back.
     */
    public GameSession matchScreen = null;
    
    public static InfoState match;
    
    public static ColoredImage flagsImage;
    
    public String text;
    
    public static int screenWidth;
    
    public static int screenHeight;
    
    public static int[] intTable;
    
    public static int selection;
    
    public static int option;
    
    public static int stage;
    
    public static int phase;
    
    public static int counter;
    
    public static int timer;
    
    public static int offset;
    
    public static int limit;
    
    public static int soundChoice;
    
    public static int mode;
    
    /**
     * Full drawing area; applyDefaultStyle and drawSoftKeys copy it into the style area so that
     * text is not clipped to an earlier, smaller area.
     */
    public static Rect rectScratch;
    
    /**
     * Source for randomRange and randomInt; it must be assigned before either is called.
     */
    public static Random random;
    
    public static DataStore dataStore;
    
    /**
     * Label table; drawSoftKeys reads labels by index and skips any index whose entry is null.
     */
    public static String[] strings;
    
    /**
     * Filled by loadStrings with resource 6145 in load step 3; the array must already exist and
     * have one slot per line in that resource.
     */
    public static String[] hintTexts;
    
    public static int skillViewMode;
    
    public static int skillViewPage;
    
    public static int skillViewFlags;
    
    public boolean running;
    
    public static boolean paused;
    
    public static boolean highScoreEnabled;
    
    /**
     * While true, updateScreen paints nothing and handleKey drops every key; it is cleared
     * whenever loadStep is -1.
     */
    public static boolean screenBusy;
    
    /**
     * Set by hideScreen or showScreen when called with true on a screen other than 2; while set,
     * the per-screen hide and show calls are skipped.
     */
    public static boolean transitioning;
    
    /**
     * Graphics that paintTable fills and that drawSoftKeys and the transition prompt draw their
     * text into.
     */
    public static Graphics fillGraphics = null;
    
    public static int level;
    
    public LeaderboardClient leaderboardClient;
    
    public static int startX = 0;
    
    public static int startY = 0;
    
    public static int startIndex = 0;
    
    /**
     * Leaderboard rows; the constructor allocates 13 of them, and paintTable reads
     * entries[firstVisible] through entries[firstVisible + visibleRows - 1].
     */
    public Skill[] entries;
    
    public static boolean loaded;
    
    /**
     * Index of the entry shown in the top table row; the scroll arrows are worked out from it.
     */
    public int firstVisible;
    
    /**
     * Recomputed by every paintTable call that has rows to show, from the free height and the
     * number of rows.
     */
    public int visibleRows;
    
    public static PuzzleState tournament;
    
    /**
     * getViewHeight reports its bounds height only while it is visible.
     */
    public static ViewState hintBox;
    
    public static int gameMode = -1;
    
    public static int playerTeam;
    
    public static int opponentTeam = 1;
    
    public static int overs = 5;
    
    public static int hintsOption = 16;
    
    public static int startScreen;
    
    public static int startSelection;
    
    /**
     * Fourteen slots, allocated once when the class loads.
     */
    public static int[] teamOrder = new int[14];
    
    public static int leaderboardResponseCode;
    
    public static int resourceIndex;
    
    public static int resourceGroup;
    
    public String version;
    
    public boolean restorePurchase;
    
    public static void setResourceIndex(final int index) {
        Game.resourceIndex = index;
    }
    
    public static void setResourceGroup(final int group) {
        Game.resourceGroup = group;
    }
    
    // Writes the settings and the saved games.
    public final void saveState() {
        Game.dataStore.save();
    }
    
    /**
     * Draws the leaderboard: it fills the area from top down to the soft-key bar, draws the title
     * at titleY, and then draws either a three-column table or, when no rows exist, the centred
     * statusMessage. It ends with the soft keys, so it must be called after whatever it should
     * cover.
     */
    public final void paintTable(final Graphics graphics, final int top, final int titleY) {
        Game.fillGraphics.setColor(-4049407);
        Game.fillGraphics.fillRect(0, top, Game.screenWidth, Game.screenHeight - (TextRenderer.getGlyphHeight((byte) 0) + 2) - top);
        setFontAndColor(Game.textRenderer, 2, -16777216);
        Game.textRenderer.drawTextAt(graphics, this.cricketMenu.menu.header.x, titleY, this.cricketMenu.labels[34].getBytes(), 8);
        setFontAndColor(Game.textRenderer, Menu.fontStyle, -1);
        if (LeaderboardClient.rowCount != 0) {
            final byte font = Menu.fontStyle;
            final int rowHeight = TextRenderer.getGlyphHeight(font);
            // Rows start two and a half rows below top, leaving space for the column headers; with
            // a row height of 16 and top at 40, the first row sits at y = 40 + 32 + 8 = 80.
            final int firstRowY = top + (rowHeight << 1) + (rowHeight >> 1);
            // Counts the rows that fit above the soft-key bar and keeps one row free for the
            // scroll arrows; with a screen height of 320, a bar of 16 and the numbers above, this
            // is (320 - 96) / 16 - 1 = 13.
            this.visibleRows = (Game.screenHeight - (firstRowY + (TextRenderer.getGlyphHeight((byte) 0) + 2))) / rowHeight - 1;
            // Never shows more rows than exist. firstVisible + visibleRows must stay within the 13
            // entries, because the loop below indexes entries directly.
            if (LeaderboardClient.rowCount < this.visibleRows) {
                this.visibleRows = LeaderboardClient.rowCount;
            }
            // Column widths are measured from sample strings rather than from the data, so the
            // columns stay in the same place while the table scrolls.
            final int rankWidth = Game.textRenderer.measureLine("999".getBytes(), Menu.fontStyle);
            final int referenceWidth = Game.textRenderer.measureLine("Reference".getBytes(), Menu.fontStyle);
            final int scoreWidth = Game.textRenderer.measureLine("10000".getBytes(), Menu.fontStyle);
            // Splits the leftover width into four equal gaps, at the left edge, between columns
            // and at the right edge; with a width of 240 and columns of 24, 70 and 40, gap = 26,
            // referenceX = 76 and scoreX = 172.
            final int gap = (Game.screenWidth - (rankWidth + referenceWidth + scoreWidth)) / 4;
            final int referenceX = gap + rankWidth + gap;
            final int scoreX = referenceX + referenceWidth + gap;
            Game.textRenderer.drawTextAt(graphics, gap, top + rowHeight, this.cricketMenu.labels[35].getBytes(), 9);
            final int referenceHeaderWidth = Game.textRenderer.measureLine(this.cricketMenu.labels[36].getBytes(), Menu.fontStyle);
            // Centres each header over its column by adding half the difference between the sample
            // width and the header width.
            Game.textRenderer.drawTextAt(graphics, referenceX + (referenceWidth - referenceHeaderWidth >> 1), top + rowHeight, this.cricketMenu.labels[36].getBytes(), 9);
            final int scoreHeaderWidth = Game.textRenderer.measureLine(this.cricketMenu.labels[37].getBytes(), Menu.fontStyle);
            Game.textRenderer.drawTextAt(graphics, scoreX + (scoreWidth - scoreHeaderWidth >> 1), top + rowHeight, this.cricketMenu.labels[37].getBytes(), 9);
            for (int index = this.firstVisible; index < this.firstVisible + this.visibleRows; ++index) {
                final int row = index - this.firstVisible;
                Game.textRenderer.drawTextAt(graphics, gap, firstRowY + row * rowHeight, this.entries[index].rank.getBytes(), 9);
                Game.textRenderer.drawTextAt(graphics, referenceX, firstRowY + row * rowHeight, this.entries[index].name.getBytes(), 9);
                Game.textRenderer.drawTextAt(graphics, scoreX, firstRowY + row * rowHeight, this.entries[index].score.getBytes(), 9);
                // Marks the row whose entry index equals leaderboardClient.rank with a star drawn
                // just left of the rank column, 2 pixels clear of it.
                if (index == this.leaderboardClient.rank) {
                    Game.textRenderer.drawTextAt(graphics, gap - Game.textRenderer.measureLine("*".getBytes(), Menu.fontStyle) - 2, firstRowY + row * rowHeight, "*".getBytes(), 9);
                }
            }
            // scroll indicators: up arrow, blank, down arrow
            final byte[] arrows = new byte[3];
            // The up arrow appears only when rows are hidden above; otherwise a space keeps the
            // three-glyph string the same width.
            if (this.firstVisible > 0) {
                arrows[0] = -79;
            }
            else {
                arrows[0] = 32;
            }
            arrows[1] = 32;
            // The down arrow appears only while rows remain below the last visible one.
            if (this.firstVisible < LeaderboardClient.rowCount - this.visibleRows) {
                arrows[2] = -78;
            }
            else {
                arrows[2] = 32;
            }
            final byte[] arrowGlyph = new byte[1];
            arrowGlyph[0] = -78;
            // Measures one arrow glyph and centres three glyph widths, in the row just under the
            // last visible row.
            final int arrowWidth = Game.textRenderer.measureLine(arrowGlyph, font);
            Game.textRenderer.drawTextAt(graphics, Game.screenWidth - arrowWidth * 3 >> 1, firstRowY + this.visibleRows * rowHeight, arrows, 9);
        }
        else {
            // With no rows, centres statusMessage both ways in the area between top and the
            // soft-key bar: y = top + (free height - line height) / 2.
            Game.textRenderer.drawTextAt(graphics, (Game.screenWidth >> 1) - (Game.textRenderer.measureLine(LeaderboardClient.statusMessage.getBytes(), Menu.fontStyle) >> 1), top + (Game.screenHeight - top - (TextRenderer.getGlyphHeight((byte) 0) + 2) - Game.textRenderer.getLineHeight() >> 1), LeaderboardClient.statusMessage.getBytes(), 9);
        }
        // Picks the right soft-key label from ConnectingText.screen: label 6 when it is 18, label
        // 5 otherwise; there is never a left label.
        if (ConnectingText.screen == 18) {
            drawSoftKeys(-1, 6);
            return;
        }
        drawSoftKeys(-1, 5);
    }
    
    public Game() {
        // -1 marks that no load step is pending, so the first setScreen call can clear screenBusy.
        Game.loadStep = -1;
        Game.screenBusy = false;
        this.leaderboardClient = new LeaderboardClient(this);
        // Allocates all 13 leaderboard rows up front, because paintTable reads them without null
        // checks.
        this.entries = new Skill[13];
        for (byte index = 0; index < 13; ++index) {
            this.entries[index] = new Skill();
        }
    }
    
    /**
     * Treats rectangles that only touch as intersecting, because every test is strict: a rect at x
     * 0 with width 10 and another at x 10 return true.
     */
    public static boolean intersects(final Rect rect, final Rect rect2) {
        if (rect2.x + rect2.width < rect.x || rect2.y + rect2.height < rect.y || rect.x + rect.width < rect2.x || rect.y + rect.height < rect2.y) {
            return false;
        }
        return true;
    }
    
    /**
     * Returns a value in the inclusive range between the two bounds, in either order; for (7, 3)
     * the XOR swap makes value 3 and limit 7, and the result is one of the 5 values from 3 to 7.
     * Equal bounds return at once without using random.
     */
    public static int randomRange(int value, int limit) {
        if (limit == value) {
            return value;
        }
        if (limit < value) {
            limit ^= value;
            value ^= limit;
            limit ^= value;
        }
        return Math.abs(Game.random.nextInt()) % (limit - value + 1) + value;
    }
    
    public static int randomInt(final int n) {
        // Returns 0 to n - 1; an n of zero makes the modulo throw an ArithmeticException.
        return Math.abs(Game.random.nextInt()) % n;
    }
    
    /**
     * Returns a rect as wide as the screen whose height is one glyph of fontId plus the measured
     * height of the text. Null or empty text returns the new Rect with no field set. lineSpacing
     * is added between lines and is then reused to hold the measured text height.
     */
    public static Rect textBounds(final byte[] array, final byte fontId, int lineSpacing) {
        final Rect rect = new Rect();
        if (array == null || array.length == 0) {
            return rect;
        }
        final int glyphHeight = TextRenderer.getGlyphHeight(fontId);
        final byte[] array2 = array;
        Font font = SlotStore.slots[fontId];
        final int length = array2.length;
        // If the font slot is empty, the text height is taken as zero, so the result is just one
        // glyph high.
        if (font == null || length <= 0) {
            lineSpacing = 0;
        }
        else {
            int extraSpacing = 0;
            int linesHeight = 0;
            int lineHeight = font.height;
            // skip over embedded control codes; 10 is a line break, 11 adds spacing, 12 switches font
            for (int index = 0; index < length; ++index) {
                switch (array2[index] & 0xFF) {
                    case 1:
                    case 2: {
                        // Together with the loop increment, this skips code 1 or 2 plus the five
                        // bytes after it.
                        index += 5;
                        break;
                    }
                    case 7: {
                        // Skips code 7 and the two bytes after it.
                        index += 2;
                        break;
                    }
                    case 10: {
                        // A line break adds the finished line's height plus lineSpacing, then
                        // starts the next line at the current font's height; with height 10 and
                        // spacing 2, "AB", break, "CD" measures 12 + 10 = 22.
                        linesHeight += lineSpacing + lineHeight;
                        lineHeight = font.height;
                        break;
                    }
                    case 11: {
                        lineHeight = font.height;
                        // The byte after code 11 is read as unsigned spacing and added once to the
                        // total; the code and the two bytes after it are skipped.
                        extraSpacing += (array2[index + 1] & 0xFF);
                        index += 2;
                        break;
                    }
                    case 12: {
                        // Switches to the font slot named by the next byte; the current line keeps
                        // the larger of its height and the new font's height, so mixed fonts on
                        // one line measure by the tallest.
                        font = SlotStore.slots[array2[index + 1] & 0xFF];
                        lineHeight = ((lineHeight > font.height) ? lineHeight : font.height);
                        index += 2;
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
            // The last line is added without trailing spacing.
            lineSpacing = extraSpacing + linesHeight + lineHeight;
        }
        rect.x = 0;
        rect.width = Game.screenWidth;
        rect.height = glyphHeight + lineSpacing;
        rect.y = 0;
        return rect;
    }
    
    /**
     * Nulls every element and always returns null; callers must assign the result back to drop
     * their own reference.
     */
    public static String[] disposeStrings(String[] array) {
        if (array != null) {
            for (int i = array.length - 1; i >= 0; --i) {
                array[i] = null;
            }
            array = null;
        }
        return array;
    }
    
    public static void fillZero(final byte[] array) {
        if (array != null && array.length > 0) {
            for (int i = 0; i < array.length; ++i) {
                array[i] = 0;
            }
        }
    }
    
    public static void swap(final int[] array, final int first, final int second) {
        // Leaves the array unchanged when it is null, when both indexes are equal, when their sum
        // is not positive, or when either index is greater than the length.
        if (array == null || first > array.length || second > array.length || first == second || first + second <= 0) {
            return;
        }
        final int value = array[first];
        array[first] = array[second];
        array[second] = value;
    }
    
    public static void copyInto(final byte[] array, final byte[] array2, final int start) {
        // Copies all of array2 into array from start on, or nothing at all when it does not fit:
        // with a 10-byte target and a 4-byte source, start 6 fills 6 to 9, while start 7 returns
        // without copying.
        if (array == null || array2 == null || array.length < array2.length || start + array2.length > array.length) {
            return;
        }
        for (int i = 0; i < array2.length; ++i) {
            array[start + i] = array2[i];
        }
    }
    
    /**
     * Resets the renderer to the default text settings: font 0, fixed mode, anchor, shadow and
     * color, and the full rectScratch area. Does nothing if either the renderer or textStyle is
     * null.
     */
    public static void applyDefaultStyle(final TextRenderer textRenderer) {
        if (textRenderer == null || Game.textStyle == null) {
            return;
        }
        textRenderer.copyStyleTo(Game.textStyle);
        Game.textStyle.mode = 1;
        Game.textStyle.anchor = 2;
        Game.textStyle.shadow = 0;
        Game.textStyle.color = -16777216;
        Game.textStyle.fontIndex = 0;
        Game.textStyle.area.copyFrom(Game.rectScratch);
        textRenderer.applyStyle(Game.textStyle);
    }
    
    /**
     * Clears the layer's data, resets it, then reads its style into widgetStyle and overrides the
     * arrow glyphs, border, fill, highlight, font, padding and text anchor before writing it back.
     */
    public static void applyDefaultLayerStyle(final Layer layer) {
        if (layer == null || Game.widgetStyle == null) {
            return;
        }
        fillZero(layer.data);
        layer.reset();
        layer.readStyle(Game.widgetStyle);
        Game.widgetStyle.leftArrow = -77;
        Game.widgetStyle.rightArrow = -76;
        Game.widgetStyle.upArrow = -79;
        Game.widgetStyle.downArrow = -78;
        Game.widgetStyle.bordered = false;
        Game.widgetStyle.filled = false;
        Game.widgetStyle.highlightColor = -65536;
        Game.widgetStyle.font = 0;
        Game.widgetStyle.padding = 4;
        // Row height follows the shared textRenderer's line height plus one, so that renderer must
        // exist before a layer is styled.
        Game.widgetStyle.rowHeight = Game.textRenderer.getLineHeight() + 1;
        Game.widgetStyle.textAnchor = 8;
        layer.writeStyle(Game.widgetStyle);
    }
    
    /**
     * Changes only the drawing area of the renderer's style and keeps every other setting as it
     * was.
     */
    public static void setClipRect(final TextRenderer textRenderer, final Rect rect) {
        if (textRenderer == null) {
            return;
        }
        textRenderer.copyStyleTo(Game.textStyle);
        Game.textStyle.area.copyFrom(rect);
        textRenderer.applyStyle(Game.textStyle);
    }
    
    /**
     * Keeps the color and the other settings and sets only font 0.
     */
    public static void resetFont(final TextRenderer textRenderer) {
        if (textRenderer == null) {
            return;
        }
        textRenderer.copyStyleTo(Game.textStyle);
        Game.textStyle.fontIndex = 0;
        textRenderer.applyStyle(Game.textStyle);
    }
    
    /**
     * Changes only the font and the color; paintTable uses this to switch between the title style
     * and the row style.
     */
    public static void setFontAndColor(final TextRenderer textRenderer, final int font, final int color) {
        if (textRenderer == null) {
            return;
        }
        textRenderer.copyStyleTo(Game.textStyle);
        Game.textStyle.fontIndex = font;
        Game.textStyle.color = color;
        textRenderer.applyStyle(Game.textStyle);
    }
    
    /**
     * Sets font 0, color -1 and anchor 2 together, and keeps the area and the other settings.
     */
    public static void applyPlainStyle(final TextRenderer textRenderer) {
        if (textRenderer == null) {
            return;
        }
        textRenderer.copyStyleTo(Game.textStyle);
        Game.textStyle.fontIndex = 0;
        Game.textStyle.color = -1;
        Game.textStyle.anchor = 2;
        textRenderer.applyStyle(Game.textStyle);
    }
    
    public static void setPaintColor(final TextRenderer textRenderer, final int color) {
        if (textRenderer == null) {
            return;
        }
        textRenderer.copyStyleTo(Game.textStyle);
        Game.textStyle.color = color;
        textRenderer.applyStyle(Game.textStyle);
    }
    
    /**
     * Height taken up by hintBox, or 0 while it is hidden; hintBox must not be null.
     */
    public static int getViewHeight() {
        final ViewState state = Game.hintBox;
        if (state.visible) {
            return state.bounds.height;
        }
        return 0;
    }
    
    /**
     * The same height as the bar that drawSoftKeys draws, which paintTable works out inline from
     * the same expression.
     */
    public static int getSoftKeyHeight() {
        return TextRenderer.getGlyphHeight((byte) 0) + 2;
    }
    
    /**
     * Draws up to two boxed labels along the bottom edge; an index of -1 or a null string leaves
     * that side empty. It first resets the area to rectScratch and the text to font 0, so the
     * labels are never clipped by the caller's style.
     */
    public static void drawSoftKeys(final int leftLabel, final int rightLabel) {
        setClipRect(Game.textRenderer, Game.rectScratch);
        setFontAndColor(Game.textRenderer, 0, -1);
        final Rect rect = new Rect();
        final Rect rect2 = new Rect();
        final int barHeight = TextRenderer.getGlyphHeight((byte) 0) + 2 - 1;
        final int bottomInset = Game.screenHeight - barHeight;
        if (leftLabel != -1 && Game.strings[leftLabel] != null) {
            final int top = Game.screenHeight - barHeight;
            // The left box starts at x 0 and is 4 pixels wider than its label, with the text
            // placed at x 2.
            final int width = Game.textRenderer.measureText(Game.strings[leftLabel].getBytes(), 0, Game.strings[leftLabel].length()) + 4;
            rect.height = barHeight;
            rect.set(0, top, width, barHeight);
            Game.canvasRenderer.drawBorder(rect, -16777216, true);
            Game.textRenderer.drawTextAt(Game.fillGraphics, 2, bottomInset, Game.strings[leftLabel].getBytes(), 8);
        }
        if (rightLabel != -1 && Game.strings[rightLabel] != null) {
            // The right box ends at the screen edge: a 30-pixel label on a 240-wide screen gives
            // left = 206 and width 34. The text is then placed at x -2 with anchor 16.
            final int left = Game.screenWidth - Game.textRenderer.measureText(Game.strings[rightLabel].getBytes(), 0, Game.strings[rightLabel].length()) - 4;
            final int top = Game.screenHeight - barHeight;
            final int width = Game.textRenderer.measureText(Game.strings[rightLabel].getBytes(), 0, Game.strings[rightLabel].length()) + 4;
            rect.height = barHeight;
            rect2.set(left, top, width, barHeight);
            Game.canvasRenderer.drawBorder(rect2, -16777216, true);
            Game.textRenderer.drawTextAt(Game.fillGraphics, -2, bottomInset, Game.strings[rightLabel].getBytes(), 16);
        }
        System.out.println(bottomInset);
    }
    
    // '~' marks a line break inside an entry, '#' ends the list
    public static void loadStrings(final int resourceId, final String[] array) {
        int i = 0;
        final byte[] data = ImageLoader.loadResource(resourceId);
        final ByteArrayInputStream stream = new ByteArrayInputStream(data);
        char c2 = (char) stream.read();
        while (c2 != '#') {
            array[i] = "";
            for (; c2 != '\n' && c2 != '\r'; c2 = (char) stream.read()) {
                if (c2 == '~') {
                    array[i] += '\n';
                }
                else {
                    array[i] += c2;
                }
            }
            // Reads the first char after a terminator, and one more if that char is also a
            // terminator, so a CRLF pair ends a single entry; "Play~Now", CRLF, "Help", LF, "#"
            // loads two entries, the first with a line break inside.
            c2 = (char) stream.read();
            if (c2 == '\n' || c2 == '\r') {
                c2 = (char) stream.read();
            }
            ++i;
        }
    }
    
    /**
     * Creates the sprite if needed and loads image id only while none is loaded, so repeated calls
     * load it once; the caller must keep the returned object.
     */
    public static ColoredImage initSprite(ColoredImage sprite, int id) {
        if (sprite == null) {
            sprite = new ColoredImage();
        }
        if (sprite.image == null) {
            sprite.loadImage(id);
        }
        return sprite;
    }
    
    /**
     * Same lazy creation as initSprite, but loads through loadRecoloredImage.
     */
    public static ColoredImage initSpriteSized(ColoredImage sprite, int id) {
        if (sprite == null) {
            sprite = new ColoredImage();
        }
        if (sprite.image == null) {
            sprite.loadRecoloredImage(id);
        }
        return sprite;
    }
    
    /**
     * Resets the panel and loads its frames only while it has no data; a loaded panel is returned
     * untouched.
     */
    public static Panel initPanel(Panel panel, int dataId, int imageId) {
        if (panel == null) {
            panel = new Panel();
        }
        if (panel.data == null) {
            panel.reset();
            panel.loadFrames(dataId, imageId);
        }
        return panel;
    }
    
    public static int[] getPalette(final int n) {
        // Only ids 0 to 11 pick a palette; -1 and 12 or more return null. The whole table is
        // rebuilt on every call, and each palette has 12 entries.
        if (n == -1 || n >= 12) {
            return null;
        }
        return new int[][] { { 16777215, 2244904, 13421568, 664850, 13070, 615969, 1146153, 2987843, 2987843, 4681810, 6457708, 9671475 }, { 16777215, 16777131, 12962637, 2562, 9481, 12812, 540438, 2979646, 1652267, 220219, 5094006, 10732636 }, { 16777215, 2311466, 7509628, 9460480, 12087040, 15115278, 16367412, 16633199, 1256992, 2444093, 4630122, 11053115 }, { 16777215, 16757504, 16776960, 922948, 1974894, 4080831, 5857790, 8159994, 2104893, 5786990, 8092320, 7559272 }, { 16777215, 11451066, 15330543, 1185823, 1713455, 2637137, 4674915, 6122360, 1250067, 5131854, 7171437, 5723991 }, { 16777215, 2696485, 920074, 1966592, 3801600, 9110018, 14024707, 16723778, 1253399, 3160877, 5398096, 4692847 }, { 16777215, 1983015, 16776203, 997912, 23337, 33860, 45433, 640139, 1389339, 2245930, 4681810, 9671475 }, { 16777215, 13517568, 13758459, 5707, 141423, 1263517, 3043031, 6398969, 529210, 2770053, 3897522, 7503183 }, { 16777215, 15842157, 12026421, 1065026, 1466467, 1801344, 1958326, 1300960, 1256494, 3701625, 8565098, 8565098 }, { 16777215, 3060993, 16763904, 5641762, 7411222, 9708336, 12402528, 13393280, 2820109, 8656951, 12793511, 8140987 }, { 16777215, 15663104, 13421772, 591927, 1185864, 1976434, 3554727, 5599198, 1249344, 4275323, 5920147, 4735874 }, { 16777215, 3468905, 2201667, 1639704, 3541812, 7214443, 10886050, 14888669, 2300446, 5390921, 11511415, 14012814 } }[n];
    }
    
    /**
     * Returns a pair whose index 0 holds the longer table and index 1 the shorter list; any n
     * outside 0 to 7 leaves both null. Cases 0, 2, 3 and 6 give equal contents, and every call
     * builds new arrays, so callers may change them.
     */
    public static byte[][] getTables(final int n) {
        final byte[][] array = new byte[2][];
        byte[] array2 = null;
        byte[] array3 = null;
        switch (n) {
            case 0: {
                array2 = new byte[] { -1, 16, 7, 11, 15, 5, 1, 20, 14, 8, 10, 17, 2, 3, 6, 4, 13, 12, 9 };
                array3 = new byte[] { -1, 0, -1, -87, 86, 31, -3, -51, 111, -88, -88, 59, 115, 53, 4, -26, -92, 14, 34, 65, 40, 87, 76, 74, -90, -86, -80, 19, 46, 32, 70, -90, 106, -14, -103, 73, 114, -106, 124, -112, 91, 0, -7, -65, 52, -72, 111, 0, -124, -124, -102, 64, 64, 97, 37, 75, 61, -79, 57, -118, 29 };
                break;
            }
            case 1: {
                array2 = new byte[] { -1, 16, 7, 15, 5, 1, 20, 14, 18, 17, 2, 3, 6, 19, 4, 13, 12 };
                array3 = new byte[] { -1, 0, -1, -87, 86, 31, -3, -51, 111, -88, -88, 59, 115, 53, 4, -26, -92, 14, 34, 65, 40, 87, 76, 74, -90, -86, -80, 19, 46, 32, 70, -90, 106, -14, -103, 73, 114, -106, 124, -112, 91, 0, -7, -65, 52, -72, 111, 0, -124, -124, -102, 64, 64, 97, 37, 75, 61, -79, 57, -118, 29 };
                break;
            }
            case 2: {
                array2 = new byte[] { -1, 16, 7, 11, 15, 5, 1, 20, 14, 8, 10, 17, 2, 3, 6, 4, 13, 12, 9 };
                array3 = new byte[] { -1, 0, -1, -87, 86, 31, -3, -51, 111, -88, -88, 59, 115, 53, 4, -26, -92, 14, 34, 65, 40, 87, 76, 74, -90, -86, -80, 19, 46, 32, 70, -90, 106, -14, -103, 73, 114, -106, 124, -112, 91, 0, -7, -65, 52, -72, 111, 0, -124, -124, -102, 64, 64, 97, 37, 75, 61, -79, 57, -118, 29 };
                break;
            }
            case 3: {
                array2 = new byte[] { -1, 16, 7, 11, 15, 5, 1, 20, 14, 8, 10, 17, 2, 3, 6, 4, 13, 12, 9 };
                array3 = new byte[] { -1, 0, -1, -87, 86, 31, -3, -51, 111, -88, -88, 59, 115, 53, 4, -26, -92, 14, 34, 65, 40, 87, 76, 74, -90, -86, -80, 19, 46, 32, 70, -90, 106, -14, -103, 73, 114, -106, 124, -112, 91, 0, -7, -65, 52, -72, 111, 0, -124, -124, -102, 64, 64, 97, 37, 75, 61, -79, 57, -118, 29 };
                break;
            }
            case 4: {
                array2 = new byte[] { -1, 16, 7, 15, 5, 20, 6, 19, 14, 4 };
                array3 = new byte[] { -1, 0, -1, -87, 86, 31, -3, -51, 111, -88, -88, 59, 115, 53, 4, -26, -92, 14, 34, 65, 40, 87, 76, 74, -90, -86, -80, 19, 46, 32, 70, -90, 106, -14, -103, 73, 114, -106, 124, -112, 91, 0, -7, -65, 52, -72, 111, 0, -124, -124, -102, 64, 64, 97, 37, 75, 61, -79, 57, -118, 29 };
                break;
            }
            case 5: {
                array2 = new byte[] { -1, 10, 16, 7, 17, 15, 5, 20, 6, 4, 8 };
                array3 = new byte[] { -1, 0, -1, -87, 86, 31, -3, -51, 111, -88, -88, 59, 115, 53, 4, -26, -92, 14, 34, 65, 40, 87, 76, 74, -90, -86, -80, 19, 46, 32, 70, -90, 106, -14, -103, 73, 114, -106, 124, -112, 91, 0, -7, -65, 52, -72, 111, 0, -124, -124, -102, 64, 64, 97, 37, 75, 61, -79, 57, -118, 29 };
                break;
            }
            case 6: {
                array2 = new byte[] { -1, 16, 7, 11, 15, 5, 1, 20, 14, 8, 10, 17, 2, 3, 6, 4, 13, 12, 9 };
                array3 = new byte[] { -1, 0, -1, -87, 86, 31, -3, -51, 111, -88, -88, 59, 115, 53, 4, -26, -92, 14, 34, 65, 40, 87, 76, 74, -90, -86, -80, 19, 46, 32, 70, -90, 106, -14, -103, 73, 114, -106, 124, -112, 91, 0, -7, -65, 52, -72, 111, 0, -124, -124, -102, 64, 64, 97, 37, 75, 61, -79, 57, -118, 29 };
                break;
            }
            case 7: {
                array2 = new byte[] { -1, 16, 7, 17, 15, 5, 20, 6, 19, 4 };
                array3 = new byte[] { -1, 0, -1, -87, 86, 31, -3, -51, 111, -14, -103, 73, 115, 53, 4, -26, -92, 14, 87, 76, 74, -7, -65, 52, 34, 33, 30, -72, 111, 0, 83, 57, -28, 29 };
                break;
            }
        }
        array[0] = array3;
        array[1] = array2;
        return array;
    }
    
    /**
     * Sets screenBusy at once, so the current frame neither paints nor takes keys while the switch
     * runs. A new id hides and releases the old screen, creates the new one if needed and shows
     * it; asking for the current id changes nothing except possibly clearing screenBusy.
     */
    public final void setScreen(final int f) {
        Game.screenBusy = true;
        if (Game.screenId != f) {
            // These must run before screenId changes, because both pick the screen to close from
            // the old screenId.
            this.hideScreen(false);
            this.releaseScreen();
            switch (f) {
                case 0: {
                    if (this.transitionScreen == null) {
                        this.transitionScreen = new TransitionScreen();
                        break;
                    }
                    break;
                }
                case 1: {
                    if (this.cricketMenu == null) {
                        this.cricketMenu = new CricketMenu();
                    }
                    GameController.loading = true;
                    // Screens 1 and 2 start with GameController loading set and their own
                    // loadingScreen value, and reset loadStep so the load starts from the
                    // beginning.
                    GameController.loadingScreen = 2;
                    Game.loadStep = -1;
                    break;
                }
                case 2: {
                    if (this.matchScreen == null) {
                        this.matchScreen = new GameSession();
                    }
                    GameController.loading = true;
                    GameController.loadingScreen = 3;
                    Game.loadStep = -1;
                    break;
                }
            }
            Game.screenId = f;
            this.showScreen(false);
        }
        // screenBusy is cleared here only if no load step is pending, and both screens 1 and 2
        // reset loadStep to -1 just above.
        if (Game.loadStep == -1) {
            Game.screenBusy = false;
        }
    }
    
    /**
     * Closes the screen named by screenId and clears transitioning. The transition screen and the
     * menu are released and dropped, while the match session is only hidden, so only it keeps its
     * state for a later setScreen(2).
     */
    public final void releaseScreen() {
        Game.transitioning = false;
        switch (Game.screenId) {
            case 0: {
                if (this.transitionScreen != null) {
                    this.transitionScreen.release();
                    this.transitionScreen = null;
                    break;
                }
                break;
            }
            case 1: {
                if (this.cricketMenu != null) {
                    this.cricketMenu.release();
                    this.cricketMenu = null;
                    break;
                }
                break;
            }
            case 2: {
                if (this.matchScreen != null) {
                    this.matchScreen.hide(false);
                    break;
                }
                break;
            }
        }
    }
    
    /**
     * Per-frame entry point. It first lets a pending load of screen 1 or 2 run one step through
     * updateLoading or show, then paints the active screen only while screenBusy is false.
     */
    public final void updateScreen() {
        if (Game.loadStep == -1) {
            Game.screenBusy = false;
        }
        if (GameController.loading && Game.loadStep != -1) {
            switch (Game.screenId) {
                case 1: {
                    if (this.cricketMenu != null) {
                        this.cricketMenu.updateLoading(false);
                        break;
                    }
                    break;
                }
                case 2: {
                    if (this.matchScreen != null) {
                        this.matchScreen.show(false);
                        break;
                    }
                    break;
                }
            }
        }
        if (!Game.screenBusy) {
            switch (Game.screenId) {
                case 0: {
                    if (this.transitionScreen != null) {
                        TransitionScreen transition = this.transitionScreen;
                        int firstX = 0;
                        int firstY = 0;
                        int secondX = 0;
                        int secondY = 0;
                        // The transition's elapsed time grows by the frame timer's delta each
                        // frame; the states below compare it with 500, 1000 and 3000.
                        Game.frameTimer.tick();
                        transition.elapsed += Game.frameTimer.delta;
                        if (transition.firstImage != null) {
                            // Centres each image; a 100-wide image on a 240-wide screen is drawn
                            // at x 70.
                            firstX = Game.screenWidth - transition.firstImage.width >> 1;
                            firstY = Game.screenHeight - transition.firstImage.height >> 1;
                        }
                        if (transition.secondImage != null) {
                            secondX = Game.screenWidth - transition.secondImage.width >> 1;
                            secondY = Game.screenHeight - transition.secondImage.height >> 1;
                        }
                        switch (transition.state) {
                            case 0: {
                                Game.canvasRenderer.fillBackground(16777215);
                                if (transition.firstImage != null) {
                                    CanvasRenderer.drawImageRegion(transition.firstImage, firstX, firstY, 0, 0, transition.firstImage.width, transition.firstImage.height, 0);
                                }
                                // States 0, 1 and 4 each show an image until elapsed reaches 3000,
                                // then mark the transition finished and advance it. Each also
                                // clears locked every frame, so handleKey can respond.
                                if (transition.elapsed >= 3000L) {
                                    transition.finished = true;
                                    transition.advance();
                                }
                                transition.locked = false;
                                break;
                            }
                            case 1: {
                                Game.canvasRenderer.fillBackground(16777215);
                                // The second image is drawn only while elapsed is at most 2999, so
                                // the frame that reaches 3000 shows just the background before
                                // advancing.
                                if (transition.elapsed <= 2999L) {
                                    Game.canvasRenderer.fillBackground(16777215);
                                    if (transition.secondImage != null) {
                                        CanvasRenderer.drawImageRegion(transition.secondImage, secondX, secondY, 0, 0, transition.secondImage.width, transition.secondImage.height, 0);
                                    }
                                }
                                if (transition.elapsed >= 3000L) {
                                    transition.finished = true;
                                    transition.advance();
                                }
                                transition.locked = false;
                                break;
                            }
                            case 2: {
                                Game.canvasRenderer.fillBackground(16753920);
                                Game.setPaintColor(Game.textRenderer, -1);
                                final int midY = Game.screenHeight >> 1;
                                Game.canvasRenderer.drawRectangle(0, midY - 10, Game.screenWidth, 20, 12989968, true);
                                // The prompt state draws strings[21] over a band across the middle
                                // and offers soft keys 3 and 4; handleKey answers it with key 27
                                // or 29.
                                Game.textRenderer.drawTextAt(Game.fillGraphics, 0, 0, Game.strings[21].getBytes(), 34);
                                drawSoftKeys(3, 4);
                                break;
                            }
                            case 3: {
                                if (transition.backgroundImage != null) {
                                    final int imageX = Game.screenWidth - transition.backgroundImage.width >> 1;
                                    final int imageY = Game.screenHeight - transition.backgroundImage.height >> 1;
                                    CanvasRenderer.drawImageRegion(transition.backgroundImage, imageX, imageY, 0, 0, transition.backgroundImage.width, transition.backgroundImage.height, 0);
                                }
                                // Blinks the prompt image on a cycle of 1000: it is shown while
                                // elapsed is at most 500, hidden after that, and elapsed restarts
                                // at 1000. Once the transition is finished the prompt stays
                                // hidden.
                                if (transition.elapsed <= 500L && !transition.finished) {
                                    CanvasRenderer.drawImageRegion(transition.promptImage, Game.screenWidth - transition.promptImage.width >> 1, Game.screenHeight - (transition.promptImage.height << 2) + 10, 0, 0, transition.promptImage.width, transition.promptImage.height, 0);
                                }
                                else if (transition.elapsed >= 1000L) {
                                    transition.elapsed = 0L;
                                    transition.locked = false;
                                }
                                // takes one loading step per frame once the title is finished
                                if (transition.finished && GameController.loading && GameController.loadingScreen == 1) {
                                    // The post-increment means the switch sees the old value, so a
                                    // loadStep of -1 matches no case and the first real step, 0,
                                    // runs on the next frame.
                                    switch (Game.loadStep++) {
                                        case 0: {
                                            // Step 0 stops the sound and releases the transition,
                                            // while state 3 keeps painting; finished is already
                                            // true, so the prompt branch above no longer draws
                                            // promptImage.
                                            GameController.game.soundSettings.stop();
                                            transition.release();
                                            break;
                                        }
                                        case 1: {
                                            Game.tournament = new PuzzleState();
                                            break;
                                        }
                                        case 2: {
                                            Game.match = new InfoState();
                                            break;
                                        }
                                        case 3: {
                                            // Steps 3 and 4 fill hintTexts and GameSession.texts
                                            // from string resources 6145 and 6144, so both arrays
                                            // must be allocated before the load starts.
                                            loadStrings(6145, Game.hintTexts);
                                            break;
                                        }
                                        case 4: {
                                            loadStrings(6144, GameSession.texts);
                                            break;
                                        }
                                        case 5: {
                                            GameController.game.soundSettings.stop();
                                            // loadStep is set to -1 before setScreen(1) so that
                                            // setScreen clears screenBusy; setScreen(1) then
                                            // releases this transition screen and starts the
                                            // menu's own load.
                                            Game.loadStep = -1;
                                            GameController.loading = false;
                                            GameController.game.setScreen(1);
                                            transition.finished = false;
                                            transition.locked = false;
                                            GameController.getCanvas().resetInput();
                                            break;
                                        }
                                    }
                                }
                                break;
                            }
                            case 4: {
                                Game.canvasRenderer.fillBackground(0);
                                if (transition.firstImage != null) {
                                    CanvasRenderer.drawImageRegion(transition.firstImage, firstX, firstY, 0, 0, transition.firstImage.width, transition.firstImage.height, 0);
                                }
                                if (transition.elapsed >= 3000L) {
                                    transition.finished = true;
                                    transition.advance();
                                }
                                transition.locked = false;
                                break;
                            }
                        }
                    }
                    break;
                }
                case 1: {
                    if (this.cricketMenu != null) {
                        this.cricketMenu.paint();
                        break;
                    }
                    break;
                }
                case 2: {
                    if (this.matchScreen != null) {
                        this.matchScreen.paint();
                        break;
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * Sends the key to the active screen and drops it while screenBusy is set. The transition
     * screen handles keys itself, and only in its prompt states.
     */
    public final void handleKey(final int key) {
        if (!Game.screenBusy) {
            switch (Game.screenId) {
                case 0: {
                    if (this.transitionScreen != null) {
                        TransitionScreen transition = this.transitionScreen;
                        // While the transition is finished or locked, the key is dropped and the
                        // canvas input is reset, so the key is not seen again later.
                        if (!transition.finished && !transition.locked) {
                            switch (transition.state) {
                                case 0:
                                case 1: {
                                    return;
                                }
                                case 2: {
                                    switch (key) {
                                        case 27: {
                                            // Key 27 turns sound on with soundChoice 14 and plays
                                            // sound 2, and key 29 turns it off with soundChoice
                                            // 15. Both load prompt image 53248 and advance to the
                                            // next state; any other key is ignored.
                                            Game.soundChoice = 14;
                                            SoundSettings.enabled = true;
                                            GameController.game.soundSettings.play((byte) 2);
                                            transition.finished = true;
                                            transition.promptImage = new ColoredImage();
                                            if (transition.promptImage.image == null) {
                                                transition.promptImage.loadImage(53248);
                                            }
                                            transition.advance();
                                            return;
                                        }
                                        case 29: {
                                            Game.soundChoice = 15;
                                            SoundSettings.enabled = false;
                                            transition.finished = true;
                                            transition.promptImage = new ColoredImage();
                                            if (transition.promptImage.image == null) {
                                                transition.promptImage.loadImage(53248);
                                            }
                                            transition.advance();
                                            break;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                    return;
                                }
                                case 3: {
                                    switch (key) {
                                        case 8:
                                        // Key 8 or 21 drops the prompt, stops the sound, resets
                                        // the skill view to mode 0 and page 0, and marks the
                                        // transition finished, which lets updateScreen start the
                                        // load steps.
                                        case 21: {
                                            transition.promptImage = null;
                                            GameController.game.soundSettings.stop();
                                            Game.skillViewMode = 0;
                                            Game.skillViewPage = 0;
                                            transition.finished = true;
                                            transition.advance();
                                            return;
                                        }
                                        default: {
                                            return;
                                        }
                                    }
                                }
                                default: {
                                    break;
                                }
                            }
                            return;
                        }
                        GameController.getCanvas().resetInput();
                        return;
                    }
                    break;
                }
                case 1: {
                    if (this.cricketMenu != null) {
                        this.cricketMenu.handleKey(key);
                        break;
                    }
                    break;
                }
                case 2: {
                    if (this.matchScreen != null) {
                        this.matchScreen.handleKey(key);
                        break;
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * A true argument on screen 0 or 1 sets transitioning and skips that screen's hide, while
     * screen 2 always gets hide(b). In every case the frame timer and the canvas input are reset,
     * and the garbage collector is requested.
     */
    public final void hideScreen(final boolean b) {
        if (b && Game.screenId != 2) {
            Game.transitioning = true;
        }
        if (!Game.transitioning) {
            switch (Game.screenId) {
                case 0: {
                    if (this.transitionScreen != null) {
                        this.transitionScreen.release();
                        break;
                    }
                    break;
                }
                case 1: {
                    if (this.cricketMenu != null) {
                        this.cricketMenu.cleanup(b);
                        break;
                    }
                    break;
                }
                case 2: {
                    if (this.matchScreen != null) {
                        this.matchScreen.hide(b);
                        break;
                    }
                    break;
                }
            }
        }
        Game.frameTimer.reset();
        System.gc();
        GameController.getCanvas().resetInput();
    }
    
    /**
     * The counterpart of hideScreen. With a true argument, screens 0 and 1 are left untouched, so
     * a hideScreen(true) and showScreen(true) pair does not disturb them. It always ends by
     * clearing transitioning.
     */
    public final void showScreen(final boolean b) {
        if (b && Game.screenId != 2) {
            Game.transitioning = true;
        }
        if (!Game.transitioning) {
            switch (Game.screenId) {
                case 0: {
                    if (this.transitionScreen != null) {
                        this.transitionScreen.restore();
                        break;
                    }
                    break;
                }
                case 1: {
                    if (this.cricketMenu != null) {
                        // The menu is shown again through updateLoading, the same call that
                        // updateScreen uses for the menu's load steps.
                        this.cricketMenu.updateLoading(b);
                        break;
                    }
                    break;
                }
                case 2: {
                    if (this.matchScreen != null) {
                        this.matchScreen.show(b);
                        break;
                    }
                    break;
                }
            }
        }
        Game.frameTimer.reset();
        GameController.getCanvas().resetInput();
        Game.transitioning = false;
    }
}
