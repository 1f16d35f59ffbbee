package unnamed;

/*
 * One object of an ObjectBuffer: an id, a kind and a value, -1 and 0 when unset.
 */
public final class ObjectSlot {
    public int id;
    public int kind;
    public int value;

    public final void reset() {
        id = -1;
        kind = 0;
        value = 0;
    }
}
