package unnamed;

/*
 * A figure played by a Panel slot (animIndex): its action (the Panel sequence), frame, time,
 * facing and direction, and where it stands.
 */
public abstract class Actor {
    public Panel animation = new Panel();
    public int animIndex;
    public byte currentAction;
    public boolean visible;
    public int frame;
    public int elapsed;
    public int facing;
    public byte direction;
    public Point position = new Point();

    public final void setAction(byte action) {
        if (action == currentAction) {
            return;
        }
        currentAction = action;
        animation.init(animIndex, action, position.x, position.y);
        if (facing == 1) {
            animation.setTransform(animIndex, 2);
        }
    }

    public final void setFrame(byte frame) {
        this.frame = frame;
        elapsed = 0;
    }

    public final void moveTo(byte offsetX, byte offsetY, Point target) {
        position.set(target.x + offsetX, target.y + offsetY);
        animation.setPosition(animIndex, position.x, position.y, (byte) 8);
    }
}
