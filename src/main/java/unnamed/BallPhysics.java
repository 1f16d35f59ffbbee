/*
 * Tracks a point driven by a Panel curve. reset puts the position at (40, 57) and zeroes motion,
 * update adds the curve's current offset to velocity, and render draws a green background gradient
 * before the curve.
 */
package unnamed;

public final class BallPhysics {
	public Point position;
	public Point velocity;
	public Point acceleration;
	public Point trail;
	Panel pathCurve;

	public BallPhysics()
	{
		this.position = new Point();
		this.velocity = new Point();
		this.acceleration = new Point();
		this.trail = new Point();
		this.pathCurve = new Panel();
		reset();
	}

	public final void reset()
	{
		Point p = this.position;
		p.set(40, 57);
		this.velocity.reset();
		this.acceleration.reset();
		if (this.pathCurve.isLoaded())
		{
			this.pathCurve.init(0, 0, p.x, p.y);
			Rect offset = this.pathCurve.getOffset(0, this.pathCurve.getStartFrame(0), 0);
			this.trail.set(offset.x, offset.y);
		}
	}

	public final void update(long time)
	{
		// Acceleration is cleared every frame, so it is non-zero only on frames where the curve
		// advances.
		this.acceleration.reset();
		if (this.pathCurve.update(time, 0))
		{
			Rect offset = this.pathCurve.getOffset(0, this.pathCurve.getFrame(0), this.pathCurve.getTime());
			this.acceleration.set(offset.x, offset.y);
			Point p = this.velocity;
			p.x += offset.x;
			p.y += offset.y;
		}
	}

	public final void render()
	{
		// Vertical green gradient that darkens by one step every five rows
		int rowsInStep = 0;
		int redShade = 0;
		int greenShade = 0;
		// Example: rows 0 to 4 use (0x99, 0xCC, 0x00) and rows 5 to 9 use (0x98, 0xCB, 0x00); the
		// loop includes the row at screenHeight itself.
		for (int y = 0; y <= Game.screenHeight; y++)
		{
			Game.fillGraphics.setColor(0x99 - redShade, 0xCC - greenShade, 0x00);
			Game.fillGraphics.drawLine(0, y, Game.screenWidth, y);
			if (++rowsInStep == 5)
			{
				redShade++;
				greenShade++;
				rowsInStep = 0;
			}
		}
		this.pathCurve.draw(0);
	}
}
