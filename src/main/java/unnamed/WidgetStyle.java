/*
 * Holds a text box's look as plain public fields that callers read and set directly. copyFrom
 * overwrites each of the seventeen fields with the source's value, so two instances can hold equal
 * settings without sharing one object.
 */
package unnamed;

/*
 * The look of the text box (Layer): scroll arrow glyphs, box colours, margins, font and the
 * width that its text wraps at.
 */
public final class WidgetStyle {
    public int leftArrow;
    public int rightArrow;
    public int upArrow;
    public int downArrow;
    public boolean bordered;
    public boolean filled;
    public int highlightColor;
    public int font;
    public int padding;
    public int rowHeight;
    public int textAnchor;
    public int width;
    public int margin;
    public int fillColor;
    public int borderColor;
    public boolean scrollable;
    public boolean centered;

    /**
     * Every field is a primitive, so after the copy a change to either style leaves the other as
     * it is.
     */
    public final void copyFrom(WidgetStyle source) {
        leftArrow = source.leftArrow;
        rightArrow = source.rightArrow;
        upArrow = source.upArrow;
        downArrow = source.downArrow;
        bordered = source.bordered;
        filled = source.filled;
        highlightColor = source.highlightColor;
        font = source.font;
        padding = source.padding;
        rowHeight = source.rowHeight;
        textAnchor = source.textAnchor;
        width = source.width;
        margin = source.margin;
        fillColor = source.fillColor;
        borderColor = source.borderColor;
        scrollable = source.scrollable;
        centered = source.centered;
    }
}
