package unnamed;

/*
 * The style a TextRenderer draws with: spacing, the text area and font, and the colours that
 * callers set on it.
 */
public final class TextStyle {
    public int spacing;
    public int tabSize;
    public int lineSpacing;
    public int padding;
    public int backgroundColor;
    public int flags;
    public int wrapWidth;
    public int fontIndex;
    public Rect area = new Rect();
    public int mode;
    public int anchor;
    public int shadow;
    public int color;
    public int shadowColor;

    public final void copyFrom(TextStyle source) {
        spacing = source.spacing;
        tabSize = source.tabSize;
        lineSpacing = source.lineSpacing;
        padding = source.padding;
        backgroundColor = source.backgroundColor;
        flags = source.flags;
        wrapWidth = source.wrapWidth;
        fontIndex = source.fontIndex;
        area.copyFrom(source.area);
        mode = source.mode;
        anchor = source.anchor;
        shadow = source.shadow;
        color = source.color;
        shadowColor = source.shadowColor;
    }
}
