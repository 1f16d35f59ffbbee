/*
 * Keeps one Screen record per menu screen and one item array shared by them all. init sizes the
 * arrays, fixes the layout rectangles from glyph heights and the screen size, and makes this menu
 * the static current one that the static drawing methods use. setup and setItems fill a screen.
 * The move methods change its selection or scroll the text box, getNext and getBack give the
 * screen to go to, and paint draws it.
 */
package unnamed;

/*
 * The menu screens of CricketMenu. Each screen (0 to screenCount - 1) is set up with its title,
 * items (ids into Game.strings), the next screen per item or for the whole screen, the back
 * screen (-1 for none), its kind (-1 a list, -2 the text box) and its soft keys. paint draws
 * the background, the title bar, the list (a column of items, or with layout 1 the selected
 * item between left and right arrows), the text box, the hint box and the soft keys.
 */
public final class Menu {
    /**
     * Font index for the list rows, the selector row and the footer height.
     */
    public static byte fontStyle = 0;
    /**
     * Copied into capacity by init. setCapacity changes it for this menu only.
     */
    public static int defaultCapacity = 6;
    private static final int TITLE_TOP = 25;
    /**
     * Set by init and read by drawBackground and drawTitleBar.
     */
    private static Menu current;
    /**
     * Offsets that drawTitleBar passes for the title text.
     */
    private static byte scrollX;
    private static byte scrollY;

    public Screen[] screens;
    public Item[] items;
    public Rect header = new Rect();
    public Rect footer = new Rect();
    public Rect tableTitle = new Rect();
    public int backgroundColor = -12451838; // the colour CricketMenu gives the leaderboard screens
    public int textColor = -1;
    public int shadowColor = 0xff000000;
    public int highlightColor = 0xffc23601;
    /**
     * The most list rows painted at once, before visibleCount and the available height cut the
     * number further.
     */
    private int capacity;
    /**
     * 0 draws a vertical list moved by up and down. 1 draws only the selected item, moved by left
     * and right.
     */
    private int layout;
    private int itemCount;
    private int visibleCount;
    /**
     * When positive, rows are fitted and centred in this height instead of the body height.
     */
    private int itemHeight;
    private Rect selector = new Rect();

    public static final class Item {
        public int id = -1;
    }

    public static final class Screen {
        public int selected;
        int[] itemIds;
        int[] nextPerItem;
        int titleId = -1;
        int kind = -1;
        int next = -1;
        int back = -1;
        int leftSoftKey = -1;
        int rightSoftKey = -1;
        /**
         * Index of the top row shown. paintList moves it so the selection stays in view.
         */
        int firstVisible;

        public final void resetSelection() {
            selected = 0;
            firstVisible = 0;
        }
    }

    public final void init(int itemCapacity, int screenCount, String[] labels) {
        current = this;
        items = new Item[itemCapacity];
        for (int i = 0; i < itemCapacity; i++) {
            items[i] = new Item();
        }
        screens = new Screen[screenCount];
        for (int i = 0; i < screenCount; i++) {
            screens[i] = new Screen();
        }
        // The title bar under the banner (31744); the content starts half a small glyph below it,
        // as the team table of CricketMenu reaches up by that much.
        int titleHeight = TextRenderer.getGlyphHeight((byte) 2) + 6;
        // Example: a font 2 height of 10 gives a titleHeight of 16. A font 0 height of 8 then puts
        // header.y at 25 + 16 + 4 = 45.
        header.set(6, TITLE_TOP + titleHeight + (TextRenderer.getGlyphHeight((byte) 0) >> 1), Game.screenWidth - 12,
                titleHeight);
        // The leaderboard's heading (Game.paintTable), clear of its column titles a small row lower.
        tableTitle.set(6, header.y - 1, Game.screenWidth - 12, titleHeight);
        // The selector row (the team name on screens 9 and 12) right above the hint box.
        int bottom = Game.screenHeight - getHintHeight();
        footer.set(0, bottom - TextRenderer.getGlyphHeight(fontStyle) - 4, Game.screenWidth,
                TextRenderer.getGlyphHeight(fontStyle) + 4);
        capacity = defaultCapacity;
    }

    public static void setScroll(byte x, byte y) {
        scrollX = x;
        scrollY = y;
    }

    public final void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public final void setLayout(int layout) {
        this.layout = layout;
    }

    public final void reset() {
        itemHeight = 0;
        // A zero itemHeight makes paintList fit its rows to the body height again.
        selector.reset();
    }

    public final void clearItems() {
        for (int i = 0; i < items.length; i++) {
            items[i].id = -1;
        }
        itemCount = 0;
    }

    public final void setVisibleCount(int count) {
        visibleCount = count;
    }

    public final void setup(int screen, int[] itemIds, int[] nextPerItem, int titleId, int kind, int count,
            int next, int back, int leftSoftKey, int rightSoftKey) {
        Screen s = screens[screen];
        s.itemIds = itemIds;
        s.nextPerItem = nextPerItem;
        s.titleId = titleId;
        s.kind = kind;
        s.next = next;
        s.back = back;
        s.leftSoftKey = leftSoftKey;
        s.rightSoftKey = rightSoftKey;
        // A screen that is set up again keeps its selection while the selection is below count.
        if (itemIds == null || s.selected >= count) {
            s.resetSelection();
        }
    }

    public final void setItems(int screen, int[] ids, int count) {
        itemCount = Math.min(count, items.length);
        for (int i = 0; i < itemCount; i++) {
            items[i].id = ids[i];
        }
        Screen s = screens[screen];
        // A selection past the items, or on an empty id, moves to the first non-empty item, or to
        // the last item when all before it are empty. With no items it becomes 0.
        if (s.selected >= itemCount || items[s.selected].id == -1) {
            s.selected = 0;
            while (s.selected < itemCount - 1 && items[s.selected].id == -1) {
                s.selected++;
            }
        }
    }

    public final void setItemHeight(int height) {
        itemHeight = height;
    }

    public final int[] getItemIds() {
        int[] ids = new int[itemCount];
        for (int i = 0; i < itemCount; i++) {
            ids[i] = items[i].id;
        }
        return ids;
    }

    public final int getItemCount() {
        return itemCount;
    }

    public final void moveUp(int screen) {
        // On a kind -2 screen, up and down scroll the text box. Otherwise they move the list only
        // in layout 0 and do nothing in layout 1.
        if (screens[screen].kind == -2) {
            Game.layer.scroll(-1);
        } else if (layout == 0) {
            step(screen, -1);
        }
    }

    public final void moveDown(int screen) {
        if (screens[screen].kind == -2) {
            Game.layer.scroll(1);
        } else if (layout == 0) {
            step(screen, 1);
        }
    }

    public final void moveLeft(int screen) {
        if (layout == 1) {
            step(screen, -1);
        }
    }

    public final void moveRight(int screen) {
        if (layout == 1) {
            step(screen, 1);
        }
    }

    // Moves the selection one item on, round the ends.
    private void step(int screen, int direction) {
        if (itemCount > 0) {
            Screen s = screens[screen];
            // Adding itemCount keeps the sum non-negative before the %. With 5 items, selected 0
            // and direction -1: (0 - 1 + 5) % 5 = 4.
            s.selected = (s.selected + direction + itemCount) % itemCount;
        }
    }

    public final boolean hasNext(int screen) {
        return getNext(screen) != -1;
    }

    public final int getNext(int screen) {
        Screen s = screens[screen];
        // The per-item table wins when it covers the selection. When it is shorter, or null, the
        // screen's own next is used.
        if (s.nextPerItem != null && s.selected < s.nextPerItem.length) {
            return s.nextPerItem[s.selected];
        }
        return s.next;
    }

    public final boolean hasBack(int screen) {
        return screens[screen].back != -1;
    }

    public final int getBack(int screen) {
        return screens[screen].back;
    }

    // The content area between the title bar and the hint box.
    public final Rect getBodyRect() {
        Rect body = new Rect();
        // Example: a header.y of 45 gives a body top of 45, or 20 on screen 8, where the title bar
        // sits at 0.
        int top = header.y - TITLE_TOP + titleTop();
        body.set(0, top, Game.screenWidth, Game.screenHeight - getHintHeight() - top);
        return body;
    }

    public final Rect getHeaderRect() {
        Rect title = new Rect();
        title.set(header.x, titleTop(), header.width, header.height);
        return title;
    }

    // CricketMenu draws no banner on the groups screen (8): its title bar takes the top.
    private static int titleTop() {
        return CricketMenu.screenId == 8 ? 0 : TITLE_TOP;
    }

    // The hint box and the soft key bar below it.
    public final int getHintHeight() {
        // Two lines of font 0 plus 6 pixels, plus the soft key bar.
        return (TextRenderer.getGlyphHeight((byte) 0) << 1) + 6 + Game.getSoftKeyHeight();
    }

    public final void setSelectorRect(Rect rect) {
        selector.copyFrom(rect);
    }

    public static void drawBackground() {
        Game.canvasRenderer.fillBackground(current.backgroundColor);
    }

    public static void drawTitleBar() {
        Screen s = current.screens[CricketMenu.screenId];
        Rect title = current.getHeaderRect();
        // The bar spans the full screen width, while the title text is clipped to the header's
        // inset rectangle.
        Game.canvasRenderer.drawRectangle(0, title.y, Game.screenWidth, title.height, 0xf0e0a0, true);
        if (s.titleId >= 0 && Game.strings[s.titleId] != null) {
            Game.setClipRect(Game.textRenderer, title);
            Game.setFontAndColor(Game.textRenderer, 2, -16777216);
            Game.textRenderer.drawTextAt(Game.fillGraphics, scrollX, scrollY, Game.strings[s.titleId].getBytes(), 34);
            // Resets the clip to Game.rectScratch, so later text is not clipped to the title bar.
            Game.setClipRect(Game.textRenderer, Game.rectScratch);
        }
    }

    public final void paint(int screen) {
        drawBackground();
        drawTitleBar();
        Screen s = screens[screen];
        Rect body = getBodyRect();
        if (s.kind == -2) {
            Game.layer.paint(body);
        } else if (layout == 1) {
            paintSelector(s);
        } else {
            paintList(s, body);
        }
        Game.hintBox.paint();
        paintFrame(screen);
    }

    private void paintList(Screen s, Rect body) {
        // Example: 10 items, capacity 6 and visibleCount 4 give 4 rows. That number is then cut to
        // as many rowHeight rows as fit in space, but never below one.
        int rows = Math.min(Math.min(itemCount, capacity), Math.max(visibleCount, 1));
        int fontHeight = TextRenderer.getGlyphHeight(fontStyle);
        int rowHeight = fontHeight + 4;
        int space = itemHeight > 0 ? itemHeight : body.height;
        rows = Math.max(1, Math.min(rows, space / rowHeight));
        // Scrolls only as far as needed, so stepping one past the bottom row shifts the list by
        // one row.
        if (s.selected < s.firstVisible) {
            s.firstVisible = s.selected;
        } else if (s.selected >= s.firstVisible + rows) {
            s.firstVisible = s.selected - rows + 1;
        }
        // Rows are centred vertically in space and inset 16 pixels from each side of the screen.
        int top = body.y + (space - rows * rowHeight >> 1);
        Rect row = new Rect();
        for (int i = s.firstVisible; i < s.firstVisible + rows && i < itemCount; i++) {
            // An item with a negative id or no string takes no row and leaves no gap, yet it still
            // counts toward rows, so fewer lines may show.
            if (items[i].id < 0 || Game.strings[items[i].id] == null) {
                continue;
            }
            row.set(16, top, Game.screenWidth - 32, rowHeight);
            if (i == s.selected) {
                Game.canvasRenderer.drawBorder(row, highlightColor, true);
            }
            Game.setClipRect(Game.textRenderer, row);
            Game.setFontAndColor(Game.textRenderer, fontStyle, textColor);
            Game.textRenderer.drawTextAt(Game.fillGraphics, 0, 0, Game.strings[items[i].id].getBytes(), 34);
            top += rowHeight;
        }
        Game.setClipRect(Game.textRenderer, Game.rectScratch);
        Game.setFontAndColor(Game.textRenderer, fontStyle, textColor);
        // A glyph at the right edge marks items above the first row shown. The one drawn beside
        // the last row marks items below.
        if (s.firstVisible > 0) {
            Game.textRenderer.drawTextAt(Game.fillGraphics, Game.screenWidth - 12, body.y, new byte[] { -79 }, 8);
        }
        if (s.firstVisible + rows < itemCount) {
            Game.textRenderer.drawTextAt(Game.fillGraphics, Game.screenWidth - 12, top - fontHeight, new byte[] { -78 }, 8);
        }
    }

    // The selected item between left and right arrows, in the selector rectangle.
    private void paintSelector(Screen s) {
        // Nothing is drawn when there are no items or the selected item is empty.
        if (itemCount == 0 || items[s.selected].id < 0) {
            return;
        }
        Rect area = new Rect();
        // The row takes the selector's position and width, but its height is always one fontStyle
        // line plus 4.
        area.set(selector.x, selector.y, selector.width, TextRenderer.getGlyphHeight(fontStyle) + 4);
        Game.canvasRenderer.drawBorder(area, highlightColor, true);
        Game.setClipRect(Game.textRenderer, area);
        Game.setFontAndColor(Game.textRenderer, fontStyle, textColor);
        Game.textRenderer.drawTextAt(Game.fillGraphics, 0, 0, Game.strings[items[s.selected].id].getBytes(), 34);
        // The two side glyphs are drawn 4 pixels in from the left and right ends of the row.
        Game.textRenderer.drawTextAt(Game.fillGraphics, 4, 0, new byte[] { -77 }, 2 | 8);
        Game.textRenderer.drawTextAt(Game.fillGraphics, -4, 0, new byte[] { -76 }, 2 | 16);
        Game.setClipRect(Game.textRenderer, Game.rectScratch);
    }

    public final void paintFrame(int screen) {
        Screen s = screens[screen];
        Game.drawSoftKeys(s.leftSoftKey, s.rightSoftKey);
    }

    // Leaving the menu cleans up twice (hide, then release), the second time after dispose.
    public final void clearScreens() {
        for (int i = 0; screens != null && i < screens.length; i++) {
            // Fresh Screen records drop every screen's setup, selection and scroll position.
            screens[i] = new Screen();
        }
    }

    public final void dispose() {
        screens = null;
        items = null;
        // current is cleared only while it still points at this menu, so disposing an older menu
        // leaves a newer one's drawing in place.
        if (current == this) {
            current = null;
        }
    }
}
