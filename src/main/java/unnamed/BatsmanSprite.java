/*
 * Resets and steps an Actor's animation. reset clears the action, frame and timers and restarts
 * the animation when it is loaded. update sets the action, direction and frame and then moves
 * to the target. addTime accumulates elapsed time and advances the animation.
 */
package unnamed;

final class BatsmanSprite extends Actor
{
	public BatsmanSprite()
	{
		reset();
	}

	public final void reset()
	{
		this.currentAction = -1;
		this.visible = true;
		this.frame = 0;
		this.elapsed = 0;
		this.facing = 0;
		this.animIndex = 0;
		if (this.animation.isLoaded())
		{
			this.animation.init(this.animIndex, 0, 0, 1);
			if (this.facing == 1)
			{
				this.animation.setTransform(this.animIndex, 2);
			}
		}
	}

	public final void update(byte newDirection, Point target, byte action)
	{
		if (!this.animation.isLoaded())
		{
			return;
		}
		setAction(action);
		// A negative direction keeps the current one.
		if (newDirection >= 0)
		{
			this.direction = newDirection;
		}
		setFrame((byte)0);
		moveTo((byte)0, (byte)0, target);
	}

	public final void addTime(int delta, long time)
	{
		this.elapsed += delta;
		this.animation.update(time, this.animIndex);
	}
}
